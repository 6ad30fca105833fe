/*
 * Manages map layers that swap with zoom level and reports where the user dragged the map. The
 * map's status-change and touch callbacks land here: touch down and move set flags, and the drag
 * is forwarded to a listener. When a drag ends, the map center is reverse-geocoded, and the place
 * name and coordinates are sent to the uni-app side as a "mapChange" event. Each finished status
 * change picks one layer: city markers below zoom 9, operation areas from 9 to under 12, and live
 * cars from 12 up. Each layer records its overlays in a list; adding is skipped while the list is
 * non-empty, and removing clears it.
 */
package com.baidu.adu.ogo.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.databinding.DataBindingUtil;

import com.baidu.adu.ogo.bean.HomeCarPosBean;
import com.baidu.adu.ogo.bean.MapSelectBean;
import com.baidu.adu.ogo.bean.OpenCityBean;
import com.baidu.adu.ogo.bean.OperationAreaBean;
import com.baidu.adu.ogo.utils.BaiduMapUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.blankj.utilcode.util.ConvertUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uni.dcloud.io.uniplugin_component.R;
import uni.dcloud.io.uniplugin_component.databinding.MarkerCityBinding;

public class MainMapOverlay implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener {

    private GeoCoder mGeoCoder = null;
    private BaiduMap mBaiduMap;
    private Activity mActivity;
    private MapSelectBean mMapSelectBean;
    private String openCityTag = "open_city_tag";
    /**
     * Gates both the drag notification and the reverse geocoding. It can be switched off from
     * outside and is set back to true by every touch move.
     */
    private boolean isEnableGeoCoder = true;
    /**
     * isUseMove and isUseDown are set by touch events and cleared once a drag has been reported,
     * so one gesture triggers each report at most once.
     */
    private boolean isUseMove;
    private boolean isUseDown;

    private OperationAreaBean mOperationAreaBean;
    /**
     * Overlays currently added per layer. They are used both to skip re-adding a layer and to
     * remove it later.
     */
    List<Overlay> mOperationAreaOverlayList = new ArrayList<>();
    private List<OpenCityBean> mOpenCityBeanList;
    List<Overlay> mOpenCityOverlayList = new ArrayList<>();
    private List<HomeCarPosBean> mHomeCarPosList;
    List<Overlay> mRealTimeCarOverlayList = new ArrayList<>();
    private UniSDKInstance mUniSDKInstance;
    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener;


    public void setEnableGeoCoder(boolean enableGeoCoder) {
        isEnableGeoCoder = enableGeoCoder;
    }

    /**
     * Installs this object as the map's status-change and touch listener. The listener passed in
     * receives forwarded calls without a null check, so it must not be null.
     */
    public MainMapOverlay(BaiduMap baiduMap, Activity activity, UniSDKInstance uniSDKInstance,
                          MapSelectBean mapSelectBean, BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener) {
        mBaiduMap = baiduMap;
        mActivity = activity;
        mMapSelectBean = mapSelectBean;
        mUniSDKInstance = uniSDKInstance;
        mOnMapStatusChangeListener = onMapStatusChangeListener;
        mGeoCoder = GeoCoder.newInstance();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapTouchListener(this);
    }

    public void setOperationAreaBean(OperationAreaBean operationAreaBean) {
        mOperationAreaBean = operationAreaBean;
    }

    public void setOpenCityBean(List<OpenCityBean> openCityBeanList) {
        mOpenCityBeanList = openCityBeanList;
    }

    /**
     * The first list is kept by reference. A later, different list is copied into it with clear
     * and addAll, so the stored list must be mutable; passing the same list again changes nothing.
     * Cars are redrawn at once only at zoom 12 or above, the band where that layer is shown.
     */
    public void setRealTimeCarBean(List<HomeCarPosBean> homeCarPosList) {
        if (mHomeCarPosList == null) {
            mHomeCarPosList = homeCarPosList;
        } else if (mHomeCarPosList != homeCarPosList) {
            mHomeCarPosList.clear();
            mHomeCarPosList.addAll(homeCarPosList);
        }
        if (mBaiduMap.getMapStatus().zoom >= 12) {
            refreshRealTimeCar();
        }
    }

