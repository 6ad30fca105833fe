package com.baidu.adu.ogo.maas.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.MaasApplication;
import com.baidu.adu.ogo.maas.controller.LocationController;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.response.MainPageBean;
import com.baidu.adu.ogo.response.MainPageContainerBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of the home screen: the user's city (kept in MaasApplication's user data for the later
 * requests), whether services run there, the home page content, the closest station and the POI
 * search of the input dialog.
 */
public class MaasViewModel extends ViewModel {
    private LocationController locationController = new LocationController();

    /**
     * Locates once, then looks up the id of the located city. The result is also stored as the
     * user's city info.
     */
    public Observable<UserLocationInfo> getUserCurrentCityInfo() {
        return locationController.getLocationOnce()
                .flatMap(location -> NetManager.getService().queryCityId(location.getCity()).map(cityResponse -> {
                    UserLocationInfo info = new UserLocationInfo();
                    info.setCityName(location.getCity());
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    if (cityResponse.getData() != null && cityResponse.getData().size() > 0) {
                        info.setCityId(cityResponse.getData().get(0).getCityId());
                    }
                    MaasApplication.getUserData().setCityInfo(info);
                    MaasApplication.getUserData().setCityResponse(cityResponse);
                    return info;
                }));
    }

    /**
     * The answer's code says which services run in the city (10001 taxi, 10002 bus, 10003 both).
     */
    public Observable<MainPageContainerBean> isOpenCity(UserLocationInfo info) {
        return NetManager.getService().isOpenCity(info.getCityName(), info.getCityId())
                .map(response -> new MainPageContainerBean(response.getCode()));
    }

    /**
     * Home page content of the user's city.
     */
    public Observable<MainPageBean> mainPageData() {
        UserLocationInfo info = MaasApplication.getUserData().getCityInfo();
        return NetManager.getService().mainPageData(info.getCityName(), info.getCityId());
    }

    /**
     * Reports the user's city and position; the answer is not used.
     */
    public void reportUserInfo(String cityName, double latitude, double longitude) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("city_name", cityName);
        maps.put("lat", latitude);
        maps.put("lng", longitude);
        NetManager.getService().reportUserInfo(maps)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    /**
     * The station closest to the user's position, located first: the home screen asks for it
     * before its own city lookup has answered.
     */
    public Observable<RoutePlanDistanceBean> station() {
        return getUserCurrentCityInfo().flatMap(info -> {
            Map<String, Object> maps = new HashMap<>();
            maps.put("city_id", info.getCityId());
            maps.put("city", info.getCityName());
            maps.put("origin_lat", info.getLatitude());
            maps.put("origin_lng", info.getLongitude());
            return NetManager.getService().station(maps);
        });
    }

    /**
     * Whether the user has an order in process.
     */
    public Observable<Boolean> hasOrderNummber() {
        return NetManager.getService().getOrderInProcess()
                .map(response -> response.getData() != null && !TextUtils.isEmpty(response.getData().getOrderNo()));
    }

    /**
     * Searches the keyword in the given city; each place found gets its distance in whole meters
     * from the given position.
     */
    public Observable<PoiResult> getPoiResult(String cityName, double latitude, double longitude, String keyword) {
        return Observable.create(emitter -> {
            PoiSearch poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    if (poiResult.getAllPoi() != null) {
                        for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                            if (poiInfo.getLocation() != null) {
                                poiInfo.setDistance((int) DistanceUtil.getDistance(new LatLng(latitude, longitude), poiInfo.getLocation()));
                            }
                        }
                    }
                    emitter.onNext(poiResult);
                    emitter.onComplete();
                    poiSearch.destroy();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            });
            poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(keyword));
        });
    }
}
