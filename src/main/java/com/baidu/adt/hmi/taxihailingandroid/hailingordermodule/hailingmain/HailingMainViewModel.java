/*
 * Holds the map page's shared hailing state as LiveData and turns page actions into repository
 * calls that post their results back into those LiveData. Most request methods read the current
 * station, location or order LiveData, return early when a needed value is missing, and hand the
 * repository a target LiveData to fill, which observers then react to. A trip flows from a
 * location refresh (locationData) to nearby stations (initStationInfo) and the nearest start
 * station, then to a price estimate and submitOrder, and then to order detail, verify or cancel
 * calls keyed by the order number. taxiHailingStatus decides which steps apply: the start station
 * can be reset only in INIT or START_STATION, and the route display checks read it too. Methods
 * that use setValue must run on the main thread, while postValue updates land later, so an
 * immediate getValue can still see the old value.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AddPeerResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AnnounceResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.EstimateResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EvaluateRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.TaxiOrderRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * HailingMainViewModel，承接MapPage 和 业务层的所有交互
 */
public class HailingMainViewModel extends ViewModel implements HaiLingMainViewModelItel {

    /**
     * Order number of the trip in progress; it is a plain field, not observable, so setting it
     * notifies nobody. reqOrderDetail(), addPeer and deletePeer read it, and clearOrderMessage
     * resets it to empty, after which reqOrderDetail() returns without making a request.
     */
    private String orderNum;
    private MutableLiveData<ArrayList<StationInfo>> initStationInfo = new MutableLiveData<>();
    private MutableLiveData<StationInfo> startStationInfo = new MutableLiveData<>();
    private MutableLiveData<TaxiHailingStatus> taxiHailingStatus = new MutableLiveData<>();
    // 百度定位信息
    private MutableLiveData<BDLocation> locationData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mapStatus = new MutableLiveData<>();
    private MutableLiveData<StationInfo> endStationInfo = new MutableLiveData<>();
    // 下单后返回
    private MutableLiveData<TaxiOrderInfoResponse> submitOrder = new MutableLiveData<>();

    // 返回行程详情
    private MutableLiveData<OrderDetailResponse.OrderStatusData> orderDetail = new MutableLiveData<>();
    // 返回行程详情
    private MutableLiveData<OrderDetailResponse.OrderStatusData> orderDetailRaw = new MutableLiveData<>();

    // 返回正在调度中的行程详情
    private MutableLiveData<OrderDetailResponse> orderInProcess = new MutableLiveData<>();
    // 返回车辆位置信息
    private MutableLiveData<CarLocationInfoResponse.Data> carLocation = new MutableLiveData<>();
    private MutableLiveData<CarLocationInfoResponse.Data> rawCarLocation = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> verifyOrder = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> cancelOrder = new MutableLiveData<>();
    private MutableLiveData<Integer> personNum = new MutableLiveData<>();
    // 预计发车时间
    private MutableLiveData<Integer> toStartTime = new MutableLiveData<>();
    // 车辆到起点步行时间
    private MutableLiveData<Integer> walkToStartTime = new MutableLiveData<>();
    // 预计送达终点的时间
    private MutableLiveData<Integer> evaluateTime = new MutableLiveData<>();
    // 可用区域
    private MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> areaInfo = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> allCityAreaInfo = new MutableLiveData<>();
    private MutableLiveData<String> cityName = new MutableLiveData<>();
    private MutableLiveData<String> address = new MutableLiveData<>();
    // 运营城市列表
    private MutableLiveData<ArrayList<OpenCityResponse.Data>> openCityList = new MutableLiveData<>();
    private MutableLiveData<Boolean> pointInArea = new MutableLiveData<>();
    private MutableLiveData<AnnounceResponse> announce = new MutableLiveData<>();
    // 城市运营时间
    private MutableLiveData<List<OpenCityResponse.Period>> availableTime = new MutableLiveData<>();
    // 下单请求体
    private MutableLiveData<TaxiOrderRequestBody> requestBody = new MutableLiveData<>();
    private MutableLiveData<BaseResponse> uploadEvaluate = new MutableLiveData<>();

