/*
 * Exposes LiveData for the order list, the cancel reasons, the chosen reason and the cancel
 * result. Each request is forwarded to the injected repository, which posts into the matching
 * field. chooseReason is only initialised here and is left for callers to write.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adu.ogo.response.BaseResponse;

import java.util.ArrayList;

public class UserOrdersViewModel extends ViewModel {

    public MutableLiveData<ArrayList<OrderDetailResponse.OrderStatusData>> userOrderList = new MutableLiveData<>();
    public MutableLiveData<CancelReasonResponse> cancelReason = new MutableLiveData<>();
    public MutableLiveData<Integer> chooseReason = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> cancelResult = new MutableLiveData<>();

    UserOrdersRepository repository;

    public UserOrdersViewModel(UserOrdersRepository repository) {
        this.repository = repository;
        // postValue delivers -1 later on the main thread, so an observer attached right after
        // construction still receives it.
        chooseReason.postValue(-1);
    }

    public void getOrderList(int page, int size) {
        repository.getUserOrderList(page, size, userOrderList);
    }

    public void getCancelReason() {
        repository.getCancelReason(cancelReason);
    }

    public void setCancelReason(String orderId, String reason, String extension) {
        repository.setCancelReason(cancelResult, orderId, reason, extension);
    }

}
