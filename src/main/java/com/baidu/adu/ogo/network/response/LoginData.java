/*
 * Gson-mapped login result holding the session token, a phone number and integer status flags.
 * Boolean helpers turn each flag into a yes/no answer.
 */
package com.baidu.adu.ogo.network.response;

import com.google.gson.annotations.SerializedName;

public class LoginData {

    /**
     * 是否具有老用户数据 1 有， 0 没有
     */
    @SerializedName(value = "old_data_status")
    private int hasOldData;


    @SerializedName(value = "secret_mobil")
    private String phoneNum;
    /**
     * 1 已经填写个人信息，0 没有填写个人信息
     */
    @SerializedName(value = "is_information")
    private int isInformation;
    @SerializedName(value = "token")
    private String token;

    /**
     * 用户白名单状态，0:有权限，1:没权限
     */
    private int status;

    public int getHasOldData() {
        return hasOldData;
    }

    public void setHasOldData(int hasOldData) {
        this.hasOldData = hasOldData;
    }

    /**
     * Only the value 1 counts as true; 0 and any other value give false.
     */
    public boolean hasOldData() {
        return hasOldData == 1;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getIsInformation() {
        return isInformation;
    }

    public void setIsInformation(int isInformation) {
        this.isInformation = isInformation;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isInformation() {
        return isInformation == 1;
    }

    /**
     * Unlike the other helpers, here 0 is the positive answer. Any non-zero status, including
     * unexpected values, means not whitelisted.
     */
    public boolean isInWhiteList() {
        return status == 0;
    }

    @Override
    public String toString() {
        // The phone number and the old-data flag are left out of this text.
        return "LoginData{" +
                "token='" + token + '\'' +
                ", status=" + status +
                ", isInformation=" + isInformation +
                '}';
    }
}
