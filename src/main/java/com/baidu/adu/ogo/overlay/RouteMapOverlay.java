/*
 * Draws a planned route from a RouteBean onto a Baidu map and keeps its stop markers in step with
 * the zoom level. setOperationAreaBean is the entry point: it clears the old overlays and lists,
 * then addToMap calls drawMark to build start, end and transfer icons plus textured polylines, and
 * zoomToSpan fits the view. Bus stop markers for type 3 and 100 legs are only prepared as
 * MarkerOptions while drawing. onMapStatusChangeFinish adds them when zoom reaches 15.5 and
 * removes them below that, with isShowMark preventing repeats. Every polyline point list is also
 * collected in mLatLngList for the optional zoom callback.
 */
package com.baidu.adu.ogo.overlay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;

import com.baidu.adu.ogo.bean.RouteBean;
import com.baidu.adu.ogo.bean.StationBean;
import com.baidu.adu.ogo.bean.VehicleInfo;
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

/**
 * Implements the map status listener so that the end of each zoom or pan can show or hide the stop
 * markers.
 */
public class RouteMapOverlay implements BaiduMap.OnMapStatusChangeListener {

    private String openCityTag = "open_city_tag";

    private Activity mActivity;
    private RouteBean mRouteBean;
    private List<Overlay> mRouteOverlayList = new ArrayList<>();//路线覆盖物集合
    private List<Overlay> mStationOverlayList = new ArrayList<>();//站点覆盖物集合
    private List<MarkerOptions> mMarkerOptionsList = new ArrayList<>();//站点MarkerOptions集合
    private List<LatLng> mLatLngList = new ArrayList<>();//路线点坐标点集合
    private BaiduMap mBaiduMap;
    /**
     * True while the stop overlays are on the map, so add and remove run only when the zoom
     * crosses the threshold, not on every status change.
     */
    boolean isShowMark;//是否正在展示站点
    /**
     * When set, zoomToSpan hands it the collected route points instead of fitting the map itself.
     */
    private Consumer<List<LatLng>> mZoomCallback;

    /**
     * Registers this object as the map's status-change listener at construction, so stop marker
     * toggling works without a separate call.
     */
    public RouteMapOverlay(BaiduMap map, Activity activity) {
        mBaiduMap = map;
        mActivity = activity;
        map.setOnMapStatusChangeListener(this);
    }

    /**
     * Returns the live list, which setOperationAreaBean clears and refills on every new route.
     */
    public List<LatLng> getLatLngList() {
        return mLatLngList;
    }

    /**
     * 设置路线数据并将路线覆盖物绘制到地图上
     */
    public void setOperationAreaBean(RouteBean bean) {
        // Resetting the flag first lets the next zoom finish at 15.5 or above add the new route's
        // stop markers. The lists are cleared before addToMap because drawMark appends to them.
        // Removing the route overlays also empties mRouteOverlayList, which addToMap needs before
        // it will draw.
        isShowMark = false;
        mRouteBean = bean;
        mLatLngList.clear();
        mMarkerOptionsList.clear();
        removeToMap(mRouteOverlayList);
        removeToMap(mStationOverlayList);
        addToMap();
        zoomToSpan();
    }

    public void addToMap() {
        // Draws only when no route overlays exist, so a repeated call does not stack duplicates.
        // Null options are skipped because the icon and polyline builders return null for unknown
        // types or empty points.
        if (mRouteOverlayList.isEmpty()) {
            List<OverlayOptions> overlays = drawMark();
            if (MaasUtils.isNoNullForList(overlays)) {
                for (OverlayOptions o : overlays) {
                    if (o == null) continue;
                    mRouteOverlayList.add(mBaiduMap.addOverlay(o));
                }
            }
        }
    }

    /**
     * 将集合中的覆盖物从地图上删除并清空集合
     */
    private void removeToMap(List<Overlay> list) {
        // The list is cleared only after each overlay has been removed from the map, so no overlay
        // is dropped from tracking while it is still drawn.
        if (mBaiduMap == null || MaasUtils.isNullOrEmpty(list)) return;
        for (Overlay overlay : list) {
            overlay.remove();
        }
        list.clear();
    }

