/*
 * Acts as a single shared gateway for the main hailing screen's network calls and location
 * updates. Each request method calls the REST service, runs it through SchedulerProvider's
 * schedulers, and hands results back by posting into a MutableLiveData the caller supplies. What
 * is posted on failure differs per method: null, an empty list, false, or nothing at all. The
 * repository also keeps the latest open-city list from reqOperateCityList and a mock flag read by
 * getRestService. Location updates go through MyLocationListener, which drops some fixes and swaps
 * in a recent precise fix when accuracy is poor.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.RestService;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AddPeerResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AnnounceResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.EstimateResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.StationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EstimatePriceReqBody;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EvaluateRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.TaxiOrderRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：repository
 **/
public class HailingMainRepository {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HailingMainRepository instance;
    /**
     * Flipped by changeMock and read by getRestService.
     */
    private boolean mIsMock = false;//模拟接口标志

    /**
     * Filled by reqOperateCityList; getOpenCityList hands out this same list object, not a copy.
     */
    private ArrayList<OpenCityResponse.Data> openCityList = new ArrayList<>();

    private HailingMainRepository() {
    }

    /**
     * The second null check inside the lock keeps two threads from both creating an instance.
     */
    public static HailingMainRepository getInstance() {
        if (instance == null) {
            synchronized (HailingMainRepository.class) {
                if (instance == null) {
                    instance = new HailingMainRepository();
                }
            }
        }
        return instance;
    }

    //刷新个人位置
    public void refreshPersonLocation(MutableLiveData<BDLocation> didLocation, boolean isUpdate) {
        // Each call creates a new listener bound to the given LiveData, so fixes go to whichever
        // LiveData was passed last.
        LocationHelper.getInstance().startLocation(new MyLocationListener(didLocation), isUpdate);
    }

    public void stopPersonLocation() {
        LocationHelper.getInstance().stopLocation();
    }

