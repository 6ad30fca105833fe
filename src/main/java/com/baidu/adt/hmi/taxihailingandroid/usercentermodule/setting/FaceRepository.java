/*
 * Singleton that runs the face-status query and the face-deletion request, posting each response
 * into a LiveData supplied by the caller. Both methods follow the same pattern. Every response
 * that arrives is posted as it is, and a stream error posts null, so observers separate failure
 * from a reply by checking for null.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.FaceStatusResponse;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adu.ogo.response.BaseResponse;

public class FaceRepository {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile FaceRepository instance;

    private FaceRepository() {
    }

    public static FaceRepository getInstance() {
        if (instance == null) {
            synchronized (FaceRepository.class) {
                if (instance == null) {
                    instance = new FaceRepository();
                }
            }
        }
        return instance;
    }

    public void getFaceStatus(MutableLiveData<FaceStatusResponse> data) {
        NetManager.getService().getFaceStatus()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resp -> {
                    NetUtils.checkResp(resp);
                    // Observers receive the whole response object, so any status check beyond null
                    // is left to them.
                    data.postValue(resp);
                }, throwable -> data.postValue(null));
    }

    public void deleteFace(MutableLiveData<BaseResponse> deleteResp) {
        NetManager.getService().deleteFace()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resp -> {
                    NetUtils.checkResp(resp);
                    deleteResp.postValue(resp);
                }, throwable -> deleteResp.postValue(null));
    }

}