    /**
     * Removal comes first because addToMapForRealTimeCar does nothing while its list still holds
     * overlays.
     */
    public void refreshRealTimeCar() {
        removeToMapForRealTimeCar();
        addToMapForRealTimeCar();
    }

    /**
     * Draws only when no area overlays are recorded, so repeated calls while zoomed in add nothing
     * twice. A null from the draw step leaves the list empty, and the next call tries again.
     */
    public void addToMapForArea() {
        if (mOperationAreaOverlayList.isEmpty()) {
            List<OverlayOptions> overlayOptions = drawOperationArea();
            if (overlayOptions != null) {
                for (OverlayOptions overlayOption : overlayOptions) {
                    mOperationAreaOverlayList.add(mBaiduMap.addOverlay(overlayOption));
                }
            }
        }

    }

    public void addToMapForOpenCity() {
        if (mOpenCityOverlayList.isEmpty()) {
            List<OverlayOptions> overlayOptions = drawOpenCityTitle();
            if (overlayOptions != null) {
                for (OverlayOptions overlayOption : overlayOptions) {
                    mOpenCityOverlayList.add(mBaiduMap.addOverlay(overlayOption));
                }
            }
        }
    }

    public synchronized void addToMapForRealTimeCar() {
        if (mRealTimeCarOverlayList.isEmpty()) {
            List<OverlayOptions> overlayOptions = drawCar();
            if (overlayOptions != null) {
                for (OverlayOptions overlayOption : overlayOptions) {
                    mRealTimeCarOverlayList.add(mBaiduMap.addOverlay(overlayOption));
                }
            }
        }
    }

    public void removeToMapForArea() {
        removeToMap(mOperationAreaOverlayList);
    }

    public void removeToMapForOpenCity() {
        removeToMap(mOpenCityOverlayList);
    }

    public void removeToMapForRealTimeCar() {
        removeToMap(mRealTimeCarOverlayList);
    }

    /**
     * Removes each overlay from the map and then empties the list, which lets the matching add
     * method draw again. A null map or an empty list does nothing.
     */
    private void removeToMap(List<Overlay> OverlayList) {
        if (mBaiduMap != null && !MaasUtils.isNullOrEmpty(OverlayList)) {
            for (Overlay overlay : OverlayList) {
                overlay.remove();
            }
            OverlayList.clear();
        }
    }