    /**
     * 获取可用区域和自己是否在可用区域内
     */
    public void getAvailableAreasAndInArea(String longitude, String latitude,
                                           MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> availableAreas,
                                           MutableLiveData<Boolean> inArea) {
        NetManager.getService()
                .getAvailableAreas("", "", longitude, latitude, NetManager.getChannel())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<AvailableAreaResponse>() {
                    @Override
                    public void accept(AvailableAreaResponse availableAreaResponse) {
                        // Nothing is posted when the check fails or the data is null, so observers
                        // keep their previous values.
                        if (NetUtils.checkResp(availableAreaResponse) && availableAreaResponse.getData() != null) {
                            availableAreas.postValue(availableAreaResponse.getData().getAreas());

                            // inArea is true only when the server returns exactly 1; for example,
                            // 0 or 2 both post false.
                            inArea.postValue(availableAreaResponse.getData().getInArea() == 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                    }
                });
    }

    //切换模拟接口标志
    public boolean changeMock() {
        // Returns the flag's new value after the toggle.
        mIsMock = !mIsMock;
        return mIsMock;
    }

    /**
     * 请求预估价
     */
    public void reqEstimatePrice(StationInfo startStation, StationInfo endStation, MutableLiveData<EstimateResponse> data) {
        EstimatePriceReqBody body = new EstimatePriceReqBody();
        // The start and end city ids both come from the current city of LocationHelper.
        body.startCityId = CityUtils.getCityId(LocationHelper.getInstance().getCurrentCity());
        body.startAddr = startStation.getName();
        body.startLat = startStation.getBdLat();
        body.startLng = startStation.getBdLng();
        body.endCityId = CityUtils.getCityId(LocationHelper.getInstance().getCurrentCity());
        body.endAddr = endStation.getName();
        body.endLat = endStation.getBdLat();
        body.endLng = endStation.getBdLng();
        body.endLng = endStation.getBdLng();
        body.channel = NetManager.getChannel();
        // A reply that fails the check posts nothing, while a network error posts null.
        NetManager.getService()
                .estimatePrice(body)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<EstimateResponse>() {
                    @Override
                    public void accept(EstimateResponse estimateResponse) {
                        if (NetUtils.checkResp(estimateResponse)) {
                            data.postValue(estimateResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        data.postValue(null);
                    }
                });
    }

    /**
     * 请求推荐站点，并按距离排序
     */
    public void reqStartStation(String cityId,
                                String lat,
                                String lng,
                                MutableLiveData<ArrayList<StationInfo>> startStationList) {
        NetManager.getService()
                .getStationInfo(cityId, lat, lng, NetManager.getChannel(), "")
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<StationInfoResponse>() {
                    @Override
                    public void accept(StationInfoResponse resp) {
                        if (NetUtils.checkResp(resp)) {
                            // Copied into a new ArrayList so that resetListDis can set distances
                            // and sort without touching the response's list.
                            ArrayList<StationInfo> resultList = new ArrayList<>(resp.getData().getStations());
                            resetListDis(resultList);
                            startStationList.postValue(resultList);
                            HLog.i("start reqStation size:" + resultList.size());
                        } else {
                            // Both a failed check and an error post an empty list rather than
                            // null, so observers can always iterate the value.
                            startStationList.postValue(new ArrayList<>());
                            HLog.i("start reqStation check Error:");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HLog.i("start reqStation error:" + throwable.getMessage());
                        startStationList.postValue(new ArrayList<>());
                        Util.showError(throwable);
                    }
                });
    }

    /**
     * 刷新列表的距离
     */
    public void resetListDis(ArrayList<StationInfo> orignalList) {
        // Without a known user location, the list is returned as it is, with no distances set and
        // no sorting.
        UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
        if (userLocationInfo == null) {
            return;
        }
        for (StationInfo info : orignalList) {
            // Each station gets a raw distance from the user and a kilometre value derived from
            // that distance.
            double distance = MapUtil.getDistance(info, userLocationInfo.getLatitude(), userLocationInfo.getLongitude());
            info.setDis(distance);
            info.setKm(MapUtil.getKm(distance));
        }
        //距离排序
        Collections.sort(orignalList);
    }

    /**
     * 提交订单
     */
    public void submitOrder(TaxiOrderRequestBody body,
                            MutableLiveData<TaxiOrderInfoResponse> taxiOrderInfoMutableLiveData) {
        getRestService().submitOrder(body)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<TaxiOrderInfoResponse>() {
                    @Override
                    public void accept(TaxiOrderInfoResponse taxiOrderInfoResponse) {
                        // A toast is shown only for a non-null reply that fails the check; the
                        // reply is then posted in every case, so observers must check success
                        // themselves.
                        if (!NetUtils.checkResp(taxiOrderInfoResponse) && taxiOrderInfoResponse != null) {
                            Util.showToast(taxiOrderInfoResponse.getMsg());
                        }
                        taxiOrderInfoMutableLiveData.postValue(taxiOrderInfoResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        taxiOrderInfoMutableLiveData.postValue(null);
                    }
                });
    }

    /**
     * get retrofit call
     */
    private RestService getRestService() {
        if (mIsMock) {
            return NetManager.getService();
        } else {
            return NetManager.getService();
        }
    }

    /**
     * request order info
     */
    public void reqOrderDetail(String orderId,
                               MutableLiveData<OrderDetailResponse.OrderStatusData> data) {
        getRestService().getOrderStatusInfo(orderId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse resp) {
                        if (NetUtils.checkResp(resp)) {
                            if (resp.getData() != null) {
                                // A status code of "45" is rewritten to "47" before posting, so
                                // observers never see "45"; other codes pass through unchanged.
                                if ("45".equals(resp.getData().getStatusCode())) {
                                    resp.getData().setStatusCode("47");
                                }
                            }
                            // The data is posted even if it is null. Errors are ignored, so the
                            // LiveData keeps its previous value after a failed call.
                            data.postValue(resp.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 公告获取(获取前去掉“市”)
     */
    public void reqAnnounce(MutableLiveData<AnnounceResponse> data, String cityName) {
        NetManager.getOpService()
                .getAnnounce(cityName.replace("市", ""))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<AnnounceResponse>() {
                    @Override
                    public void accept(AnnounceResponse resp) {
                        // The result of checkResp is not used; the response is posted whatever it
                        // returns.
                        NetUtils.checkResp(resp);
                        data.postValue(resp);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        data.postValue(null);
                    }
                });
    }

    /**
     * request unfinished order info
     */
    public void reqOrderInProcess(MutableLiveData<OrderDetailResponse> data) {
        getRestService().getOrderInProcess()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse resp) {
                        NetUtils.checkResp(resp);
                        if (resp.getData() != null) {
                            // Applies the same "45" to "47" status rewrite as reqOrderDetail.
                            if ("45".equals(resp.getData().getStatusCode())) {
                                resp.getData().setStatusCode("47");
                            }
                        }
                        HLog.i("start OrderInProcess resp:");
                        // The whole response is posted, including replies that fail the check;
                        // only a network error posts null.
                        data.postValue(resp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HLog.i("start OrderInProcess error:" + throwable.getMessage());
                        data.postValue(null);
                    }
                });
    }

    /**
     * 验单上报
     */
    public void reqOrderVerify(String orderId, String phone, String license, MutableLiveData<BaseResponse> baseResponse) {
        // The phone number is passed through Util.encrypt before sending; the order id and license
        // go as given. Every reply is posted; a failed call posts null.
        getRestService().verifyOrder(orderId, Util.encrypt(phone), license)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse resp) {
                        baseResponse.postValue(resp);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                        baseResponse.postValue(null);
                    }
                });
    }

