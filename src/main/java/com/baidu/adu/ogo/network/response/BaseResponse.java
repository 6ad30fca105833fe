package com.baidu.adu.ogo.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope with its payload typed by the caller: code 0 is success (see
 * {@link com.baidu.adu.ogo.response.BaseResponse}), data is the payload.
 */
public class BaseResponse<T> extends com.baidu.adu.ogo.response.BaseResponse {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
