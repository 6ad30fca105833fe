package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the passport login: the backend token and the account's flags.
 */
public class LoginResponse extends BaseResponse {

    @SerializedName("data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    /**
     * Same keys as the ogo stack's login answer, so it reuses that model.
     */
    public static class LoginData extends com.baidu.adu.ogo.network.response.LoginData {
    }
}
