/*
 * Sends the two forms to the network service and reports each reply through a LiveData supplied by
 * the caller. Name, ID and phone go through Util.encrypt first, along with the platform, the app
 * version and the channel. The perfect-info request also sends a stored agreement value. Both
 * requests run on the schedulers from SchedulerProvider, and postValue lets the reply be delivered
 * from any thread.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

public class PeersInfoVerifyRepository {
    private static volatile PeersInfoVerifyRepository instance;

    /**
     * Double-checked locking on a volatile field creates one instance and publishes it fully to
     * every thread.
     */
    public static PeersInfoVerifyRepository getInstance() {
        if (instance == null) {
            synchronized (PeersInfoVerifyRepository.class) {
                if (instance == null) {
                    instance = new PeersInfoVerifyRepository();
                }
            }
        }
        return instance;
    }


    @SuppressLint("CheckResult")
    public void peerUserVerify(String peerName, String peerIdNum, MutableLiveData<Integer> peersVerifyData) {
        NetManager.getService()
                .peerUserVerify(Util.encrypt(peerName), Util.encrypt(peerIdNum),
                        "android", AppUtils.getAppVersionName(), 0, NetManager.getChannel())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (response == null)
                        return;
                    peersVerifyData.postValue(response.getCode());
                }, throwable -> peersVerifyData.postValue(null));
    }

    @SuppressLint("CheckResult")
    public void perfectUserInfo(String peerName, String peerIdNum, String phoneNum, MutableLiveData<String> perfectInfoData) {
        NetManager.getService()
                .perfectUserInfo(Util.encrypt(peerName), Util.encrypt(peerIdNum), Util.encrypt(phoneNum),
                        "android", AppUtils.getAppVersionName(), 0,
                        SPUtils.getInstance().getLong("key_agreement_1.5.0"), NetManager.getChannel())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (response == null || response.getCode() != 0) {
                        perfectInfoData.postValue(null);
                    } else {
                        perfectInfoData.postValue("");
                    }
                }, throwable -> perfectInfoData.postValue(null));
    }
}