    private MutableLiveData<AnnounceResponse> announceResponse = new MutableLiveData<>();
    // 预估价格
    private MutableLiveData<EstimateResponse> estimatePriceValue = new MutableLiveData<>();
    private MutableLiveData<Boolean> isInCityArea = new MutableLiveData<>();

    private MutableLiveData<Boolean> deletePeerSuccess = new MutableLiveData<>();
    private MutableLiveData<AddPeerResponse> addPeerData = new MutableLiveData<>();

    private MutableLiveData<List<CarLocationInfoResponse.Data>> nearCarList = new MutableLiveData<>();

    /**
     * Order numbers recorded by saveCancelOrderNum and checked by isCancelOrder; the list lives
     * only in memory for the life of this ViewModel, keeps duplicates and is searched linearly.
     */
    private ArrayList<String> canceledOrder = new ArrayList<>();

    private MutableLiveData<String> peerName = new MutableLiveData<>();
    private MutableLiveData<String> peerId = new MutableLiveData<>();

    /**
     * Does all the network and location work; each request method passes it the LiveData that
     * should receive the result.
     */
    protected HailingMainRepository repository;

    public HailingMainViewModel(HailingMainRepository repo) {
        this.repository = repo;
    }

    /**
     * Filled only by reqOrderDetail(true), so observers of this and of getOrderDetail receive
     * separate replies for the same order number.
     */
    public MutableLiveData<OrderDetailResponse.OrderStatusData> getOrderDetailRaw() {
        return orderDetailRaw;
    }

    @Override
    public MutableLiveData<List<CarLocationInfoResponse.Data>> getNearCarList() {
        return nearCarList;
    }

    public MutableLiveData<AnnounceResponse> getAnnounceResponse() {
        return announceResponse;
    }

    public MutableLiveData<String> getAddress() {
        return address;
    }

    @Override
    public MutableLiveData<Boolean> getIsInCityArea() {
        return isInCityArea;
    }

    @Override
    public MutableLiveData<CarLocationInfoResponse.Data> getRawCarLocation() {
        return rawCarLocation;
    }

    public MutableLiveData<AnnounceResponse> getAnnounce() {
        return announce;
    }

    public MutableLiveData<String> getPeerName() {
        return peerName;
    }

