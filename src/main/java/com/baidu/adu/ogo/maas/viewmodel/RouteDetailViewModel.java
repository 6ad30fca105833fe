/*
 * Sends the reminder requests behind the bus route detail screen: whether reminders are set, and
 * adding or removing a boarding or alighting reminder for a task's station. Each method builds a
 * key-value map and passes it to the shared network service.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.mainpage.bean.RemindStationBean;
import com.baidu.adu.ogo.mainpage.bean.RemindUserIsSettingBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 公交路线详情vm
 */
public class RouteDetailViewModel extends ViewModel {

    public RouteDetailViewModel() {
    }

    public Observable<RemindUserIsSettingBean> getRemindUserIsSetting(int taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        // The fixed value 1 is always sent with this query.
        map.put("get_remind_record", 1);
        return NetManager.getService().getRemindUserIsSetting(map);
    }

    public Observable<RemindStationBean> addStationRemind(int taskId, String stationId, boolean isOnStation) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        // Exactly one station key is sent, on_station_id when true and off_station_id otherwise;
        // removal uses the same rule, so a matching add and remove must pass the same flag.
        if (isOnStation) {
            map.put("on_station_id", stationId);
        } else {
            map.put("off_station_id", stationId);
        }

        return NetManager.getService().addStationRemind(map);
    }

    public Observable<RemindStationBean> removeStationRemind(int taskId, String stationId, boolean isOnStation) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        if (isOnStation) {
            map.put("on_station_id", stationId);
        } else {
            map.put("off_station_id", stationId);
        }

        return NetManager.getService().removeStationRemind(map);
    }

}
