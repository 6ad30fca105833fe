/*
 * Submits an order rating, with a score and comment text, through the shared network service.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.hmi.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

public class StartViewModel extends BaseViewModel {

    public Observable<BaseResponse> getComment(String orderId,int score,String content){
        // Null or empty text becomes "", so the service never receives a null comment.
        if(TextUtils.isEmpty(content)) {
            content = "";
        }
        return NetManager.getService().addComment(orderId, score, content);
    }

}