    /**
     * Strips every 市 character from the title, fills the marker_city layout through data binding
     * and snapshots the view as a bitmap. executePendingBindings makes the name appear in the view
     * before fromView renders it.
     */
    private BitmapDescriptor getStationBitmapDescriptor(String title) {
        if (!TextUtils.isEmpty(title)) {
            title = title.replace("市", "");
        }
        MarkerCityBinding markerBinding = DataBindingUtil.inflate(mActivity.getLayoutInflater(), R.layout.marker_city, null, false);
        markerBinding.setName(title);
        markerBinding.setShowCircle(true);
        markerBinding.executePendingBindings();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerBinding.getRoot());
        return bitmapDescriptor;
    }

    /**
     * Produces up to three options per geofence: a translucent filled polygon, a textured 2dp
     * outline over the same points, and a name marker when the fence has a title position. Returns
     * null when there is no bean or no geofence.
     */
    private List<OverlayOptions> drawOperationArea() {
        if (mOperationAreaBean == null || MaasUtils.isNullOrEmpty(mOperationAreaBean.getGeofenceList())) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (OperationAreaBean.GeofenceList geofenceList : mOperationAreaBean.getGeofenceList()) {
            List<LatLng> pointList = geofenceList.getPoints();
            PolygonOptions polygonOptions = new PolygonOptions()
                    .points(pointList)
                    .fillColor(Color.parseColor("#332474FF"));
            overlayOptions.add(polygonOptions);

            PolylineOptions polylineOptions = new PolylineOptions()
                    .points(pointList)
                    .width((int)ConvertUtils.dp2px(2))
                    .focus(true)
                    .customTexture(BitmapDescriptorFactory.fromAsset("area_line.png"))
                    .zIndex(0);
            overlayOptions.add(polylineOptions);

            LatLng latLng = geofenceList.getTitleLatLng();
            BitmapDescriptor bitmapDescriptor = getStationBitmapDescriptor(geofenceList.getGeofenceName());
            // 在地图上添加Marker，并显示
            if (latLng != null && bitmapDescriptor != null) {
                MarkerOptions marker = new MarkerOptions().position(latLng)
                        .perspective(true)
                        .yOffset(ConvertUtils.dp2px(-3.5f))
                        .clickable(true)
                        .anchor(0.025f, 1.0f)
                        .icon(bitmapDescriptor);
                overlayOptions.add(marker);
            }
        }
        return overlayOptions;
    }

    /**
     * Produces one name marker per open city that has a position; cities without a position are
     * skipped. Returns null for a null or empty list.
     */
    private List<OverlayOptions> drawOpenCityTitle() {
        if (mOpenCityBeanList == null || MaasUtils.isNullOrEmpty(mOpenCityBeanList)) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (OpenCityBean openCityBean : mOpenCityBeanList) {
            LatLng latLng = openCityBean.getCityLatLng();
            BitmapDescriptor bitmapDescriptor = getStationBitmapDescriptor(openCityBean.getCityName());
            // 在地图上添加Marker，并显示
            if (latLng != null && bitmapDescriptor != null) {
                MarkerOptions marker = new MarkerOptions().position(latLng)
                        .perspective(true)
                        .yOffset(ConvertUtils.dp2px(-3.5F))
                        .clickable(true)
                        .anchor(0.025f, 1.0f)
                        .icon(bitmapDescriptor);
                overlayOptions.add(marker);
            }
        }
        return overlayOptions;
    }

    /**
     * Cars whose type id is not 1 or 2 are skipped. Each marker is centered on its car and rotated
     * by the car's angle. Its zIndex of 10 puts it above the area outline at 0.
     */
    private List<OverlayOptions> drawCar() {
        if (mHomeCarPosList == null || MaasUtils.isNullOrEmpty(mHomeCarPosList)) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (HomeCarPosBean carBean : mHomeCarPosList) {
            LatLng latLng = carBean.getCarLatLng();
            float angle = carBean.getCarAngle();
            String carMapUrl = carBean.getCarmodelPicMapUrl();
            int carTypeId = carBean.getCarTypeId();
            if (carTypeId != 1 && carTypeId != 2) {
                continue;
            }
            int mapBitmapId;
            switch (carTypeId) {
                case 0:
                    mapBitmapId = R.mipmap.home_robotaxi;
                    break;
                case 1:
                    mapBitmapId = R.mipmap.home_minibus;
                    break;
                case 2:
                    mapBitmapId = R.mipmap.home_robobus;
                    break;
                default:
                    mapBitmapId = R.mipmap.home_robobus;
                    break;
            }
            MarkerOptions markerOptions = (MarkerOptions) new MarkerOptions()
                    .position(latLng)
                    .rotate(angle)
                    .zIndex(10)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(mapBitmapId));
            // The bundled icon is set first so the marker always has an image. When the callback
            // runs, the remote image replaces the icon on these options and on the car's marker.
            if (!TextUtils.isEmpty(carMapUrl)) {
                ImageLoader.loadToBitmap(mapBitmapId, carMapUrl, bitmap -> {
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    markerOptions.icon(carIcon);
                    // A marker is matched by exact equality between its position and this car's
                    // coordinates. A car whose marker moved before the image arrived keeps the
                    // bundled icon, and every marker at the same point receives this image.
                    for (Overlay overlay : mRealTimeCarOverlayList) {
                        if (overlay instanceof Marker
                                && ((Marker) overlay).getPosition().latitude == latLng.latitude
                                && ((Marker) overlay).getPosition().longitude == latLng.longitude) {
                            ((Marker) overlay).setIcon(carIcon);
                        }
                    }
                });
            }
            overlayOptions.add(markerOptions);
        }
        return overlayOptions;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Start events are forwarded unconditionally to the constructor's listener.
        mOnMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        mOnMapStatusChangeListener.onMapStatusChangeStart(mapStatus, i);
    }


    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        MaasLogger.d("onMapStatusChange -> 地图移动中：");
        // Reports a drag only on the first status change after a touch move, while no move is
        // marked yet and geocoding is enabled. isMove is raised here and is cleared only when the
        // geocode callback runs.
        if (!mMapSelectBean.isMove.get() && isUseMove && isEnableGeoCoder) {
            mMapSelectBean.isMove.set(true);
            isUseMove = false;
            mOnMapStatusChangeListener.onMapStatusChange(mapStatus);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        float zoom = mapStatus.zoom;
        LatLng latLng = mapStatus.bound.getCenter();
        boolean isMove = mMapSelectBean.isMove.get();
        MaasLogger.d("onMapStatusChangeFinish -> 地图缩放的级别：%f , 经纬度为(Lat: %f, Lng: %f),  isMove: %s"
                , zoom, latLng.latitude, latLng.longitude, isMove);

        // Counts as the end of a drag only when a move was marked and a touch down was seen. Both
        // flags are cleared first so a later status change does not repeat the report.
        if (isMove && isUseDown) {
            //防止重复调用
            isUseMove = false;
            isUseDown = false;

            mOnMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
            //定位权限
            boolean isProvider = BaiduMapUtils.requestPermission();
            //定位开关
            boolean isLocationEnabled = BaiduMapUtils.isLocationEnabled(mActivity.getContentResolver());
            if (isProvider && isLocationEnabled && isEnableGeoCoder) {
                // When permission or the location switch is off, no geocode is made and isMove
                // stays set, so onMapStatusChange stays silent until it is cleared. The result is
                // dropped if geocoding was disabled in the meantime; otherwise clearing isMove
                // lets the next drag be reported.
                BaiduMapUtils.changeLatLngToPoiSingle(mGeoCoder, latLng, new BaiduMapUtils.IChangeLatLngToPoiListener() {
                    @Override
                    public void changeCallback(PoiInfo poiInfo) {
                        if (isEnableGeoCoder) {
                            MaasLogger.d("onMapStatusChangeFinish -> start--> LatLng change to poi");
                            mMapSelectBean.isMove.set(false);
                            changeLatLngToPoi(poiInfo);
                        }
                    }
                });
            }
        }

        // For example, zoom 8.5 shows open-city markers, 10 shows operation areas, and 12 or more
        // shows cars. Each branch removes the other two layers before adding its own.
        if (zoom < 9f) {
            removeToMapForArea();
            removeToMapForRealTimeCar();
            addToMapForOpenCity();
        } else if (zoom >= 9f && zoom < 12f) {
            removeToMapForOpenCity();
            removeToMapForRealTimeCar();
            addToMapForArea();
        } else {
            removeToMapForOpenCity();
            removeToMapForArea();
            addToMapForRealTimeCar();
        }
    }

    /**
     * Names longer than 8 characters are cut to their first 8; a 10-character name keeps
     * characters 0 to 7. The shortened name is both shown in the bound location field and sent in
     * the event.
     */
    public void changeLatLngToPoi(PoiInfo poiInfo) {
        if (poiInfo != null) {
            String name = poiInfo.getName();
            MaasLogger.d("poi 第一个值：" + name);
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }
            mMapSelectBean.locationName.set(name);

            LatLng latLng = poiInfo.getLocation();
            Map<String, Object> map = new HashMap<>();
            map.put("maas_city", poiInfo.getCity());
            map.put("maas_latitude", latLng.latitude);
            map.put("maas_longitude", latLng.longitude);
            map.put("maas_name", name);
            mUniSDKInstance.fireGlobalEventCallback("mapChange", map);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Down marks the start of a gesture. Move marks a drag and turns geocoding back on,
        // undoing any earlier setEnableGeoCoder(false). Up and other actions change nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUseDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isUseMove = true;
                isEnableGeoCoder = true;
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
    }

    public void onDestroy() {
        onDestroy(true);
    }

    /**
     * Destroys the geocoder in both cases. With false, the field keeps pointing at the destroyed
     * instance.
     */
    public void onDestroy(boolean destroyGeoCoder) {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            if (destroyGeoCoder) {
                mGeoCoder = null;
            }
        }
    }

}
