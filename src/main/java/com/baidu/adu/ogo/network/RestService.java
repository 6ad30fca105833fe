/*
 * Retrofit endpoints, with paths relative to the environment base URL. Each returns an Observable
 * of a BaseResponse parsed by the compatibility converter.
 */
package com.baidu.adu.ogo.network;

import com.baidu.adu.ogo.network.response.BaseResponse;
import com.baidu.adu.ogo.network.response.CheckUserInfoBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RestService {
    /**
     * Sends a single form-encoded field, bduss.
     */
    @FormUrlEncoded
    @POST("operation/api/app/v1/passport/login")
    Observable<BaseResponse<JsonObject>> passportLogin(@Field("bduss") String bduss);


    /**
     * 检测用户信息接口
     */
    @GET("operation/api/users/basic/check_user_info")
    Observable<BaseResponse<CheckUserInfoBean>> checkUserInfo();
}