    public MutableLiveData<String> getPeerId() {
        return peerId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 保存正在行程中的订单号
     *
     * @param orderNum 订单号
     */
    @Override
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public MutableLiveData<List<OpenCityResponse.Period>> getAvailableTime() {
        return availableTime;
    }

    /**
     * 获取运营城市列表
     *
     * @return 运营城市列表
     */
    @Override
    public MutableLiveData<ArrayList<OpenCityResponse.Data>> getOpenCityList() {
        return openCityList;
    }

    /**
     * 获取限制区域范围，用于初始化子页面时画区域
     *
     * @return 区域点列表
     */
    public MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> getAreaInfo() {
        return areaInfo;
    }

    /**
     * 获取车辆到起点的步行时间
     *
     * @return 时间
     */
    @Override
    public MutableLiveData<Integer> getWalkToStartTime() {
        return walkToStartTime;
    }

    /**
     * 获取到达终点时间
     *
     * @return 预估到达时间
     */
    @Override
    public MutableLiveData<Integer> getEvaluateTime() {
        return evaluateTime;
    }

    /**
     * 通知系统预计发车时间
     *
     * @return 预计发车时间
     */
    @Override
    public MutableLiveData<Integer> getToStartTime() {
        return toStartTime;
    }

    /**
     * 通知所有ui刷新订单状态
     *
     * @return 订单状态变化
     */
    public MutableLiveData<BaseResponse> getVerifyOrder() {
        return verifyOrder;
    }

    /**
     * 通知所有ui切换到其他状态
     *
     * @return 状态变化
     */
    @Override
    public MutableLiveData<TaxiHailingStatus> getTaxiHailingStatus() {
        return taxiHailingStatus;
    }

    /**
     * 通知所有ui刷新终点站名称
     *
     * @return 终点
     */
    @Override
    public MutableLiveData<StationInfo> getEndStationInfo() {
        return endStationInfo;
    }


    /**
     * 通知所有ui刷新下单信息
     *
     * @return 下单id
     */
    public MutableLiveData<TaxiOrderInfoResponse> getSubmitOrder() {
        return submitOrder;
    }

    /**
     * 通知所有ui刷新订单状态
     *
     * @return 订单信息
     */
    @Override
    public MutableLiveData<OrderDetailResponse.OrderStatusData> getOrderDetail() {
        return orderDetail;
    }

    /**
     * 通知所有ui刷新订单状态
     *
     * @return 订单信息
     */
    @Override
    public MutableLiveData<OrderDetailResponse> getOrderInProcess() {
        return orderInProcess;
    }

    /**
     * 通知所有ui刷动车辆位置
     *
     * @return 车辆信息
     */
    @Override
    public MutableLiveData<CarLocationInfoResponse.Data> getCarLocation() {
        return carLocation;
    }


    /**
     * 通知所有ui刷新地图状态
     *
     * @return 地图状态
     */
    @Override
    public MutableLiveData<Boolean> getMapStatus() {
        return mapStatus;
    }

    /**
     * 通知所有ui刷新地图位置
     *
     * @return 地图位置
     */
    @Override
    public MutableLiveData<BDLocation> getLocationData() {
        return locationData;
    }

    /**
     * 通知所有ui刷新地图站点
     *
     * @return 站点列表
     */
    @Override
    public MutableLiveData<ArrayList<StationInfo>> getInitStationInfo() {
        return initStationInfo;
    }

    /**
     * 通知所有ui刷新地图起点站点
     *
     * @return 起点
     */
    @Override
    public MutableLiveData<StationInfo> getStartStationInfo() {
        return startStationInfo;
    }

    /**
     * 找到最近的起点
     *
     * @return 最近的起点
     */
    public StationInfo nearStartStation() {
        // Returns the station nearest to the current location among those strictly closer than
        // MainConstant.DISTANCE_LIMIT, or null when the location or the station list is missing or
        // no station qualifies.
        StationInfo station = null;
        ArrayList<StationInfo> stations = initStationInfo.getValue();
        BDLocation loc = locationData.getValue();
        if (loc != null && stations != null) {
            // The limit is the starting bound and it shrinks as closer stations are found; e.g.
            // with distances 300 and then 120, both under the limit, 300 is taken first and then
            // 120 replaces it, while a distance of exactly 0 fails the dis > 0 test and is
            // skipped.
            double lastDis = MainConstant.DISTANCE_LIMIT;
            for (StationInfo info : stations) {
                double dis = MapUtil.getDistance(info, locationData.getValue());
                if (dis > 0 && dis < lastDis) {
                    station = info;
                    lastDis = dis;
                }
            }
        }
        return station;
    }

    public boolean reChooseStartStation() {
        StationInfo station = nearStartStation();
        if (station == null) {
            return false;
        }
        // Returns true whenever a nearby station exists, even when the status blocks the reset and
        // nothing is posted; it returns false only when nearStartStation finds none.
        if (enableResetStartStation()) {
            // Posted, so startStationInfo.getValue() still returns the old station until the main
            // thread handles the post.
            startStationInfo.postValue(station);
        }
        return true;
    }

    private boolean enableResetStartStation() {
        // The start station may change only while it is being chosen, in status INIT or
        // START_STATION; a null status gives false.
        return TaxiHailingStatus.INIT.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.START_STATION.equals(taxiHailingStatus.getValue());
    }

    /**
     * 唤起百度定位，设置成功监听
     */
    @Override
    public void refreshPersonLocation() {
        refreshPersonLocation(false);
    }

    public void refreshPersonLocation(boolean forceSetAddress) {
        // The repository writes new location fixes into locationData; forceSetAddress is passed
        // through unchanged, and the no-argument overload uses false.
        repository.refreshPersonLocation(locationData, forceSetAddress);
    }

    /**
     * stop 百度定位
     */
    @Override
    public void stopPersonLocation() {
        repository.stopPersonLocation();
    }

    /**
     * 根据当前位置请求起点信息
     */
    @Override
    public void reqStartInfo() {
        // Without a location fix no request is made, and the station list keeps its current value.
        if (locationData.getValue() == null) {
            return;
        }
        // Clears the list synchronously before the request, so nearStartStation finds no station
        // until the repository fills initStationInfo; setValue requires the main thread.
        initStationInfo.setValue(new ArrayList<StationInfo>());
        // 获取起点信息
        repository.reqStartStation("", locationData.getValue().getLatitude() + "",
                locationData.getValue().getLongitude() + "", initStationInfo);
    }


    /**
     * 下单信息拼接，并发送请求
     */
    public void submitOrder() {
        // Needs a start station, an end station and a location fix; if any of them is missing,
        // nothing is sent and the submitOrder LiveData is not touched.
        if (startStationInfo.getValue() == null || endStationInfo.getValue() == null
                || locationData.getValue() == null) {
            return;
        }
        TaxiOrderRequestBody curBody = new TaxiOrderRequestBody();
        curBody.setVersion(AppUtils.getAppVersionName());
        // The booking time is epoch milliseconds as a string; reSubmitOrder overwrites it and
        // getCurrentBookingTime reads it back.
        curBody.setBookingTime(System.currentTimeMillis() + "");
        // 这里传市的名称
        curBody.setCityName(startStationInfo.getValue().getCity());
        curBody.setCityId(startStationInfo.getValue().getCityId());
        // 下单人手机号
        curBody.setBookingUserPhone(Util.encrypt(SPUtils.getInstance().getString("key_user_phone_num_1.5.0")));
        curBody.setRiderPhone(Util.encrypt(SPUtils.getInstance().getString("key_user_phone_num_1.5.0")));
        // The rider count defaults to 1 when personNum has not been set.
        curBody.setRiderNum((personNum.getValue() == null ? 1 : personNum.getValue().intValue()) + "");
        curBody.setPeerIdNum(Util.encrypt(peerId.getValue()));
        curBody.setPeerName(peerName.getValue());
        curBody.setChannel(NetManager.getChannel());
        curBody.setPlatform("Android");
        // 起点信息
        curBody.setBookingStartAddr(startStationInfo.getValue().getName());
        curBody.setBookingStartPointLat(startStationInfo.getValue().getBdLat());
        curBody.setBookingStartPointLng(startStationInfo.getValue().getBdLng());
        curBody.setBookingStartStationId(startStationInfo.getValue().getId());
        // 终点信息
        curBody.setBookingEndAddr(endStationInfo.getValue().getName());
        curBody.setBookingEndPointLat(endStationInfo.getValue().getBdLat());
        curBody.setBookingEndPointLng(endStationInfo.getValue().getBdLng());
        curBody.setBookingEndStationId(endStationInfo.getValue().getId());
        // 当前位置
        curBody.setBookingCurAddr(address.getValue());
        curBody.setBookingCurPointLat(locationData.getValue().getLatitude() + "");
        curBody.setBookingCurPointLng(locationData.getValue().getLongitude() + "");

        // The body is kept so that reSubmitOrder can resend it; because it is posted, a call to
        // reSubmitOrder right after this may still see the previous body or null.
        requestBody.postValue(curBody);
        repository.submitOrder(curBody, submitOrder);
    }

    public String getCurrentBookingTime() {
        // Returns an empty string when no order body has been built yet.
        if (requestBody.getValue() == null) {
            return "";
        }
        return requestBody.getValue().getBookingTime();
    }

    public MutableLiveData<TaxiOrderRequestBody> getRequestBody() {
        return requestBody;
    }

    /**
     * 更新下单时间，重新发送下单请求
     */
    public void reSubmitOrder() {
        if (requestBody.getValue() == null) {
            return;
        }
        // Changes the stored body in place, so requestBody observers are not told about the new
        // time; the refreshed body is then sent again into the same submitOrder LiveData.
        requestBody.getValue().setBookingTime(System.currentTimeMillis() + "");
        repository.submitOrder(requestBody.getValue(), submitOrder);
    }

    public void reqAnnounce(String lastAnno) {
        repository.reqAnnounce(announce, lastAnno);
    }

    /**
     * 如果下一个状态与目前状态不同，进行状态切换
     *
     * @param taxiStatus 下一个状态
     */
    public void checkAndSet(TaxiHailingStatus taxiStatus) {
        // Uses setValue, so this must run on the main thread, and taxiStatus must not be null; an
        // equal status is skipped so observers are not notified again with an unchanged state.
        if (!taxiStatus.equals(getTaxiHailingStatus().getValue())) {
            getTaxiHailingStatus().setValue(taxiStatus);
        }
    }


    /**
     * 查询订单详情
     */
    public void reqOrderDetail() {
        reqOrderDetail(false);
    }

    public void reqOrderDetail(boolean isRaw) {
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        // isRaw picks which LiveData receives the reply, orderDetailRaw for true and orderDetail
        // otherwise; an empty orderNum sends nothing.
        repository.reqOrderDetail(orderNum, isRaw ? orderDetailRaw : orderDetail);
    }

    /**
     * 查询订单详情
     */
    public void reqOrderDetail(String orderNum) {
        // Uses the given number instead of the stored orderNum field, and the reply goes to
        // orderDetail.
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        repository.reqOrderDetail(orderNum, orderDetail);
    }

    /**
     * 请求调度中的行程信息
     */
    public void reqOrderInProcess() {
        repository.reqOrderInProcess(orderInProcess);
    }

    /**
     * 验证订单状态变化，通知渲染动画
     */
    public void reqOrderVerify(String orderNo) {
        // Reads the order held in orderDetail, so a detail reply must have arrived first; orderNo
        // is passed as a separate argument together with the user's phone number.
        if (orderDetail.getValue() == null) {
            return;
        }
        repository.reqOrderVerify(orderDetail.getValue().getOrderNo(),
                LoginRepository.getInstance().getUserPhoneNum(),
                orderNo, verifyOrder);
    }

    /**
     * 通知取消单出栈
     *
     * @return 取消结果
     */
    public MutableLiveData<BaseResponse> getCancelOrder() {
        return cancelOrder;
    }

    /**
     * 取消当前行程
     */
    public void reqCancelOrder() {
        // Cancels the order number from the last orderDetail reply, not the one in the orderNum
        // field.
        if (orderDetail.getValue() == null) {
            return;
        }
        repository.reqCancelOrder(orderDetail.getValue().getOrderNo(), cancelOrder);
    }

    /**
     * 请求运营城市列表信息
     */
    public void reqOpenCityList() {
        repository.reqOperateCityList(openCityList);
    }

    public MutableLiveData<Boolean> getPointInArea() {
        return pointInArea;
    }

    public MutableLiveData<String> getCityName() {
        return cityName;
    }


    @Override
    public MutableLiveData<Integer> getPersonNum() {
        return personNum;
    }

    /**
     * 获取所有城市的可用区域
     *
     * @return 可用区域列表
     */
    @Override
    public MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> getAllCityAreaInfo() {
        return allCityAreaInfo;
    }

    public void reqAllCityAvailableAreas(String lat, String lon) {
        // One request fills both the area list and the flag telling whether the given coordinates
        // are inside a city area.
        repository.getAvailableAreasAndInArea(lat, lon, allCityAreaInfo, isInCityArea);
    }

    /**
     * 获取到运营时间
     */
    public void reqAvailableTime() {
        if (cityName == null || openCityList == null) {
            return;
        }
        ArrayList<OpenCityResponse.Data> cityData = openCityList.getValue();
        if (cityData == null) {
            return;
        }
        // 遍历运营城市列表
        List<OpenCityResponse.Period> all = new ArrayList<>();
        // Collects the operating periods of every open city whose name matches cityName according
        // to Util.compareCityName, skipping cities that have no periods; e.g. two matching entries
        // with 2 and 1 periods give a list of 3.
        for (OpenCityResponse.Data cur : cityData) {
            if (Util.compareCityName(cityName.getValue(), cur.getName())
                    && cur.getOperatingTime() != null
                    && cur.getOperatingTime().size() > 0) {
                all.addAll(cur.getOperatingTime());
            }
        }
        // Set even when the list is empty, so observers get an empty list when no city matches;
        // setValue requires the main thread.
        availableTime.setValue(all);
    }

    public MutableLiveData<BaseResponse> getUploadEvaluate() {
        return uploadEvaluate;
    }


    public void reqSendEvaluate(EvaluateRequestBody body) {
        // A null body sends nothing.
        if (body == null || uploadEvaluate == null) {
            return;
        }
        repository.sendEvaluate(body, uploadEvaluate);
    }


    public void init() {
        // Both values are posted, so the status becomes INIT and the rider count 1 only after the
        // main thread runs these updates.
        personNum.postValue(1);
        taxiHailingStatus.postValue(TaxiHailingStatus.INIT);
    }

    /**
     * 保存乘客信息
     *
     * @param peerName
     * @param peerId
     */
    public void savePeerInfo(String peerName, String peerId) {
        this.peerName.postValue(peerName);
        this.peerId.postValue(peerId);
    }

    public void clearPeerInfo() {
        // Uses empty strings rather than null, so the peer values read later are empty strings.
        this.peerName.postValue("");
        this.peerId.postValue("");
    }

    @Override
    protected void onCleared() {
        // Stops location updates when the ViewModel is discarded.
        stopPersonLocation();
        super.onCleared();
    }


    /**
     * 清空之前的目的地信息
     */
    public void clearOrderMessage() {
        // Resets to a fresh booking: the order number, both stations, the rider count (back to 1)
        // and the peer info; taxiHailingStatus is left unchanged, and the posted values take
        // effect later on the main thread.
        setOrderNum("");
        startStationInfo.postValue(null);
        endStationInfo.postValue(null);
        personNum.postValue(1);
        peerId.postValue("");
        peerName.postValue("");
    }

    public boolean changeMock() {
        return repository.changeMock();
    }

    public void saveCancelOrderNum(String orderNum) {
        // Duplicates are kept; isCancelOrder only checks whether a number is in the list.
        canceledOrder.add(orderNum);
    }

    @Override
    public boolean isCancelOrder(String orderNum) {
        return canceledOrder.contains(orderNum);
    }

    @Override
    public boolean checkDriveRouteShowStatus() {
        // True for any of the seven statuses listed here; both statuses that show the walk route
        // are in this set too.
        return TaxiHailingStatus.END_STATION.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.WAIT_CAR.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.ARRIVE_START.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.DRIVING.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.NEED_PAY.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.DETAIL.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.ENDING.equals(taxiHailingStatus.getValue());
    }

    @Override
    public boolean checkWalkRouteShowStatus() {
        // The walk route applies only while waiting for the car or at the start point, and both of
        // these also show the drive route.
        return TaxiHailingStatus.WAIT_CAR.equals(taxiHailingStatus.getValue()) ||
                TaxiHailingStatus.ARRIVE_START.equals(taxiHailingStatus.getValue());
    }

    /**
     * 请求价格
     */
    public void reqEstimatePrice() {
        // Both stations are required; otherwise estimatePriceValue keeps its last reply.
        if (startStationInfo.getValue() == null || endStationInfo.getValue() == null) {
            return;
        }
        repository.reqEstimatePrice(startStationInfo.getValue(), endStationInfo.getValue(), estimatePriceValue);
    }

    public MutableLiveData<EstimateResponse> getEstimatePriceValue() {
        return estimatePriceValue;
    }

    /**
     * 获取预估价格，无价格返回-1
     */
    public int getEstimatePrice() {
        // Gives -1 when there is no reply, a station is missing, data is absent, totalPrice is not
        // positive or the estimate is flagged as hidden; e.g. totalPrice 0 gives -1, and
        // totalPrice 25 with isShowEstimate() true gives 25.
        if (estimatePriceValue.getValue() == null
                || startStationInfo.getValue() == null || endStationInfo.getValue() == null
                || estimatePriceValue.getValue().data == null
                || !(estimatePriceValue.getValue().data.totalPrice > 0)
                || !estimatePriceValue.getValue().data.isShowEstimate()) {
            return -1;
        }
        return estimatePriceValue.getValue().data.totalPrice;
    }

    /**
     * 获取附近车辆列表
     */
    @Override
    public void reqNearCars() {
        repository.getNearCars(nearCarList);
    }

    public MutableLiveData<Boolean> getDeletePeerSuccess() {
        return deletePeerSuccess;
    }

    public MutableLiveData<AddPeerResponse> getAddPeerData() {
        return addPeerData;
    }

    public void addPeer() {
        // Works on the order in orderNum; the reply lands in addPeerData for observers.
        repository.addPeer(orderNum, addPeerData);
    }

    public void deletePeer() {
        // deletePeerSuccess receives the outcome for the order in orderNum.
        repository.deletePeer(orderNum, deletePeerSuccess);
    }

}
