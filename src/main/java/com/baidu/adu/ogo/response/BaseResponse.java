package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of a server answer: code 0 means success, msg is the server's message. The
 * payload is declared by each subclass under the key "data".
 */
public class BaseResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
