/*
 * Parsed reply whose data block holds one permission_type string, exposed unchanged through
 * getPermissionType.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserPerfectResponse extends BaseResponse {

    private UserPermission data;

    public UserPermission getData() {
        return data;
    }

    public void setData(UserPermission data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                '}';
    }


    public static class UserPermission{
        /**
         * Kept as a string with no check here, and null when the key is missing.
         */
        @SerializedName("permission_type")
        private String permissionType;

        public String getPermissionType() {
            return permissionType;
        }

        public void setPermissionType(String permissionType) {
            this.permissionType = permissionType;
        }
    }



}
