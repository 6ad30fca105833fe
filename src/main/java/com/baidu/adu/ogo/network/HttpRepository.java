package com.baidu.adu.ogo.network;

import com.baidu.adu.ogo.network.response.BaseResponse;
import com.baidu.adu.ogo.network.response.CheckUserInfoBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * The backend calls of the login flow, made through {@link HttpUtils}' service.
 */
public class HttpRepository {

    private static volatile HttpRepository instance;

    public static HttpRepository getInstance() {
        if (instance == null) {
            synchronized (HttpRepository.class) {
                if (instance == null) {
                    instance = new HttpRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Exchanges the passport session (bduss) for the backend's login data and token.
     */
    public Observable<BaseResponse<JsonObject>> validPassport(String bduss) {
        return HttpUtils.getInstance().getService().passportLogin(bduss);
    }

    public Observable<BaseResponse<CheckUserInfoBean>> checkUserInfo() {
        return HttpUtils.getInstance().getService().checkUserInfo();
    }
}
