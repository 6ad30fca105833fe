/*
 * Exposes the hailing screen's state as LiveData holders that callers can both observe and set.
 * The state covers nearby cars, the car location, open cities and areas, the start and end
 * stations, order detail and status, walking, driving and estimated times, the user's location and
 * the passenger count. Alongside the state it offers calls that refresh or stop the person's
 * location and request start station info and nearby cars. It also answers synchronously whether
 * an order number is cancelled and whether a drive or walk route should show.
 */
package com.baidu.maas;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The hailing screen's state as map and route helpers see it.
 */
public interface HaiLingMainViewModelItel {

    MutableLiveData<List<CarLocationInfoResponse.Data>> getNearCarList();

    MutableLiveData<Boolean> getIsInCityArea();

    MutableLiveData<CarLocationInfoResponse.Data> getRawCarLocation();

    /**
     * The order number is set directly by this call rather than through a LiveData holder like the
     * rest of the state.
     */
    void setOrderNum(String orderNum);

    MutableLiveData<ArrayList<OpenCityResponse.Data>> getOpenCityList();

    MutableLiveData<Integer> getWalkToStartTime();

    MutableLiveData<Integer> getEvaluateTime();

    MutableLiveData<Integer> getToStartTime();

    MutableLiveData<TaxiHailingStatus> getTaxiHailingStatus();

    MutableLiveData<StationInfo> getEndStationInfo();

    MutableLiveData<OrderDetailResponse.OrderStatusData> getOrderDetail();

    MutableLiveData<OrderDetailResponse> getOrderInProcess();

    MutableLiveData<CarLocationInfoResponse.Data> getCarLocation();

    MutableLiveData<Boolean> getMapStatus();

    MutableLiveData<BDLocation> getLocationData();

    MutableLiveData<ArrayList<StationInfo>> getInitStationInfo();

    MutableLiveData<StationInfo> getStartStationInfo();

    void refreshPersonLocation();

    void stopPersonLocation();

    void reqStartInfo();

    MutableLiveData<Integer> getPersonNum();

    MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> getAllCityAreaInfo();

    boolean isCancelOrder(String orderNum);

    boolean checkDriveRouteShowStatus();

    boolean checkWalkRouteShowStatus();

    void reqNearCars();
}
