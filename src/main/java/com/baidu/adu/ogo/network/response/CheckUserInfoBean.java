package com.baidu.adu.ogo.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Which personal details the user has entered: 1 entered, 0 missing.
 */
public class CheckUserInfoBean {

    @SerializedName("mobile")
    private int mobile;

    @SerializedName("id_no")
    private int idNo;

    public int getMobile() {
        return mobile;
    }

    public int getIdNo() {
        return idNo;
    }
}
