/*
 * Wraps two network calls as RxJava Observables: start times for a route, keyed by "route_id", and
 * the route for one start time, keyed by "task_id". Each call builds a fresh parameter map and
 * keeps no state. No scheduler is set here, so callers choose the threads.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.mainpage.bean.DepartureTimeBean;
import com.baidu.adu.ogo.mainpage.bean.StartTimeBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DepartureTimeViewModel extends ViewModel {

   //获取发车时间
    public Observable<StartTimeBean> getStartTime(String routeId){
        Map<String,Object> map = new HashMap<String, Object>();
            map.put("route_id", routeId);

        return NetManager.getService().getStartTime(map);
    }

    //获取发车时间对应的路线
    public Observable<DepartureTimeBean> getDepartureTime(int taskId){
        Map<String,Object> map = new HashMap<String, Object>();
            map.put("task_id", taskId);

        return NetManager.getService().getDepartureTime(map);
    }
}
