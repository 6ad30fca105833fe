/*
 * Runs a map screen with a bottom sliding panel whose fragment is picked from the intent extras
 * "function" and "status". On create, one RxJava pipeline builds the map view, requests location
 * permission and keeps moving the location marker. A separate single location fix loads station
 * and route data from RoutePlanViewModel, which is passed to FragmentClockIn and drawn as driving
 * routes through RoutePlanSearch. Fragments call back through RoutePlanInter to open route or
 * order details, which replace the panel fragment, clear the map, redraw one route and fit the
 * camera to it. mapView and mBaiduMap are set only inside the map pipeline, and drawing, zooming
 * and centering all read them.
 */
package com.baidu.adu.ogo.maas.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav.WalkNaviManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.intel.RoutePlanInter;
import com.baidu.adu.ogo.maas.controller.LocationController;
import com.baidu.adu.ogo.maas.controller.MapViewController;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;
import com.baidu.adu.ogo.maas.utils.MapViewManager;
import com.baidu.adu.ogo.maas.utils.ScreenUtil;
import com.baidu.adu.ogo.maas.viewmodel.RoutePlanViewModel;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.response.OrderInfoResponse;
import com.baidu.adu.ogo.response.RoutePlanResponse;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingOtherRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gyf.immersionbar.ImmersionBar;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.kproduce.roundcorners.RoundTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yinglan.scrolllayout.ScrollLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoutePlanActivity extends BaseActivity implements RoutePlanInter {
    private static final String TAG = "RoutePlanActivity";

    private RoutePlanViewModel routePlanViewModel;
    /**
     * 地图 view
     */
    private MapView mapView;
    /**
     * 滑动弹窗
     */
    private ScrollLayout scrollLayout;

    /**
     * 定位相关
     */
    private MapViewController mapController;
    private LocationController locationController;


    private MapViewManager mapViewManager;
    private BDLocation bdLocation;
    private View root;

    /*到站预警开启相关开始*/
    private RoundRelativeLayout mArrivingAlert;
    private TextView mArrivingAlertOpenClose;
    private RoundTextView routeGo;
    private RoundRelativeLayout mArrivingAlertOpenHint;
    private ImageView mArrivingAlertOpenIcon;
    private TextView mArrivingAlertOpenTitle;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the alert hint's close label; each timer tick shows it and then decrements
     * it, and it is put back to 3 when the timer finishes and before every restart.
     */
    private int count = 3;
    /**
     * Main-thread handler, used only to delay applying the requested panel state until the new
     * fragment is attached.
     */
    private Handler mMainHandler;
    /**
     * Route most recently opened through openRouteDetailFragment.
     */
    private RoutePlanDistanceBean.Data.Route route;
    /**
     * Holds only the location-following subscription from setMapView, which is disposed in
     * onDestroy.
     */
    private Disposable locationDisposable;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_routeplan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Created before updateFragmentContent runs, because that method posts its delayed step
        // through this handler.
        mMainHandler = new Handler(Looper.getMainLooper());
        mapController = new MapViewController();
        locationController = new LocationController();
        routePlanViewModel = new RoutePlanViewModel();
        // Three-second timer that ticks once a second to refresh the close label and hides the
        // alert hint when it finishes.
        countDownTimer = new CountDownTimer(3 * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                mArrivingAlertOpenClose.setText(count + " 关闭");
                count--;
            }

            @Override
            public void onFinish() {
                count = 3;
                mArrivingAlertOpenHint.setVisibility(View.GONE);
            }
        };
        // Map creation is asynchronous, so mapView and mBaiduMap stay null for a while after this
        // call returns.
        setMapView();
        scrollLayout = findViewById(R.id.scroll_down_layout);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        mArrivingAlert = findViewById(R.id.arriving_alert);
        mArrivingAlertOpenHint = findViewById(R.id.arriving_alert_open);
        mArrivingAlertOpenIcon = findViewById(R.id.arriving_alert_open_icon);
        mArrivingAlertOpenTitle = findViewById(R.id.arriving_alert_open_title);
        mArrivingAlertOpenClose = findViewById(R.id.arriving_alert_open_close);
        // routeGo and root must be bound before updateFragmentContent, because the overview branch
        // changes routeGo's visibility.
        routeGo = findViewById(R.id.routeGo);
        mArrivingAlertOpenClose.setOnClickListener(view -> mArrivingAlertOpenHint.setVisibility(View.GONE));
        routeGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                calcRoute();
            }
        });
        root = findViewById(R.id.root);
        // Needs scrollLayout from above; the panel starts in its exit state before any fragment is
        // shown.
        showBottomRecommend();

        // The same dispatch runs again from onNewIntent, so a new intent to a running activity
        // swaps the fragment without recreating the map.
        updateFragmentContent(getIntent());
        RoutePlanResponse.Data data = (RoutePlanResponse.Data) getIntent().getSerializableExtra("route");
        if (data == null) {
            return;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateFragmentContent(intent);
    }


    private void updateFragmentContent(Intent intent) {
        // "function" defaults to 1, the overview, and "status" defaults to 0, which matches no
        // case and leaves the panel as it is.
        int function = intent.getIntExtra("function", 1);
        int status = intent.getIntExtra("status", 0);
        // Values 2, 3 and 4 all end up showing a new FragmentRouteDetail; any other value outside
        // 1 to 5 changes nothing, but the delayed status step below still runs against whatever
        // fragment is present.
        switch (function) {
            case 1://路线综述
                showRouteOverviewFragment();
                break;
            case 2://路线详情
                showHomeDetailFragment();
                break;
            case 3://进行中
                showHomeDetailRunningFragment();
                break;
            case 4://详情页面
                showHomeDetailCompleteFragment();
                break;
            case 5:
                openOderDetailFragment(intent.getStringExtra("orderNo"));
                break;
        }
        // commit() is asynchronous, so the fragment lookup waits one second. If the attached
        // fragment implements MyScrollLayoutListener, the panel and the fragment are moved into
        // the same state: 1 is exit, 2 is open and 3 is closed. For example, status 2 calls
        // setToOpen and then scrollViewOpen.
        mMainHandler.postDelayed(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root);
            if (fragment instanceof MyScrollLayoutListener) {
                MyScrollLayoutListener myScrollLayoutListener = (MyScrollLayoutListener) fragment;
                switch (status) {
                    case 1:
                        scrollLayout.setToExit();
                        myScrollLayoutListener.scrollViewExit();
                        break;
                    case 2:
                        scrollLayout.setToOpen();
                        myScrollLayoutListener.scrollViewOpen();
                        break;
                    case 3:
                        scrollLayout.setToClosed();
                        myScrollLayoutListener.scrollViewClose();
                        break;
                }
            }
        }, 1000);
    }


    /**
     * 构建一条示例路线的折线参数
     */
    public void addRoute() {
        //坐标点
        LatLng p1 = new LatLng(39.97923, 116.357428);
        // The three points give two polyline segments. textureIndex maps segment 0 to the first
        // texture (sel) and segment 1 to the second texture (nor).
        LatLng p2 = new LatLng(39.94923, 116.397428);
        LatLng p3 = new LatLng(39.97923, 116.437428);
        List<LatLng> points = new ArrayList<>();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromAsset("route_arrow_sel2x.png");
        BitmapDescriptor mCurrentMarker2 = BitmapDescriptorFactory.fromAsset("route_arrow_nor2x.png");
        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        textureList.add(mCurrentMarker);
        textureList.add(mCurrentMarker2);
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);
        list.add(1);
        PolylineOptions polylineOptions = new PolylineOptions().width(10)
                .color(0xFF5895FF).points(points).dottedLine(true).customTextureList(textureList)
                .textureIndex(list);
    }


    // 调用地图，设置地图
    @SuppressLint("CheckResult")

    public void setMapView() {
        // The stages are: attach the created MapView to map_container, wait on queryMapViewStatus,
        // store mBaiduMap, request both location permissions, then stream locations. The
        // permission result is mapped back to the map view whether or not it was granted. distinct
        // drops repeated locations, and sample emits at most the latest one per 200 ms window.
        locationDisposable = mapController.createMapView(this).flatMap(view -> {
            mapView = view;
            RelativeLayout rl_map_base = findViewById(R.id.map_container);
            rl_map_base.addView(mapView);
            mapViewManager = new MapViewManager(RoutePlanActivity.this, view);
            return mapController.queryMapViewStatus(mapView);
        }).map(mapView -> {

            // mBaiduMap is set here, so searchRoute, searchOtherRoute and both zoom methods can
            // only draw once this stage has run.
            addRoute();
            mBaiduMap = mapView.getMap();
            return mapView;
        }).flatMap(mapView -> new RxPermissions(RoutePlanActivity.this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).map(granted -> mapView)).flatMap(mapView -> locationController.showMyLocation(RoutePlanActivity.this)).distinct().sample(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bdLocation -> {//观察者接收事件，并在主线程响应
            //定位图层显示方式
            mapView.getMap().setMyLocationData(new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build());
            // Keeps the latest streamed location on the activity.
            RoutePlanActivity.this.bdLocation = bdLocation;
        });


        // 获取定位中心点， 中心点不进行reactive化
        locationController.getLocationOnce().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bdLocation -> {// 只定位一次

            // Nothing orders this single fix against the map pipeline above, yet setMapCenter
            // reads mapView and the routes it leads to draw on mBaiduMap, so both must already be
            // set when this callback runs.
            getStationData(bdLocation);
            setMapCenter(bdLocation);
        });

    }

    /*
     * 获取数据
     * */

    public void getStationData(BDLocation bdLocation) {
        Log.d(TAG, "getStationData: 调用");
        // The result is delivered on the main thread and goes straight to setRoutePlanData. Errors
        // are only logged, so on failure the map and the panel stay empty.
        routePlanViewModel.station(bdLocation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RoutePlanDistanceBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RoutePlanDistanceBean distanceBean) {
                Log.d(TAG, "onNext: " + distanceBean.getCode() + distanceBean.getMsg());
                setRoutePlanData(distanceBean);

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts walking navigation through the WalkNaviManager singleton, toward a StationInfo filled
     * with fixed coordinate strings.
     */
    public void calcRoute() {
        LatLng p = new LatLng(40.047416, 116.312143);
        LatLng p2 = new LatLng(40.048424, 116.313513);


        StationInfo stationInfo = new StationInfo();
        stationInfo.setBdLat("40.047416");
        stationInfo.setBdLng("116.312143");
        WalkNaviManager.getInstance().startNavi(this, stationInfo);
    }

    private void setRoutePlanData(RoutePlanDistanceBean distanceBean) {

        Log.d(TAG, "setRoutePlanData: " + distanceBean.getCode());
        // The bean is handed over only while FragmentClockIn fills the panel; with any other
        // fragment, the routes are still drawn below but the panel gets no data.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root);
        if (fragment instanceof FragmentClockIn) {
            FragmentClockIn fragmentClockIn = (FragmentClockIn) fragment;
            fragmentClockIn.setRouteData(distanceBean);
            Log.d(TAG, "setRoutePlanData: " + distanceBean.data.toString());
        }


        // distanceBean.data and both of its lists are dereferenced without checks, so they must be
        // non-null; an empty list just draws nothing.
        List<RoutePlanDistanceBean.Data.Route> route = distanceBean.data.route;

        Log.d(TAG, "setRoutePlanData: " + route.toString());
        if (route.size() >= 1) {
            for (RoutePlanDistanceBean.Data.Route r : route) {
                // Each route starts its own driving search and its own location-based zoom. With
                // several routes, whichever zoom callback arrives last decides the final camera.
                showRoute(r);
                zoomToSpan(r.routeInfo);
            }
        }

        List<RoutePlanDistanceBean.Data.OtherRoute> otherRouteList = distanceBean.data.otherRouteList;
        if (otherRouteList.size() >= 1) {
            for (RoutePlanDistanceBean.Data.OtherRoute otherRoute : otherRouteList) {
                // Other routes use the DrivingOtherRouteOverlay style and leave the camera
                // unchanged.
                showOtherRoute(otherRoute);

            }
        }

    }


    /**
     * 展示用户选中的路线
     */
    public void showBottomRecommend() {
        scrollLayout.setMinOffset(0);//0产生一个再展开Y轴上的偏移量 也是scroll滑动最小距离值

        // For example, a screen 2000 px tall gives a max offset of 1300 px.
        scrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.65));//max的滑动距离是65%的屏幕高度距顶部

        scrollLayout.setExitOffset(ScreenUtil.dip2px(this, 247));//marginBottom距离顶部
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(false);//是否允许横向滑动
        scrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);//滑动事件监听
        scrollLayout.setToExit();//初始 exit
        // The panel background starts fully transparent; onScrollProgressChanged then sets its
        // alpha as the panel moves.
        scrollLayout.getBackground().setAlpha(0);
        // Tapping the fragment container sends the panel back to its exit position.
        findViewById(R.id.root).setOnClickListener(v -> {
            scrollLayout.scrollToExit();

        });
    }


    public void onClick(View v) {
        // Only reacts to iv_back; every other view id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onChildScroll(int top) {
        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Negative progress leaves the alpha unchanged. Otherwise alpha = 255 - min(255, 255 *
            // progress): progress 0.4 gives 255 - 102 = 153, and progress 1 or more gives 0.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                scrollLayout.getBackground().setAlpha(255 - (int) precent);
            }

        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // Passes the settled panel state to the current fragment, using the same exit, open
            // and closed mapping as updateFragmentContent.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root);
            if (fragment instanceof MyScrollLayoutListener) {
                MyScrollLayoutListener scrollLayoutListener = (MyScrollLayoutListener) fragment;
                if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                    scrollLayoutListener.scrollViewExit();

                } else if (currentStatus.equals(ScrollLayout.Status.OPENED)) {

                    scrollLayoutListener.scrollViewOpen();
                } else if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                    scrollLayoutListener.scrollViewClose();
                }
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the location-following stream first, so no further location is pushed to a map
        // that is about to be destroyed.
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The timer is nulled after cancel, so addUpCarRemind needs the activity to still be
            // alive.
            countDownTimer = null;
        }
    }

    //路线详情
    public void showHomeDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Uses a new FragmentRouteDetail with no arguments, tagged with FragmentClockIn's simple
        // name, the same tag the overview uses.
        transaction.replace(R.id.root, new FragmentRouteDetail(), FragmentClockIn.class.getSimpleName());
        transaction.commit();
    }

    //任务详情 /完成
    public void showHomeDetailCompleteFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Same transaction as showHomeDetailFragment, used for function 4.
        transaction.replace(R.id.root, new FragmentRouteDetail(), FragmentClockIn.class.getSimpleName());
        transaction.commit();
    }

    //进行中
    public void showHomeDetailRunningFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Same transaction as showHomeDetailFragment, used for function 3.
        transaction.replace(R.id.root, new FragmentRouteDetail(), FragmentClockIn.class.getSimpleName());
        transaction.commit();
    }

    //路线总览
    public void showRouteOverviewFragment() {
        // The route button is shown only with the overview; the detail and order paths hide it.
        routeGo.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.root, new FragmentClockIn(), FragmentClockIn.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void openRouteDetailFragment(RoutePlanDistanceBean.Data.Route route, String stationId) {
        // The map is cleared and this route drawn right away, while the detail fragment replaces
        // the current one only after routeDetails returns. Errors from that request are only
        // logged here.
        this.route = route;
        routeGo.setVisibility(View.GONE);
        routePlanViewModel.routeDetails(route.taskId, route.routeId, stationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            FragmentRouteDetail fragmentRouteDetail = new FragmentRouteDetail(response.data, route);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.root, fragmentRouteDetail, "ROUTE_DETAIL_FRAGMENT");
            transaction.commit();

        }, throwable -> Log.e(TAG, "routeDetails: " + throwable));
        // clear() removes every overlay, including the other routes drawn by setRoutePlanData, so
        // afterwards only this route and its camera fit remain.
        mapView.getMap().clear();
        showRoute(route);
        zoomToSpan(route.routeInfo);
    }

    @Override
    public void openRouteDetailFragments(int taskId, String routeId, String stationId) {
        // Of the intent extras read here, only "route" is passed on, as the route shown by
        // FragmentRouteDetail; the request itself uses the method arguments.
        Intent intent = getIntent();
        int integerExtra = intent.getIntExtra("task_id", -1);
        String extra = intent.getStringExtra("route_id");
        String s = intent.getStringExtra("station_id");
        RoutePlanResponse.Data route1 = (RoutePlanResponse.Data) intent.getSerializableExtra("route");
        routePlanViewModel.routeDetails(taskId, routeId, stationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            FragmentRouteDetail fragmentRouteDetail = new FragmentRouteDetail(response.data, route1);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.root, fragmentRouteDetail, "ROUTE_DETAIL_FRAGMENT");
            transaction.commit();
        });
    }

    public void openOderDetailFragment(String orderNo) {
        // The button is hidden before the empty check, so it stays hidden even when no order
        // number is given and the current fragment is kept.
        routeGo.setVisibility(View.GONE);
        if (TextUtils.isEmpty(orderNo)) {
            Log.e("jdoe", "订单ID为空 ！！！");
            return;
        }
        // subscribeOn moves the request to io wherever it sits in the chain, and the earlier
        // observeOn still delivers the response on the main thread.
        routePlanViewModel.orderDetail(orderNo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            List<OrderInfoResponse.Data.StationInfo> showStationList = response.data.getShowStationList();
            FragmentRouteDetailComplete fragmentRouteDetail = new FragmentRouteDetailComplete();
            fragmentRouteDetail.setOrderInfo(response.data);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.root, fragmentRouteDetail, "ORDER_DETAIL_FRAGMENT");
            transaction.commit();
            // The map is cleared only after a successful response, then the order's stations are
            // driven through and framed together with the current location.
            mapView.getMap().clear();
            showOrderRoute(response.data);
            zoomOrderToSpan(showStationList);
        }, throwable -> Log.e(TAG, "orderDetail: " + throwable));
    }


    /**
     * 将地图中心移动到定位点
     *
     * @param bdLocation
     */
    private void setMapCenter(BDLocation bdLocation) {
        // The location's doubles are turned into strings because MapUtil.getMapStatusUpdate takes
        // the coordinates as strings.
        mapView.getMap().animateMapStatus(MapUtil.getMapStatusUpdate(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()), true));

    }

    /**
     * Null until the map pipeline in setMapView stores it; every route overlay and zoom in this
     * class draws on it.
     */
    private BaiduMap mBaiduMap;

    /**
     * 上车 下车提醒开启
     */
    @Override
    public void addUpCarRemind(boolean isUpCar) {
        // Shows the hint with the pick-up or drop-off title and icon chosen by isUpCar.
        mArrivingAlertOpenHint.setVisibility(View.VISIBLE);
        if (isUpCar) {
            mArrivingAlertOpenTitle.setText("上车提醒已开启");
            mArrivingAlertOpenIcon.setImageResource(R.mipmap.into_bus);
        } else {
            mArrivingAlertOpenTitle.setText("下车提醒已开启");
            mArrivingAlertOpenIcon.setImageResource(R.mipmap.down_bus);
        }
        // Cancel, reset and start restart the three seconds on every call, so there is only one
        // countdown at a time. For example, calls at 0 s and at 1.5 s hide the hint at about 4.5
        // s.
        countDownTimer.cancel();
        count = 3;
        countDownTimer.start();

    }


    public void showRoute(RoutePlanDistanceBean.Data.Route route) {
        List<PlanNode> pos = new ArrayList<PlanNode>();

        // The route's points become plan nodes in list order; that order gives the start point,
        // the pass-through points and the end point in searchRoute.
        for (int i = 0; i < route.routeInfo.size(); i++) {
            RoutePlanDistanceBean.Data.RouteInfo routeInfo = route.routeInfo.get(i);
            pos.add(PlanNode.withLocation(new LatLng(routeInfo.bdLat, routeInfo.bdLng)));
        }
        searchRoute(pos);
    }

    public void showOrderRoute(OrderInfoResponse.Data data) {
        List<PlanNode> pos = new ArrayList<PlanNode>();

        // Same conversion as showRoute, using the order's showStationList.
        for (int i = 0; i < data.getShowStationList().size(); i++) {
            OrderInfoResponse.Data.StationInfo routeInfo = data.getShowStationList().get(i);
            pos.add(PlanNode.withLocation(new LatLng(routeInfo.bdLat, routeInfo.bdLng)));
        }
        searchRoute(pos);
    }

    /**
     * 其他车辆路线
     *
     * @param otherRoute
     */

    public void showOtherRoute(RoutePlanDistanceBean.Data.OtherRoute otherRoute) {
        List<PlanNode> pos = new ArrayList<PlanNode>();

        // Same conversion as showRoute; the result goes to searchOtherRoute for the other overlay
        // style.
        for (int i = 0; i < otherRoute.routeInfo.size(); i++) {
            RoutePlanDistanceBean.Data.RouteInfo routeInfo = otherRoute.routeInfo.get(i);
            pos.add(PlanNode.withLocation(new LatLng(routeInfo.bdLat, routeInfo.bdLng)));
        }
        searchOtherRoute(pos);
    }


    /**
     * 路线规划模块
     *
     * @param pointList
     */

    private void searchRoute(List<PlanNode> pointList) {
        // Each call makes its own search and its own overlay, so routes from earlier calls stay
        // drawn until the map is cleared.
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        // All points, endpoints included, are set as pass-through points; the first and last are
        // also set as start and end. For stations A, B, C: from A, to C, passing A, B, C. An empty
        // list sets no start or end.
        option.passBy(pointList);
        if (pointList.size() > 0) {
            option.from(pointList.get(0));
            option.to(pointList.get(pointList.size() - 1));
        }
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                //只绘制第一条路线
                if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                    overlay.removeFromMap();
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                }
                // The search object is released only once the driving result arrives.
                routePlanSearch.destroy();

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        routePlanSearch.drivingSearch(option);
    }

    /**
     * 路线规划模块
     *
     * @param pointList
     */

    private void searchOtherRoute(List<PlanNode> pointList) {
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        // Same flow as searchRoute, except the result is drawn with DrivingOtherRouteOverlay.
        DrivingOtherRouteOverlay overlay = new DrivingOtherRouteOverlay(mBaiduMap);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.passBy(pointList);
        if (pointList.size() > 0) {
            option.from(pointList.get(0));
            option.to(pointList.get(pointList.size() - 1));
        }

        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                    overlay.removeFromMap();
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                }
                // Released only once the driving result arrives, as in searchRoute.
                routePlanSearch.destroy();

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        routePlanSearch.drivingSearch(option);
    }

    /**
     * 地图移动至合适位置
     *
     * @param pointList
     */
    private void zoomToSpan(List<RoutePlanDistanceBean.Data.RouteInfo> pointList) {
        // The bounds cover every station, plus the current location once a single fix arrives;
        // with an empty list, the bounds hold the location alone.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (RoutePlanDistanceBean.Data.RouteInfo routeInfo : pointList) {
            builder.include(new LatLng(routeInfo.bdLat, routeInfo.bdLng));
        }
        locationController.getLocationOnce().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bdLocation -> {
            builder.include(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.setMapStatus(mapStatusUpdate);
            // After fitting the bounds, the map is zoomed out by 0.8 levels so the points don't
            // sit on the screen edges.
            mapStatusUpdate = MapStatusUpdateFactory.zoomBy(-0.8f);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        });

    }

    /*
     * 地图移动至合适位置
     */

    private void zoomOrderToSpan(List<OrderInfoResponse.Data.StationInfo> pointList) {
        // Same framing as zoomToSpan, using the order's stations plus the current location, with
        // the same 0.8-level zoom out.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (OrderInfoResponse.Data.StationInfo routeInfo : pointList) {
            builder.include(new LatLng(routeInfo.bdLat, routeInfo.bdLng));
        }
        locationController.getLocationOnce().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bdLocation -> {
            builder.include(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.setMapStatus(mapStatusUpdate);
            mapStatusUpdate = MapStatusUpdateFactory.zoomBy(-0.8f);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        });
    }


}
