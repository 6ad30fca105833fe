/*
 * Builds a Baidu map view and ties it to a periodic location client and the orientation sensor,
 * which drive the my-location marker. createMap must run first: it creates the map, applies an
 * optional custom style, registers the sensor and animates to coordinates saved by an earlier run.
 * Location requests go through getLocationCallback. It answers from the cached mBdLocation when
 * one exists; otherwise it starts the client, whose listener passes only the first accepted fix to
 * the consumer. getLocationForCallback saves city and coordinates to SPUtils, where
 * showPreLocation reads them back. onDestroy stops the sensor, the client and the map.
 */
package com.baidu.adu.ogo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.constant.MapConstant;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class BaiduMapManager implements SensorEventListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Last accepted fix. It doubles as the cache that lets later requests answer at once, and it
     * supplies coordinates when sensor events re-aim the marker.
     */
    private BDLocation mBdLocation;
    private LocationClient mLocClient;
    //传感器管理者
    private SensorManager mSensorManager;
    //上一次的方向值
    private Double lastX = 0.0;
    /**
     * Heading in whole degrees from the orientation sensor. Both the sensor callback and the
     * location listener read it, so the marker keeps its current direction when a new fix arrives.
     */
    private int mCurrentDirection = 0;

    /**
     * Set false after the first accepted fix and never reset in this class. Over the manager's
     * lifetime, only the first accepted fix reaches a consumer through the listener.
     */
    private boolean isFirst = true;
    /**
     * Marker data last pushed to the map, written by both the location listener and
     * onSensorChanged.
     */
    private MyLocationData myLocationData;
    /**
     * Stored by createMap but only applied when initLocation turns the location layer on.
     */
    private boolean isShowMyLocation = true;    //默认展示位置图标


    /**
     * Keys of the JSON object built by changeBdLocationToJSONObject and handed to
     * setLocationConsumer callers.
     */
    public static final String MAAS_CITY = "maas_city";
    public static final String MAAS_LATITUDE = "maas_latitude";
    public static final String MAAS_LONGITUDE = "maas_longitude";
    public static final String MAAS_NAME = "maas_name";


    /**
     * 创建地图
     *
     * @param context
     * @return
     */
    public MapView createMap(Context context) {
        return  createMap(context, true);
    }

    /**
     * 创建地图
     *
     * @param context
     * @param isShowMyLocation 是否显示我的位置图标
     * @return
     */
    public MapView createMap(Context context, boolean isShowMyLocation) {
        // Saved before anything else so a later initLocation can enable or hide the marker layer
        // to match.
        this.isShowMyLocation = isShowMyLocation;
        MapStatus.Builder builder = new MapStatus.Builder();
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions().mapStatus(builder.build())
                .compassEnabled(false)//关闭指南针图标
                .zoomControlsEnabled(false);
        //初始化地图
        mMapView = new MapView(context, baiduMapOptions);

        // Other methods null-check mBaiduMap; initLocation does nothing until this assignment has
        // happened.
        mBaiduMap = mMapView.getMap();
        //隐藏比例尺
        mMapView.showScaleControl(false);
        //使用自定义地图样式
        String customStyleFilePath = MaasUtils.getCustomStyleFilePath(context, MapConstant
                .mapStyleName);
        // The custom style is enabled only when a non-empty path comes back, so without a style
        // file the map keeps its normal look.
        if (!TextUtils.isEmpty(customStyleFilePath)) {
            mMapView.setMapCustomStylePath(customStyleFilePath);
            mMapView.setMapCustomStyleEnable(true);
        }

        //地图手势控制
        UiSettings uiSettings = mMapView.getMap().getUiSettings();
        uiSettings.setEnlargeCenterWithDoubleClickEnable(true);
        //关闭俯视图
        uiSettings.setOverlookingGesturesEnabled(false);
        //禁用地图旋转
        uiSettings.setRotateGesturesEnabled(false);
        // These calls need mBaiduMap assigned above. showPreLocation re-centers the default status
        // built earlier.
        setNormalType();
        //初始化传感器对象
        initSensor(context);
        //先设置之前的位置
        showPreLocation();
        return mMapView;
    }

    /**
     * Reads the coordinates saved by getLocationForCallback and animates to them at zoom 17.5.
     * Nothing happens when either value is missing or before createMap, so a first run stays at
     * the default view.
     */
    public void showPreLocation() {

        String nowLatStr = SPUtils.getInstance().getString("now_lat");
        String nowLngStr = SPUtils.getInstance().getString("now_lng");
        if (!TextUtils.isEmpty(nowLatStr) && !TextUtils.isEmpty(nowLngStr) && mBaiduMap != null) {
            double nowLat = Double.parseDouble(nowLatStr);
            double nowLng = Double.parseDouble(nowLngStr);

            LatLng latLng = new LatLng(nowLat, nowLng);
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                                                .target(latLng)
                                                                .zoom(17.5f)
                                                                .build());
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 设置为普通模式
     * MyLocationConfiguration的三个参数分别为：定位类型、是否允许方向信息、用户自定义定位图标
     */
    private void setNormalType() {
        // NORMAL mode with direction allowed, which lets the heading in MyLocationData rotate the
        // marker.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /**
     * 初始化传感器对象
     * @param context
     */
    private void initSensor(Context context) {
        // 第一步，初始化sensor,获取传感器管理者
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 获取方向传感器对象
        Sensor orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // 注册传感器
        // 1.事件的监听者 2.要监听的传感器 3.事件的延迟
        mSensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 初始化定位
     *
     * @param context
     */
    public synchronized void initLocation(final Context context, final Consumer<BDLocation> consumer) {
        // Runs under this object's lock. Before createMap it returns without calling the consumer,
        // so a caller that waits on it never hears back.
        if (mBaiduMap == null) {
            return;
        }
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(isShowMyLocation);
        // 定位初始化
        if (mLocClient != null) {
            // Any earlier client is stopped before a new one and listener replace it, so only one
            // client keeps delivering fixes.
            mLocClient.stop();
        }
        mLocClient = new LocationClient(context);

        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
        //设置wifi缓存超时时间
        option.setWifiCacheTimeOut(100);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，国测局经纬度坐标系：gcj02；百度墨卡托坐标系：bd09；百度经纬度坐标系：bd09ll；
        // 默认值gcj02
        option.setCoorType("bd09ll");
        // Requests repeat every 1000 ms, so the listener below runs repeatedly and keeps the
        // marker and cache current after the first fix.
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setNeedDeviceDirect(true); // 设置返回结果包含手机的方向
        // 设置需要位置语义化描述
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 没有位置或地图未创建时不处理
                if (location == null || mMapView == null) {
                    return;
                }
                // Fixes whose type is one of the listed codes are dropped outright: they leave the
                // marker, the cache and isFirst untouched.
                int locType = location.getLocType();
                if (locType == 62 || locType == 63 || locType == 66 || locType == 67
                        || locType == 162 || locType == 167 || locType == 505) {
                    return;
                }
                // Accuracy radius and coordinates come from the fix; direction comes from the
                // sensor's last reading.
                myLocationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(myLocationData);

                // Updated on every accepted fix, so later getLocationCallback calls see the most
                // recent position.
                mBdLocation = location;
                //定位成功后回调
                if (isFirst) {
                    // A throwing consumer is only logged, and isFirst still becomes false
                    // afterwards.
                    try {
                        //首次定位时回调
                        consumer.accept(location);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isFirst = false;
                }
            }
        });
        mLocClient.start();
    }

    /**
     * 获取位置信息
     *
     * @param context
     * @param consumer 回调
     */
    public void getLocationForCallback(final Context context, final Consumer<BDLocation> consumer) {
        // The caller's consumer runs first, then city and coordinates are saved. If that consumer
        // throws, the save is skipped and the wrapping call logs the exception.
        getLocationCallback(context, new Consumer<BDLocation>() {
            @Override
            public void accept(BDLocation bdLocation) throws Exception {
                consumer.accept(bdLocation);
                if (bdLocation != null){
                    // These keys are what showPreLocation reads when the next map is created.
                    SPUtils.getInstance().put("city_name", bdLocation.getCity());
                    SPUtils.getInstance().put("now_lat", String.valueOf(bdLocation.getLatitude()));
                    SPUtils.getInstance().put("now_lng", String.valueOf(bdLocation.getLongitude()));
                }
            }
        });
    }

    /**
     * 获取位置信息
     *
     * @param context
     * @param consumer 回调
     */
    public void getLocationCallback(final Context context, final Consumer<BDLocation> consumer) {
        // Cache hit: the consumer runs synchronously with the stored fix and no new request is
        // made. Otherwise the result arrives later on the location listener.
        if (mBdLocation != null) {
            try {
                consumer.accept(mBdLocation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initLocation(context, consumer);
        }
    }


    /**
     * 回调位置信息
     *
     * @param context
     * @param consumer 回掉信息的JSONObject
     */
    public void setLocationConsumer(Context context, final Consumer<JSONObject> consumer) {
        // Turns the location into the maas_* JSON shape before passing it on, and saves the
        // location along the way.
        getLocationForCallback(context, new Consumer<BDLocation>() {
            @Override
            public void accept(BDLocation location) throws Exception {
                changeBdLocationToJSONObject(location, consumer);
            }
        });
    }

    /**
     * 给出的格式
     * {
     *     "maas_name": "xxxx",
     *     "maas_city": "xxxx",
     *     "maas_latitude": 0.0,
     *     "maas_longitude": 0.0
     * }
     *
     * @param location
     * @param consumer
     */
    private void changeBdLocationToJSONObject(BDLocation location, Consumer<JSONObject> consumer) {
        // With a null location the JSON consumer is never called. Errors from building or
        // delivering the object are logged and swallowed.
        if (location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(MAAS_CITY, location.getCity());
                jsonObject.put(MAAS_LATITUDE, latitude);
                jsonObject.put(MAAS_LONGITUDE, longitude);
                jsonObject.put(MAAS_NAME, filterLocationDescribe(location.getLocationDescribe()));
                consumer.accept(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理LocationDescribe
     *
     * @param locationDescribe
     * @return
     */
    public String filterLocationDescribe(String locationDescribe) {
        // A null locationDescribe gives "". A single leading "在" is removed and every "附近" is
        // dropped: "在百度大厦附近" becomes "百度大厦".
        if (locationDescribe == null) {
            return "";
        }
        if (locationDescribe.contains("在") && (locationDescribe.indexOf("在") == 0)) {
            locationDescribe = locationDescribe.substring(1);
        }
        if (locationDescribe.contains("附近")) {
            locationDescribe = locationDescribe.replace("附近", "");
        }
        return locationDescribe;
    }

    /**
     * 将当前位置定位在地图中心
     *
     * @param context
     * @param minZoom  地图最小缩放量
     * @param padding  屏蔽区域
     * @param consumer 回调成功异步更新的结果params
     */
    public void setLocationForMap(Context context, float minZoom, int padding, Consumer<BDLocation> consumer) {
        // By the time this runs, mBdLocation holds the same fix, so zoomToSpan centers on it. The
        // consumer is called right after the zoom starts, before the delayed fit completes.
        getLocationForCallback(context, new Consumer<BDLocation>() {
            @Override
            public void accept(BDLocation bdLocation) throws Exception {
                if (mBaiduMap != null && bdLocation != null) {
                    //缩放除了用zoomToSpan(minLat, minLnt,maxLat,maxLnt),还可以用zoomTo(level) level 6-18
                    zoomToSpan(minZoom, padding);
                    if (consumer != null) {
                        consumer.accept(bdLocation);
                    }
                }
            }
        });
    }

    /**
     * 把地图上的所有点放置到同一个视口上
     *
     * @param context
     * @param minZoom  地图最小缩放量
     * @param padding  放置的上下左右，防止点在最边缘
     * @param latLnts  需要集中的点
     */
    public void setPointsForMap(Context context, float minZoom, int padding, List<LatLng> latLnts) {
        // The fix only gates the fit. The view is fitted to latLnts with the first three margin
        // arguments fixed at 50 and padding as the fourth.
        getLocationForCallback(context, new Consumer<BDLocation>() {
            @Override
            public void accept(BDLocation bdLocation) throws Exception {
                if (mBaiduMap != null && bdLocation != null) {
                    //缩放除了用zoomToSpan(minLat, minLnt,maxLat,maxLnt),还可以用zoomTo(level) level 6-18
                    BaiduMapUtils.zoomToSpan(latLnts, 50, 50, 50, padding, mBaiduMap);
                }
            }
        });
    }


    /**
     * 设置中心点和缩放量
     */
    public void zoomToSpan(float minZoom, int padding) {
        //设置所有点都要在可见区域中，且放置点的上下左右都要存在padding像素的空白区域。
        if (mBdLocation != null) {
            // Two steps: jump straight to minZoom, then fit the view around the point 500 ms
            // later. The no-argument Handler binds to the calling thread's Looper, so this must
            // run on a thread that has one. Without a cached fix nothing happens.
            LatLng latLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            //先定位到定点位置，不收padding的影响，使zoomToSpan更准确
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(minZoom));
            new Handler().postDelayed(() -> BaiduMapUtils.zoomToSpan(latLng, 0, 0, 0, padding,
                    mBaiduMap), 500);
        }
    }

    /**
     * 定位到全国视角
     */
    public void showWholeCountryByBdLocation() {
        // Both the map and a fix are required; without them the call is ignored.
        if (mBaiduMap != null && mBdLocation != null) {
            BaiduMapUtils.showWholeCountry(mBaiduMap, mBdLocation.getLatitude(), mBdLocation.getLongitude());
        }
    }

    /**
     * Passes mBaiduMap as is, with no null check.
     */
    public void showWholeCountry() {
        BaiduMapUtils.showWholeCountry(mBaiduMap);
    }

    /**
     * Null until the listener accepts its first fix.
     */
    public BDLocation getBdLocation() {
        return mBdLocation;
    }

    /**
     * Reads the first value of the orientation event and updates the marker only when it moves
     * more than 1 degree from the previous event. Because lastX is overwritten every time, steady
     * small steps never update it. Example: 90.0, 90.8, 91.5 are each under 1 degree from the
     * last, so the marker stays at its old heading.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // 通过event对象获取当前传感器的方向值,变化超过1度时更新定位图标方向
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates, so 91.9 becomes 91.
            mCurrentDirection = (int) x;
            if (mBdLocation != null) {
                myLocationData = new MyLocationData.Builder()
                        .accuracy(mBdLocation.getRadius())
                        .direction(mCurrentDirection)//方向
                        .latitude(mBdLocation.getLatitude())
                        .longitude(mBdLocation.getLongitude())
                        .build();
            }
            // Without a cached fix, the previous myLocationData is pushed again unchanged.
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(myLocationData);
            }
        }
        // Overwritten on every event, whether or not the marker changed.
        lastX = x;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Only the map view is paused; the sensor listener and location client keep running.
     */
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * The sensor is unregistered first so onSensorChanged stops pushing marker data. The client is
     * stopped and the layer turned off next. The view that owns mBaiduMap is destroyed last.
     */
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

}