    /**
     * 获取Marker
     *
     * @param type     0.普通起点；1.普通终点；2.公交起点；3.公交终点；4.公交停靠点
     * @param latLng   经纬度
     */
    private MarkerOptions getIconMarkOptions(int type, LatLng latLng) {
        // A type outside 0 to 4 leaves the descriptor null, and the method returns null. Types 0
        // and 1 render the station layout with a StationBean marked as start only for type 0.
        BitmapDescriptor bitmapDescriptor = null;
        switch (type) {
            case 0://普通起点
            case 1://普通终点
                bitmapDescriptor = getStationBitmapDescriptor(new StationBean(latLng, type == 0, true));
                break;
            case 2://公交起点
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_up_car.png");
                break;
            case 3://公交终点
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_down_car.png");
                break;
            case 4://公交停靠点
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("station_transfer.png");
                break;
        }
        if (bitmapDescriptor == null) return null;
        MarkerOptions options = new MarkerOptions();
        options.position(latLng)
                .zIndex(10)
                .clickable(true)
                .perspective(true)
                .clickable(true)
                .anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor);
        return options;
    }

    /**
     * 获取步行或者骑行覆盖物图层数据
     *
     * @param planType 方案类型，1时按步行绘制，其他按骑行绘制
     */
    private PolylineOptions getWalkOrBikeRouteMarkOptions(int planType, List<LatLng> list) {
        VehicleInfo vehicleInfo = new VehicleInfo();
        // Plan type 1 maps to vehicle type 5, the walk texture. Any other plan type maps to 101,
        // the bicycle texture, so one polyline path serves both cases.
        vehicleInfo.setType(planType == 1 ? 5 : 101);
        return getRouteMarkOptions(vehicleInfo, list);
    }

    /**
     * 获取图层绘制类型
     *
     * @param vehicleInfo 交通工具
     * @return {@link PolylineOptions}
     */
    private PolylineOptions getRouteMarkOptions(VehicleInfo vehicleInfo, List<LatLng> list) {
        // Points are recorded before the texture check, so a leg that ends up with no polyline
        // still counts toward the zoom callback's points.
        mLatLngList.addAll(list);
        String filePath = null;
        switch (vehicleInfo.getType()) {
            case 3://公交车
                VehicleInfo.Detail detail = vehicleInfo.getDetail();
                if (detail != null) {
                    filePath = getBusType(detail.getType());
                }
                break;
            case 5://步行
                filePath = "line_walk.png";
                break;
            case 100:
                filePath = "line_rb_rt.png";
                break;
            case 101://骑行
                filePath = "line_bicycle.png";
                break;
        }
        // A null return means no texture is known for the type, or there are no points. drawMark
        // adds the null and addToMap skips it.
        if (TextUtils.isEmpty(filePath) || MaasUtils.isNullOrEmpty(list)) return null;
        return new PolylineOptions().points(list).width(20)
                .clickable(false)
                .dottedLine(true)
                .customTexture(BitmapDescriptorFactory
                        .fromAsset(filePath))
                .zIndex(4);
    }

    /**
     * 将站点覆盖物从地图上移除
     */
    public void removeStationMarkerToList() {
        removeToMap(mStationOverlayList);
    }

    /**
     * Runs when the zoom first reaches the threshold. It builds one overlay per prepared
     * MarkerOptions and keeps them in mStationOverlayList so removeStationMarkerToList can take
     * them off later.
     */
    public void addStationMarkerToList() {
        if (MaasUtils.isNoNullForList(mMarkerOptionsList)) {
            if (MaasUtils.isNoNullForList(mStationOverlayList)) {
                mStationOverlayList.clear();
            }
            for (MarkerOptions o : mMarkerOptionsList) {
                mStationOverlayList.add(mBaiduMap.addOverlay(o));
            }
        }
    }

    /**
     * 生成站点MarkerOptions并加入集合
     */
    private void addStationMarkerToList(String name, LatLng latLng) {
        // Stop markers use the named StationBean form, so the rendered layout shows the stop name.
        MarkerOptions options = getMarkerOptions(new StationBean(name, latLng));
        mMarkerOptionsList.add(options);
    }

    /**
     * 获取MarkerOptions
     */
    private MarkerOptions getMarkerOptions(StationBean bean) {
        MarkerOptions options = new MarkerOptions();
        options.position(bean.getLatLng())
                .zIndex(10)
                .clickable(true)
                .perspective(true)
                .clickable(true)
                .anchor(0.5f, 0.5f)
                .icon(getStationBitmapDescriptor(bean));
        return options;
    }

    /**
     * 获取站台View的bitmap
     */
    private BitmapDescriptor getStationBitmapDescriptor(StationBean stationBean) {
        // The layout is inflated without a parent. executePendingBindings applies the data at
        // once, so fromView snapshots a view that already shows the station.
        LayoutTrafficStationBinding stationBinding = DataBindingUtil.inflate(mActivity.getLayoutInflater(), R.layout.layout_traffic_station, null, false);
        stationBinding.setData(stationBean);
        stationBinding.executePendingBindings();
        return BitmapDescriptorFactory.fromView(stationBinding.getRoot());
    }

    /**
     * Only the first step of each group is used. For plan type 3 each leg gets its own polyline
     * with its vehicle's texture. Other plan types merge all leg points into one walk or bike line
     * at the end. Returns null when the route, its current item, or any step group is missing or
     * empty.
     */
    private List<OverlayOptions> drawMark() {
        if (mRouteBean == null || mRouteBean.getCurrItem() == null || MaasUtils.isNullOrEmpty(mRouteBean.getCurrItem().getSteps())) {
            return null;
        }
        RouteBean.CurrItem currItem = mRouteBean.getCurrItem();
        List<List<RouteBean.CurrItem.Steps>> stepGroups = currItem.getSteps();
        if (MaasUtils.isNullOrEmpty(stepGroups)) return null;
        int planType = currItem.getPlanType();//路线类型
        List<LatLng> latLngList = new ArrayList<>();//图层点集合

        //绘制图层集合
        List<OverlayOptions> list = new ArrayList<>();
        // Stays -1 until a type 100 or 101 step, or a non-walk, non-bike middle step, adds a type
        // 3 icon, and goes back to -1 after each middle walk or bike step.
        int lastRbStartIconIndex = -1;//上一个公交终点图标在集合中的位置
        for (int i = 0; i < stepGroups.size(); i++) {
            List<RouteBean.CurrItem.Steps> groupSteps = stepGroups.get(i);
            if (MaasUtils.isNullOrEmpty(groupSteps)) {
                // An empty group aborts the whole drawing. Points and stop MarkerOptions gathered
                // from earlier groups stay in their lists.
                return null;
            }
            RouteBean.CurrItem.Steps steps = groupSteps.get(0);
            VehicleInfo vehicleInfo = steps.getVehicleInfo();
            int vehicleType = vehicleInfo.getType();
            //判断绘制起点/终点图层
            if (i == 0) {//起点
                //添加起点图标
                if ("2".equals(mRouteBean.getStartIsMyLocation())) {
                    list.add(getIconMarkOptions(0, steps.getStartLocation().getLatlng()));
                }
                // With one group, the same step also gets the end icon at its end location.
                if (stepGroups.size() == 1) {
                    list.add(getIconMarkOptions(1, steps.getEndLocation().getLatlng()));
                }
                // In a composite trip, a walking first leg ends at a boarding icon (type 2). A
                // type 100 or 101 first leg ends at a ride-end icon (type 3), and its index is
                // kept so a following zero-distance walk can replace it.
                if (planType == 3) {//如果是复合出行
                    if (vehicleType == 5) {//添加bus起点
                        list.add(getIconMarkOptions(2, steps.getEndLocation().getLatlng()));
                    } else if (vehicleType == 100 || vehicleType == 101) {
                        list.add(getIconMarkOptions(3, steps.getEndLocation().getLatlng()));
                        lastRbStartIconIndex = list.size() - 1;
                    }
                }
            } else {//中途站
                // The last group always gets the end icon, so it never gets a transfer icon.
                if (i + 1 == stepGroups.size()) {//判断是否是终点
                    list.add(getIconMarkOptions(1, steps.getEndLocation().getLatlng()));
                } else if (planType == 3) {//判断是否是复合路径  添加bus中转站点
                    if (vehicleType == 5 || vehicleType == 101) {//途径点
                        // A zero-distance walk right after a ride-end icon drops that earlier
                        // icon, so the stop icon added below takes its place. Nothing before the
                        // icon is removed, so the index still points at it.
                        if (vehicleType == 5 && steps.getDistance() == 0 && list.size() > 0 && lastRbStartIconIndex > -1) {
                            // The index is an int, so the remove call is by position. Example:
                            // with no start icon, a bike first leg puts its icon at 0 and its line
                            // at 1. A zero-distance walk then removes position 0 and appends a
                            // stop icon.
                            list.remove(lastRbStartIconIndex);
                        }
                        lastRbStartIconIndex = -1;
                        list.add(getIconMarkOptions(4, steps.getEndLocation().getLatlng()));
                    } else {//换乘终点
                        list.add(getIconMarkOptions(3, steps.getEndLocation().getLatlng()));
                        lastRbStartIconIndex = list.size() - 1;
                    }
                }
            }
            //开始绘制路线图层
            if (steps.getDistance() > 0) {//距离是0的时候不绘制
                if (planType == 3) {
                    list.add(getRouteMarkOptions(vehicleInfo, steps.getPoints()));
                } else {//不是复合路径只需要点的集合
                    latLngList.addAll(steps.getPoints());
                }
            }
            //添加公交站点
            if ((vehicleType == 3 || vehicleType == 100) && vehicleInfo.getDetail() != null) {//如果存在公交站点数据
                List<VehicleInfo.Detail.StopInfo> stopInfoList = vehicleInfo.getDetail().getStopInfo();
                if (MaasUtils.isNoNullForList(stopInfoList)) {
                    for (VehicleInfo.Detail.StopInfo info : stopInfoList) {
                        LatLng latLng = info.getStopLocation().getLatlng();
                        addStationMarkerToList(info.getStopName(), latLng);
                    }
                }
            }
        }
        // Non-composite routes get a single polyline over all merged points, appended after every
        // icon.
        if (planType != 3 && latLngList.size() > 0) {//从起点到终点（无需换乘）
            list.add(getWalkOrBikeRouteMarkOptions(planType, latLngList));
        }
        return list;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Example: finishing at zoom 16 after 15 adds the stop markers, and returning to 15
        // removes them. Moves that stay on one side of 15.5 change nothing.
        float level = mapStatus.zoom;
        MaasLogger.d("地图缩放的级别：" + level);
        if (level >= 15.5f) {//展示所有站台等marker
            if (!isShowMark) {
                isShowMark = true;
                addStationMarkerToList();
            }
        } else {//移除站台marker
            if (isShowMark) {
                isShowMark = false;
                removeStationMarkerToList();
            }
        }
    }

    /**
     * 缩放地图使所有Overlay都在合适的视野内, 注：该方法只对Marker类型的overlay有效
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        // A set callback replaces the default fitting entirely and receives the live point list.
        if (mZoomCallback != null) {
            mZoomCallback.accept(mLatLngList);
        } else {
            if (mRouteOverlayList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Only Marker overlays feed the bounds, so polylines do not affect the fitted
                // area.
                for (Overlay overlay : mRouteOverlayList) {
                    if (overlay instanceof Marker) {
                        builder.include(((Marker) overlay).getPosition());
                    }
                }
                MapStatus mapStatus = mBaiduMap.getMapStatus();
                if (mapStatus != null) {
                    // Takes the window width and height and subtracts 400 from each. For example,
                    // a 1080 by 1920 window gives 680 and 1520, which are passed as the second and
                    // third arguments.
                    int paddingX = (mapStatus.winRound.right - mBaiduMap.getMapStatus().winRound.left) - 400;
                    int paddingY = (mapStatus.winRound.bottom - mBaiduMap.getMapStatus().winRound.top) - 400;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory
                            .newLatLngBounds(builder.build(), paddingX, paddingY));
                }
            }
        }
    }

    /**
     * Set this before setOperationAreaBean so that its zoomToSpan call already uses the callback.
     */
    public void setZoomCallback(Consumer<List<LatLng>> zoomCallback) {
        mZoomCallback = zoomCallback;
    }

    /**
     * 获取不同类型的公交展示图片
     *
     * @param busType 公交类型
     * @return assets目录下的png图片路径，未知类型返回null
     */
    private String getBusType(int busType) {
        // Unknown bus types return null, so getRouteMarkOptions draws no polyline for that leg.
        String filePath = null;
        switch (busType) {
            case 1:
            case 12:
            case 13:
                filePath = "line_subway.png";
                break;
            case 3:
                filePath = "line_tram.png";
                break;
            case 8:
                filePath = "line_ship.png";
                break;
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 14:
                filePath = "line_tradition_bus.png";
                break;
        }
        return filePath;
    }
}
