/*
 * Fetches unpaid orders and starts payment for one order through the shared network service, each
 * as an Observable the caller subscribes to.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.PayResponse;
import com.baidu.adu.ogo.response.UnpaidOrderBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShowQrCodeViewModel extends ViewModel {

    public Observable<UnpaidOrderBean> getUnpaidOrder() {
        Map<String,Object> map = new HashMap<>();
        map.put("pay", 0);
        return NetManager.getService().getUnpaidOrder(map);
    }

    public Observable<PayResponse> getPay(String orderId) {
        Map<String,Object> map = new HashMap<>();
        // The order id uses the camel-case key orderId, unlike the snake-case keys in the other
        // request maps.
        map.put("orderId", orderId);
        return NetManager.getService().getPay(map);
    }
}
