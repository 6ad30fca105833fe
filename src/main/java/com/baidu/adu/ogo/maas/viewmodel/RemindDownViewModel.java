/*
 * Wraps two reminder calls on the shared network service and returns the service Observables
 * unchanged, leaving subscription and threading to the caller.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.mainpage.bean.RemindSetStationBean;
import com.baidu.adu.ogo.mainpage.bean.RemindStationBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RemindDownViewModel extends ViewModel {

    public Observable<RemindSetStationBean> getRemindUserIsSetting(int taskId) {
        return NetManager.getService().getRemindSetStation(taskId);
    }

    /**
     * Sends the task and the drop-off station as a key-value body; only the off-station key is set
     * here.
     */
    public Observable<RemindStationBean> addStationRemind(int taskId, String stationId) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("off_station_id", stationId);
        return NetManager.getService().addStationRemind(map);
    }
}
