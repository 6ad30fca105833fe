/*
 * Draws one order's route plan on a Baidu map: start, end, boarding, alighting and transfer
 * markers, route lines, stop markers shown only when zoomed in, and live car markers.
 * setOperationAreaBean resets state and removes route and stop overlays. It then calls addToMap,
 * whose drawMark builds the options and, as side effects, fills mMarkerOptionsList and
 * mLatLngList. zoomToSpan either hands mLatLngList to a caller's callback or fits the camera to
 * the route markers. onMapStatusChangeFinish adds or removes stop markers as zoom crosses 15.5,
 * tracked by isShowMark, while setRealTimeCarBean keeps a car list and redraws car markers whose
 * icons may be swapped when a network image loads.
 */
package com.baidu.adu.ogo.overlay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;

import com.baidu.adu.ogo.bean.OrderRouteBean;
import com.baidu.adu.ogo.bean.RealCarLocation;
import com.baidu.adu.ogo.bean.StationBean;
import com.baidu.adu.ogo.bean.UserRoutePlan;
import com.baidu.adu.ogo.bean.VehicleInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import uni.dcloud.io.uniplugin_component.R;
import uni.dcloud.io.uniplugin_component.databinding.LayoutTrafficStationBinding;

public class OrderMapOverlay implements
        BaiduMap.OnMapStatusChangeListener {
    private BaiduMap mBaiduMap;
    private String openCityTag = "open_city_tag";
    private Activity mActivity;

    private OrderRouteBean mOrderRouteBean; // 运营范围 和 站点数据
    /**
     * Optional hook set by setZoomCallback; when present, zoomToSpan passes it mLatLngList instead
     * of moving the camera itself.
     */
    private Consumer<List<LatLng>> mZoomCallback;

    public OrderMapOverlay(BaiduMap baiduMap, Activity activity) {
        mBaiduMap = baiduMap;
        mActivity = activity;

        // onMapStatusChangeFinish depends on this registration to show and hide stop markers by
        // zoom level.
        baiduMap.setOnMapStatusChangeListener(this);
    }

    /**
     * Returns the held list itself, which setOperationAreaBean clears and refills, so its contents
     * change with each new route.
     */
    public List<LatLng> getLatLngList() {
        return mLatLngList;
    }

    public void setOperationAreaBean(OrderRouteBean orderRouteBean) {
        // Reset because the old stop markers are removed below; the next camera change ending at
        // zoom 15.5 or more adds the new ones.
        isShowMark = false;
        mOrderRouteBean = orderRouteBean;
        // drawMark and its helpers append to both lists, so they are emptied first; otherwise
        // points and stops of earlier routes would build up.
        mLatLngList.clear();
        mMarkerOptionsList.clear();

        // Route overlays must be gone before addToMap, which only draws into an empty
        // mRouteOverlayList.
        removeToMap(mRouteOverlayList);
        removeToMap(mStationOverlayList);

        // zoomToSpan runs after addToMap because it reads the markers and points that drawing
        // produced.
        addToMap();
        zoomToSpan();
    }

    /**
     * Overlays built from drawMark: start, end, boarding, alighting and transfer markers plus
     * route lines.
     */
    private List<Overlay> mRouteOverlayList = new ArrayList<>();
    /**
     * Stop markers now on the map, built from mMarkerOptionsList only while zoomed in.
     */
    private List<Overlay> mStationOverlayList = new ArrayList<>();

    /**
     * 绘制路线
     */
    public void addToMap() {
        if (mRouteOverlayList.isEmpty()) {
            List<OverlayOptions> mOverlayOptions = drawMark();
            // drawMark returns null when the plan has no steps or a step group is empty; nothing
            // is added then.
            if (MaasUtils.isNoNullForList(mOverlayOptions)) {
                for (OverlayOptions mOptions : mOverlayOptions) {
                    mRouteOverlayList.add(mBaiduMap.addOverlay(mOptions));
                }
            }
        }
    }

    private void removeToMap(List<Overlay> mList) {
        if (mBaiduMap == null || MaasUtils.isNullOrEmpty(mList)) {
            return;
        }
        for (Overlay mOverlay : mList) {
            mOverlay.remove();
        }
        mList.clear();
    }

    // 实时车对象

    private List<RealCarLocation.CarPosition> mHomeCarPosList;

    /**
     * Car markers now on the map; refreshRealTimeCar empties and refills it, and image-load
     * callbacks search it to swap icons.
     */
    List<Overlay> mRealTimeCarOverlayList = new ArrayList<>();

    /**
     * 真实车的更新
     * @param list
     */
    public void setRealTimeCarBean(List<RealCarLocation.CarPosition> list) {
        // The first list passed in is kept by reference; a later, different list has its items
        // copied into that held list, so the first caller's list object changes. Passing the held
        // list again skips the copy.
        if (mHomeCarPosList == null) {
            mHomeCarPosList = list;
        } else if (mHomeCarPosList != list) {
            mHomeCarPosList.clear();
            mHomeCarPosList.addAll(list);
        }
        refreshRealTimeCar();
    }

    /**
     * addToMapForRealTimeCar only draws into an empty list, so removal must come first for a full
     * redraw.
     */
    public void refreshRealTimeCar() {
        removeToMapForRealTimeCar();
        addToMapForRealTimeCar();
    }

    public void removeToMapForRealTimeCar() {
        removeToMap(mRealTimeCarOverlayList);
    }

    public synchronized void addToMapForRealTimeCar() {
        if (mRealTimeCarOverlayList.isEmpty()) {
            List<OverlayOptions> mOverlayOptions = drawCar();
            if (mOverlayOptions != null) {
                for (OverlayOptions mOptions : mOverlayOptions) {
                    mRealTimeCarOverlayList.add(mBaiduMap.addOverlay(mOptions));
                }
            }
        }
    }

    /**
     * 绘制车
     */
    private List<OverlayOptions> drawCar() {
        // Null or empty car data yields null, leaving no car markers.
        if (mHomeCarPosList == null || MaasUtils.isNullOrEmpty(mHomeCarPosList)) {
            return null;
        }
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        for (RealCarLocation.CarPosition mCarPos : mHomeCarPosList) {
            // 位置点
            LatLng mLatLng = mCarPos.getPoint().getCarLatLng();
            float angle = mCarPos.getAngle();
            String iconUrl = mCarPos.getMapPicUrl();
            int carTypeId = mCarPos.getCarTypeId();
            // Only car types 1 and 2 are drawn; any other type is skipped.
            if (carTypeId != 1 && carTypeId != 2) {
                continue;
            }
            // The local bus icon is the default marker icon and is also handed to ImageLoader
            // along with the URL; the marker is centred on its point and rotated by the car's
            // angle.
            int mapPic = R.mipmap.map_real_time_bus;

            MarkerOptions mOptions = new MarkerOptions()
                    .position(mLatLng)//marker覆盖物的地理坐标，此为必选参数
                    .rotate(angle)//marker覆盖物的旋转角度（逆时针），默认值：0.0f
                    .zIndex(10)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_real_time_bus));

            // The callback updates these options, which covers a load finishing before the marker
            // is added, and also every car marker whose position equals this car's coordinates
            // exactly, so two cars at the same point both get the icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                // 异步加载网络图片
                ImageLoader.loadToBitmap(mapPic, iconUrl, bitmap -> {
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    mOptions.icon(carIcon);
                    for (Overlay mOverlay : mRealTimeCarOverlayList) {
                        if (mOverlay instanceof Marker
                                && ((Marker) mOverlay).getPosition().latitude == mLatLng.latitude
                                && ((Marker) mOverlay).getPosition().longitude == mLatLng.longitude) {
                            ((Marker) mOverlay).setIcon(carIcon);
                        }
                    }
                });
            }
            overlayOptionsList.add(mOptions);
        }
        return overlayOptionsList;
    }

    /**
     * Stop options collected by drawMark; addStationMarkerToList() turns them into overlays only
     * when zoomed in.
     */
    private List<MarkerOptions> mMarkerOptionsList = new ArrayList<>();

    /**
     * 图标marker
     */
    private MarkerOptions getIconMarkOptions(int type, LatLng latLng) {
        BitmapDescriptor mBitmapDescriptor = null;
        if (type ==  0) {
            mBitmapDescriptor = getStationBitmapDescriptor(new StationBean(latLng, true, true));
        } else if (type == 1) {
            mBitmapDescriptor = getStationBitmapDescriptor(new StationBean(latLng, false, true));
        } else if (type == 2) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_up_car.png");// 上坐标点
        } else if (type == 3) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_down_car.png");// 下坐标点
        } else if (type == 4) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_transfer.png");// 换乘坐标点label
        }

        if (mBitmapDescriptor == null) {
            return null;
        }
        MarkerOptions optionMark = new MarkerOptions();
        optionMark.position(latLng).zIndex(10)
                .clickable(true)
                .perspective(true)//设置marker是否根据地图的视角变换来呈现“近大远小”效果
                .clickable(true)
                .anchor(0.5f, 0.5f)
                .icon(mBitmapDescriptor);
        return optionMark;
    }

    /**
     * 步行或骑行路线
     */
    private PolylineOptions getWalkOrBikeRouteMarkOptions(int planType, List<LatLng> latLngList) {
        VehicleInfo vehicleInfo = new VehicleInfo();
        // planType 1 maps to vehicle type 5 (walk texture); every other planType maps to 101 (bike
        // texture).
        vehicleInfo.setType(planType == 1 ? 5 : 101);
        return getRouteMarkOptions(vehicleInfo, latLngList);
    }

    /**
     * 路线
     */
    private PolylineOptions getRouteMarkOptions(VehicleInfo vehicleInfo, List<LatLng> latLngList) {
        // Points are appended before the checks below, so a step whose type has no texture still
        // counts toward mLatLngList and the zoom callback.
        mLatLngList.addAll(latLngList);
        int type =  vehicleInfo.getType();
        String iconName = null;
        // Only types 100, 5 and 101 have a texture; any other type, or an empty point list,
        // returns null.
        if (type == 100) {
            iconName = "line_rb_rt.png";// 公交
        } else if (type == 5) {
            iconName = "line_walk.png";// 步行
        } else if (type == 101) {
            iconName = "line_bicycle.png";// 单车
        }

        if (TextUtils.isEmpty(iconName) || MaasUtils.isNullOrEmpty(latLngList)) {
            return null;
        }

        // 笔触显示箭号纹理贴图，用于指定 Polyline 上是否使用多段 texture 进行纹理映射
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromAsset(iconName);
        // 绘制分界线
        OverlayOptions polygonOptions = new PolylineOptions()
                .points(latLngList)
                .width(20)//折线的宽度，以像素为单位。
                .clickable(false)
                .dottedLine(true)
                .customTexture(bitmapDescriptor)
                .zIndex(4);
        // Built as PolylineOptions, so the cast holds; zIndex 4 keeps routes below the markers at
        // 10.
        return (PolylineOptions) polygonOptions;
    }

    /**
     * 移除
     */
    public void removeStationMarkerToList() {
        removeToMap(mStationOverlayList);
    }

    /**
     * 添加
     */
    public void addStationMarkerToList() {
        // Does nothing when no stop options are stored; otherwise each option becomes a map
        // overlay recorded in mStationOverlayList.
        if (MaasUtils.isNoNullForList(mMarkerOptionsList)) {
            if (MaasUtils.isNoNullForList(mStationOverlayList)) {
                mStationOverlayList.clear();
            }

            for (MarkerOptions mOverlayOptions: mMarkerOptionsList) {
                mStationOverlayList.add(mBaiduMap.addOverlay(mOverlayOptions));
            }
        }
    }

    /**
     * 绘制marker
     */
    private void addStationMarkerToList(StationBean stationBean) {
        // Only stores the options; the marker reaches the map when addStationMarkerToList() runs
        // at zoom 15.5 or more.
        MarkerOptions mOptions = getMarkerOptions(stationBean);
        mMarkerOptionsList.add(mOptions);
    }

    private MarkerOptions getMarkerOptions(StationBean stationBean) {
        MarkerOptions optionMark = new MarkerOptions();
        optionMark.position(stationBean.getLatLng()).zIndex(10)
                .clickable(true)
                .perspective(true)//设置marker是否根据地图的视角变换来呈现“近大远小”效果
                .clickable(true)
                .anchor(0.5f, 0.5f)
                .icon(getStationBitmapDescriptor(stationBean));
        return optionMark;
    }

    /**
     * 站点文字
     * @param stationBean
     * @return
     */
    private BitmapDescriptor getStationBitmapDescriptor(StationBean stationBean) {
        // Inflated without a parent; executePendingBindings applies the StationBean before
        // fromView snapshots the view.
        LayoutTrafficStationBinding marker = DataBindingUtil.inflate(mActivity.getLayoutInflater(),
                R.layout.layout_traffic_station, null, false);

        marker.setData(stationBean);

        marker.executePendingBindings();
        return BitmapDescriptorFactory.fromView(marker.getRoot());
    }

    /**
     * Every route point passed to getRouteMarkOptions for the current plan; cleared in
     * setOperationAreaBean.
     */
    private List<LatLng> mLatLngList = new ArrayList<>();

    /**
     * 绘制地图
     */
    private List<OverlayOptions> drawMark() {
        if (mOrderRouteBean == null || mOrderRouteBean.getUserRoutePlan() == null || MaasUtils.isNullOrEmpty(mOrderRouteBean.getUserRoutePlan().getRoutePlan().getSteps())) { // 验证方案
            return null;
        }
        // 整体路线
        UserRoutePlan mUserRoutePlan = mOrderRouteBean.getUserRoutePlan();
        // 各个阶段
        List<List<UserRoutePlan.RoutePlan.Steps>> stepsList = mUserRoutePlan.getRoutePlan().getSteps();
        if (MaasUtils.isNullOrEmpty(stepsList)) { //验证步骤
            return null;
        }

        // planType 3 draws each step on its own with transfer markers; other plan types get only
        // start and end markers and one combined line.
        int planType = mUserRoutePlan.getRoutePlan().getPlanType(); // 1步行，2自行车，3公共交通

        List<LatLng> latLngList = new ArrayList<>();
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        // Index of the most recent alighting marker (type 3), kept so a following zero-length walk
        // can drop it; each middle walk or bike step clears it.
        int transferIndex = -1;
        // Trace for planType 3 with steps walk, bus, zero-length walk, bus, walk: step 0 adds
        // start and boarding markers; step 1 adds an alighting marker and records its index; step
        // 2 removes that marker and adds a transfer marker; step 3 adds another alighting marker;
        // step 4 adds the end marker.
        for (int i = 0; i < stepsList.size(); i++) {
            List<UserRoutePlan.RoutePlan.Steps> mSteps = stepsList.get(i);
            // 二级数组
            if (MaasUtils.isNullOrEmpty(mSteps)) {
                // An empty inner group returns null and drops the options built so far, though
                // stops and points already appended to mMarkerOptionsList and mLatLngList stay
                // there.
                return null ;
            }
            // Only the first step of each group is used.
            UserRoutePlan.RoutePlan.Steps mStep = mSteps.get(0);

            VehicleInfo mVehicleInfo = mStep.getVehicleInfo();

            int type = mVehicleInfo.getType(); // 101骑行，5步行，100公交。
            if (i == 0) { // 开始位置
                // 起点
                OverlayOptions mStartOverlayOptions = getIconMarkOptions(0, mStep.getStartLocation().getLatlng());
                overlayOptionsList.add(mStartOverlayOptions);
                // A single-step plan gets its end marker here, since the last-step branch below is
                // never reached.
                if (stepsList.size() == 1) {
                    overlayOptionsList.add(getIconMarkOptions(1, mStep.getEndLocation().getLatlng()));
                }

                // In a transit plan a first walk ends at a boarding marker; a first bus or bike
                // ride ends at an alighting marker whose index is recorded.
                if (planType == 3) {
                    if (type == 5) {
                        LatLng finalEndLatLng = mStep.getEndLocation().getLatlng();
                        OverlayOptions mEndOverlayOptions = getIconMarkOptions(2, finalEndLatLng);
                        overlayOptionsList.add(mEndOverlayOptions);
                    } else if (type == 100 || type == 101) {
                        LatLng finalStartLatLng = mStep.getEndLocation().getLatlng();
                        OverlayOptions mStartOverlayOptions1 = getIconMarkOptions(3, finalStartLatLng);
                        overlayOptionsList.add(mStartOverlayOptions1);
                        transferIndex = overlayOptionsList.size() - 1;
                    }
                }

            } else if (i + 1 == stepsList.size()) {
                // 终点
                LatLng finalEndLatLng = mStep.getEndLocation().getLatlng();
                // The last step always ends with the end marker, whatever its type.
                OverlayOptions mEndOverlayOptions = getIconMarkOptions(1, finalEndLatLng);
                overlayOptionsList.add(mEndOverlayOptions);
            } else {
                if (planType == 3) {
                    if (type == 5 || type == 101) {
                        if (type == 5) {
                            // For a zero-length walk, the alighting marker recorded by the
                            // previous ride is removed, leaving the transfer marker added below in
                            // its place.
                            if (mStep.getDistance() == 0) {
                                if (overlayOptionsList.size() > 0 && transferIndex > -1) {
                                    overlayOptionsList.remove(transferIndex);
                                }
                            }
                        }
                        transferIndex = -1;
                        LatLng finalEndLatLng = mStep.getEndLocation().getLatlng();
                        OverlayOptions mStartOverlayOptions1 = getIconMarkOptions(4, finalEndLatLng);
                        overlayOptionsList.add(mStartOverlayOptions1);
                    } else {
                        // Any other middle step, such as a bus ride, ends at an alighting marker
                        // whose index is recorded.
                        LatLng finalStartLatLng = mStep.getEndLocation().getLatlng();
                        OverlayOptions mStartOverlayOptions1 = getIconMarkOptions(3, finalStartLatLng);
                        overlayOptionsList.add(mStartOverlayOptions1);
                        transferIndex = overlayOptionsList.size() - 1;
                    }
                }
            }
            // 绘制路线
            if (mStep.getDistance() > 0) {
                if (planType == 3) {
                    OverlayOptions mOverlayOptions = getRouteMarkOptions(mVehicleInfo, mStep.getPoints());
                    if (mOverlayOptions != null) {
                        overlayOptionsList.add(mOverlayOptions);
                    }
                } else {
                    latLngList.addAll(mStep.getPoints());
                }
            }
            // Stops are collected for types 3 and 100 in any plan type, but only as stored
            // options.
            if ((type == 3 || type == 100) && mVehicleInfo.getDetail() != null) {
                List<VehicleInfo.Detail.StopInfo> stopInfoList = mVehicleInfo.getDetail().getStopInfo();
                if (MaasUtils.isNoNullForList(stopInfoList)) {
                    for (VehicleInfo.Detail.StopInfo mStopInfo : stopInfoList) {
                        LatLng position = mStopInfo.getStopLocation().getLatlng();
                        String toStop = mStopInfo.getStopName();
                        StationBean mStationBean = new StationBean(toStop, position);
                        addStationMarkerToList(mStationBean);
                    }
                }
            }
        }

        // Non-transit plans get a single walk or bike line over all gathered points.
        if (planType != 3 && latLngList.size() > 0) {
            overlayOptionsList.add(getWalkOrBikeRouteMarkOptions(planType, latLngList));
        }
        return overlayOptionsList;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * True while stop markers from mMarkerOptionsList are on the map.
     */
    boolean isShowMark;
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        float zoom = mapStatus.zoom;
        MaasLogger.d("地图缩放的级别：" + zoom);

        // Acting only when zoom crosses 15.5 avoids duplicates: ending at 16 after 14 adds the
        // stops once, staying at or above 15.5 adds nothing, and ending at 15 removes them.
        if(zoom >= 15.5f) {
            if (!isShowMark) {
                isShowMark = true;
                addStationMarkerToList();
            }
        } else if (isShowMark) {
            isShowMark = false;
            removeStationMarkerToList();
        }
    }

    public void zoomToSpan() {
        // 所有点
        if (mBaiduMap == null) {
            return;
        }

        // With a callback set, the camera is not moved here; the caller receives the live
        // mLatLngList.
        if (mZoomCallback != null) {
            mZoomCallback.accept(mLatLngList);
        } else {
            if (mRouteOverlayList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Overlay mOverlay : mRouteOverlayList) {
                    // Only Marker overlays form the bounds, so route lines are ignored.
                    if (!(mOverlay instanceof Marker)) {
                        continue;
                    }
                    Marker mMarker = (Marker) mOverlay;
                    builder.include(mMarker.getPosition());
                }

                MapStatus mapStatus = mBaiduMap.getMapStatus();
                if (mapStatus != null) {
                    // Fits the bounds into a region 400 px smaller than the map window each way,
                    // applied at once rather than after a delay.
                    int width = mapStatus.winRound.right - mBaiduMap.getMapStatus().winRound.left - 400;
                    int height = mapStatus.winRound.bottom - mBaiduMap.getMapStatus().winRound.top - 400;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
                }
            }

        }
    }

    /**
     * Must be set before setOperationAreaBean to affect the initial framing, since zoomToSpan runs
     * inside that call.
     */
    public void setZoomCallback(Consumer<List<LatLng>> zoomCallback) {
        mZoomCallback = zoomCallback;
    }
}