    /**
     * Description：取消订单
     **/
    public void reqCancelOrder(String orderId, MutableLiveData<BaseResponse> cancel) {
        getRestService().cancelOrder(orderId, "", "")
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse resp) {
                        // Only a successful cancel reaches observers; a failed check or an error
                        // posts nothing.
                        if (NetUtils.checkResp(resp)) {
                            cancel.postValue(resp);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                    }
                });
    }

    public void reqOperateCityList(MutableLiveData<ArrayList<OpenCityResponse.Data>> data) {
        NetManager.getService()
                .getOpenCity()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<OpenCityResponse>() {
                    @Override
                    public void accept(OpenCityResponse resp) {
                        NetUtils.checkResp(resp);
                        if (resp != null) {
                            // Clearing and refilling the same list keeps references from earlier
                            // getOpenCityList calls up to date.
                            openCityList.clear();
                            openCityList.addAll(resp.getData());
                            // CityUtils is initialised from the same data, which the city-id
                            // lookups in reqEstimatePrice rely on.
                            CityUtils.init(resp.getData());
                            data.postValue(resp.getData());
                        } else {
                            data.postValue(null);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        data.postValue(null);
                    }
                });
    }

    /**
     * 访问车辆列表
     */
    public void getNearCars(MutableLiveData<List<CarLocationInfoResponse.Data>> carsData) {
        UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
        // When there is no location or city name, the request is skipped and nothing is posted.
        if (userLocationInfo == null || TextUtils.isEmpty(userLocationInfo.getCityName())) {
            return;
        }
        // Latitude and longitude are turned into strings by concatenating them with "".
        NetManager.getService().getCars(NetManager.getChannel(), userLocationInfo.getCityName(), userLocationInfo.getLatitude() + "", userLocationInfo.getLongitude() + "")
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<CarLocationInfoResponse>() {
                    @Override
                    public void accept(CarLocationInfoResponse carLocationInfoResponse) {
                        NetUtils.checkResp(carLocationInfoResponse);
                        if (carLocationInfoResponse != null) {
                            carsData.postValue(carLocationInfoResponse.list);
                        } else {
                            carsData.postValue(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        carsData.postValue(null);
                    }
                });
    }

    public ArrayList<OpenCityResponse.Data> getOpenCityList() {
        // Callers get the live list, which a later reqOperateCityList clears and refills.
        return openCityList;
    }

    /**
     * 提交评价
     */
    public void sendEvaluate(EvaluateRequestBody body, MutableLiveData<BaseResponse> baseResponse) {
        getRestService().sendEvaluate(body)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse resp) {
                        NetUtils.checkResp(resp);
                        baseResponse.postValue(resp);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                        baseResponse.postValue(null);
                    }
                });
    }

    /**
     * 添加同行人
     */
    public void addPeer(String phone, MutableLiveData<AddPeerResponse> addPeerData) {
        // The second argument is 1 here and 2 in deletePeer.
        NetManager.getService().toAddPeer(phone, 1)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<AddPeerResponse>() {
                    @Override
                    public void accept(AddPeerResponse addPeerResponse) {
                        addPeerData.postValue(addPeerResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                        addPeerData.postValue(null);
                    }
                });
    }

    /**
     * 删除同行人
     */
    public void deletePeer(String phone, MutableLiveData<Boolean> resultData) {
        NetManager.getService().deletePeer(phone, 2)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<AddPeerResponse>() {
                    @Override
                    public void accept(AddPeerResponse addPeerResponse) {
                        // A successful reply posts true and a network error posts false; a
                        // non-success reply posts nothing.
                        if (addPeerResponse != null && addPeerResponse.isSuccess()) {
                            resultData.postValue(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Util.showError(throwable);
                        resultData.postValue(false);
                    }
                });
    }

    /**
     * Posts location fixes into one LiveData, after dropping invalid coordinates and some location
     * types, and replaces imprecise fixes with a cached precise one for up to two minutes.
     */
    public static class MyLocationListener extends BDAbstractLocationListener {
        /**
         * cacheLocation is the last fix with a radius of 200 or less; cacheTime is when that fix
         * was stored, in milliseconds, and stays 0 until the first one arrives.
         */
        private BDLocation cacheLocation;
        private long cacheTime;
        private MutableLiveData<BDLocation> locationData;

        private MyLocationListener(MutableLiveData<BDLocation> locationData) {
            this.locationData = locationData;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation == null) {
                return;
            }
            //校验经纬度
            if (!MapUtil.checkLatLng(bdLocation.getLatitude(), bdLocation.getLongitude())) {
                return;
            }

            //排除不采用的定位结果类型
            if (bdLocation.getLocType() == 62
                    || bdLocation.getLocType() == 63
                    || bdLocation.getLocType() == 66
                    || bdLocation.getLocType() == 67
                    || bdLocation.getLocType() == 162
                    || bdLocation.getLocType() == 167
                    || bdLocation.getLocType() == 505) {
                return;
            }

            //精度较差时，两分钟内优先使用缓存的高精度位置
            if (bdLocation.getRadius() > 200) {
                // For example, with a precise fix cached at t=0, an imprecise fix at t=90 s posts
                // the cached fix, while one at t=130 s posts the imprecise fix itself. Imprecise
                // fixes never replace the cache.
                if (cacheTime == 0 || System.currentTimeMillis() - cacheTime >= 2 * 60 * 1000) {
                    locationData.postValue(bdLocation);
                } else {
                    locationData.postValue(cacheLocation);
                }
            } else {
                // Any fix with a radius of 200 or less refreshes the cache and its timestamp
                // before being posted.
                cacheLocation = bdLocation;
                cacheTime = System.currentTimeMillis();
                locationData.postValue(bdLocation);
            }
        }
    }
}
