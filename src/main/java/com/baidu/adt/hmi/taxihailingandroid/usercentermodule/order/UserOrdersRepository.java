/*
 * Fetches the user's order list and cancel reasons, and submits an order cancellation, through the
 * NetManager services. Each call applies the shared scheduler transformer and posts its outcome
 * into a LiveData that the caller supplies. A success posts the response, or the nested order list
 * for the list call. Any error posts null, so observers can tell a failure from data.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adu.ogo.response.BaseResponse;

import java.util.ArrayList;

public class UserOrdersRepository {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile UserOrdersRepository instance;

    public static UserOrdersRepository getInstance() {
        if (instance == null) {
            synchronized (UserOrdersRepository.class) {
                if (instance == null) {
                    instance = new UserOrdersRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Passes page and size straight to getOrderList and posts only the inner order-info list, not
     * the whole response.
     */
    public void getUserOrderList(int page, int size, MutableLiveData<ArrayList<OrderDetailResponse.OrderStatusData>> list) {
        NetManager.getService().getOrderList(page, size)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(res -> {
                    // A null response returns without posting, so observers see no update at all,
                    // unlike the error path, which posts null.
                    if (res == null) {
                        return;
                    }
                    list.postValue(res.getData().getOrderInfoList());
                }, e -> list.postValue(null));
    }

    /**
     * Posts the whole cancel-reason response after NetUtils.checkResp has run on it.
     */
    public void getCancelReason(MutableLiveData<CancelReasonResponse> data) {

        NetManager.getOpService().cancelMsgs()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(res -> {
                    NetUtils.checkResp(res);
                    data.postValue(res);
                }, e -> data.postValue(null));
    }

    /**
     * Submits the cancellation with the chosen reason and extension, then posts the checked
     * response to res.
     */
    public void setCancelReason(MutableLiveData<BaseResponse> res, String orderId, String reason, String extension) {
        NetManager.getService().cancelOrder(orderId, reason, extension)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(r -> {
                    NetUtils.checkResp(r);
                    res.postValue(r);
                }, e -> res.postValue(null));
    }
}
