/*
 * Both requests use the shared REST service, subscribe on io and deliver on the main thread, and
 * both feed the single stationInfo LiveData. reqStartInfo fetches stations near a point and passes
 * them through HailingMainRepository.resetListDis. reqEndInfo fetches the stations reachable from
 * a chosen start. toList turns each answer into the posted list, and onError posts null. Nothing
 * in this class writes suggestionInfo.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainRepository;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.StationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Station lists of the station picker. stationInfo gets null when a request fails, otherwise the
 * stations; chooseStation gets the station the user picked.
 */
public class ChooseStationViewModel extends ViewModel {

    public MutableLiveData<StationInfo> chooseStation = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<StationInfo>> stationInfo = new MutableLiveData<>();
    private final MutableLiveData<List<SuggestionResult.SuggestionInfo>> suggestionInfo = new MutableLiveData<>();

    public MutableLiveData<ArrayList<StationInfo>> getStationInfo() {
        return stationInfo;
    }

    public MutableLiveData<List<SuggestionResult.SuggestionInfo>> getSuggestionInfo() {
        return suggestionInfo;
    }

    /**
     * 请求起点推荐站点，按与用户的距离排序
     */
    @SuppressLint("CheckResult")
    public void reqStartInfo(String cityId, String lat, String lng) {
        // The returned Disposable isn't stored, hence the CheckResult suppression; the request
        // runs until it completes or fails.
        NetManager.getService()
                .getStationInfo(cityId, lat, lng, NetManager.getChannel(), "")
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resp -> {
                    ArrayList<StationInfo> list = toList(resp);
                    // A failed response check yields null, which is posted without going through
                    // resetListDis; an empty list still goes through it.
                    if (list != null) {
                        HailingMainRepository.getInstance().resetListDis(list);
                    }
                    // postValue works from any thread; if several values are posted before the
                    // main thread runs, observers get only the last one.
                    stationInfo.postValue(list);
                }, this::onError);
    }

    /**
     * 请求从起点可到达的终点站点
     */
    @SuppressLint("CheckResult")
    public void reqEndInfo(String cityId, StationInfo start) {
        // start must be non-null; its id, address and coordinates go into the query.
        NetManager.getService()
                .getEndStationInfo(cityId, start.getId(), start.getBdAddr(), start.getBdLat(), start.getBdLng(),
                        NetManager.getChannel(), "")
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resp -> stationInfo.postValue(toList(resp)), this::onError);
    }

    private ArrayList<StationInfo> toList(StationInfoResponse resp) {
        // A response that fails NetUtils.checkResp becomes null, which observers see the same way
        // as a network error.
        if (!NetUtils.checkResp(resp)) {
            return null;
        }
        // A successful answer with no data or no station list becomes an empty list, so observers
        // can tell "no stations" from a failure.
        if (resp.getData() == null || resp.getData().getStations() == null) {
            return new ArrayList<>();
        }
        // The stations are copied into a new ArrayList, so the posted list is separate from the
        // response's own list.
        return new ArrayList<>(resp.getData().getStations());
    }

    private void onError(Throwable throwable) {
        HLog.i("reqStation error:" + throwable.getMessage());
        stationInfo.postValue(null);
        Util.showError(throwable);
    }
}
