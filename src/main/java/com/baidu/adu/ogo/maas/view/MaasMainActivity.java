/*
 * Runs the home screen: a map with the user's location, a side drawer with the user's details that
 * needs login, a bottom sheet of main-page content, and map overlays that change with zoom.
 * Startup builds the map view asynchronously and binds the views, then checks login. For a
 * logged-in user with location turned on, it starts the network loads, the location display, the
 * zoom-driven overlay stream, and the update and promotion checks. Overlay state lives in three
 * overlay lists, a band marker and the car-polling Disposable, which the zoom handler and
 * onDestroy both clear. Click handlers and results from launched screens feed back into the same
 * login and refresh methods.
 */
package com.baidu.adu.ogo.maas.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.FaceStatusResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.NearCarPosResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.op.OpDialog;
import com.baidu.adt.hmi.taxihailingandroid.op.OpExitAnimator;
import com.baidu.adt.hmi.taxihailingandroid.op.OpListActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter.ServiceCenterActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting.SettingActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update.UpdateManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.DialogUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.MaasApplication;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.adapter.MaasMainAdapter;
import com.baidu.adu.ogo.maas.adapter.SpacesItemDecoration;
import com.baidu.adu.ogo.maas.bean.MapDataModel;
import com.baidu.adu.ogo.maas.controller.LocationController;
import com.baidu.adu.ogo.maas.controller.MapViewController;
import com.baidu.adu.ogo.maas.controller.PermissionController;
import com.baidu.adu.ogo.maas.controller.ViewController;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;
import com.baidu.adu.ogo.maas.utils.MapViewManager;
import com.baidu.adu.ogo.maas.utils.ScreenUtil;
import com.baidu.adu.ogo.maas.viewmodel.MaasLoginManager;
import com.baidu.adu.ogo.maas.viewmodel.MaasViewModel;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.apollon.utils.support.ViewHelper;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.rxjava.rxlife.RxLife;
import com.yinglan.scrolllayout.ScrollLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the scroll-layout listener with empty callbacks; the bottom sheet itself is driven by
 * mOnScrollChangedListener.
 */
public class MaasMainActivity extends BaseActivity implements MyScrollLayoutListener {

    /**
     * Request code for the system location settings screen opened from onLogin; when that screen
     * returns, onActivityResult reruns the login check so location is tested again.
     */
    private static final int REQ_CODE_OPEN = 1315;
    /**
     * Set by initView once createMapView emits; it is null before then, which is why the lifecycle
     * callbacks test it.
     */
    MapView mapView;
    private FrameLayout flContent;
    private LocationController locationController;
    private PermissionController permissionController;
    private MapViewController mapController;
    private DrawerLayout drawerLayout;
    private View contentShadow;
    private TextView phoneText;
    private ImageView ivPortrait;
    private RelativeLayout rlOrder;
    private RelativeLayout rlSetting;
    private RelativeLayout rlContact;
    private FrameLayout flUserInfoContainer;
    private View flUserInfo;
    /**
     * Non-null only while the destination input dialog is showing; the search click handler checks
     * it so a second dialog is not opened, and the dismiss listener clears it.
     */
    private MaasInputDialog dialog;
    /**
     * Created in onCreate's onComplete after the map view is ready; it places the user's location
     * and turns stations into marker options.
     */
    MapViewManager mapViewManager;
    private View loginInterceptView;
    private RecyclerView infoList;
    private MaasViewModel maasViewModel;
    /**
     * Open-area polygons for the middle zoom band; removed and nulled whenever another band takes
     * over.
     */
    List<Overlay> areaOverLay;
    /**
     * Markers from the latest car poll; each poll removes and replaces them, and leaving the car
     * band removes them.
     */
    List<Overlay> carOverLay;
    /**
     * Non-null while car polling runs; showCar returns early while it is set, so at most one
     * polling loop exists at a time.
     */
    Disposable carDisposable;
    /**
     * City-name markers for the far zoom band.
     */
    List<Overlay> cityNameOverLay;
    /**
     * The starting value -1 matches no band, so the first map status always draws one.
     */
    int areaOverLayShowStatus = -1; // 0 cityName 1 car 2 open-area
    private MaasMainAdapter masMainAdapter;
    private View mapControl;
    private View maasSearch;
    private ImageView ivTalk;
    /**
     * Holds the latest dialog created by face or statusResp so onDestroy can dismiss it.
     */
    private OpDialog opDialog;
    private ScrollLayout scrollLayout;
    private ImageView textHead;
    private TextView mpoiSearchStart;
    private ImageView boardingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application-wide setup runs only in the app's main process.
        if (ProcessUtils.isMainProcess()) {
            MaasApplication.getInstance().init();
        }
        mapController = new MapViewController();
        permissionController = new PermissionController();
        locationController = new LocationController();
        maasViewModel = new MaasViewModel();
        // The map view is created asynchronously: initView attaches it and binds views, then
        // queryMapViewStatus waits on it, and only onComplete goes further. onNext and onError do
        // nothing, so an error leaves the screen without the login check, listeners, drawer setup
        // or bottom sheet.
        mapController.createMapView(this).map(
                mapView -> initView(mapView)
        ).flatMap(mapView -> mapController.queryMapViewStatus(mapView)).subscribe(
                new Observer<MapView>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MapView mapView) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Must come first, because later steps such as initMapViewData and the
                        // city markers in getOpenCityArea use mapViewManager.
                        mapViewManager = new MapViewManager(MaasMainActivity.this, mapView);
                        checkPermissionAndLogin();
                        addListener();
                        setUp();
                        showBottomRecommend();
                    }
                }
        );
    }

    /**
     * Polls the nearby cars for the given city and point: the first request goes out after 200 ms,
     * then one every 2000 ms. Each response removes the previous car markers and draws the new
     * set, so the map shows only the latest poll. The loop runs until the zoom handler or
     * onDestroy disposes it, or until a request fails.
     */
    public void showCar(String cityName, double latitude, double longitude) {
        // Keeps a second loop from starting while one runs; carDisposable is set in onSubscribe.
        if (carDisposable != null) {
            return;
        }
        Observable.interval(200, 2000, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> {
                    // Coordinates are sent as strings built by concatenation; each tick's request
                    // runs on the io scheduler and delivers on the main thread.
                    return NetManager.getService().getCars(NetManager.getChannel(), cityName, "" + latitude, "" + longitude)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearCarPosResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        carDisposable = d;
                    }

                    @Override
                    public void onNext(NearCarPosResponse carLocationInfoResponse) {
                        // The boolean result of checkResp is not used here; the list is drawn
                        // either way.
                        NetUtils.checkResp(carLocationInfoResponse);
                        // Old markers are removed before drawing, so markers from consecutive
                        // polls do not pile up.
                        if (carOverLay != null) {
                            for (Overlay overlay : carOverLay) {
                                overlay.remove();
                            }
                        }
                        carOverLay = null;
                        findNearCar(latitude, longitude, carLocationInfoResponse.list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed poll ends the polling; the next showCar starts it again.
                        carDisposable = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps the map to at most MapConstant.maxShowNearCarNum cars. With a limit of 5, a null list
     * or one of 5 or fewer cars goes straight to showCars. With 8 cars, each gets its distance to
     * the given point, the list is sorted in place by its elements' own ordering, and the first 5
     * are drawn.
     */
    private void findNearCar(double latitude, double longitude, List<CarLocationInfoResponse.Data> list) {
        if (list == null || list.size() < MapConstant.maxShowNearCarNum + 1) {
            showCars(list);
            return;
        }
        calDis(latitude, longitude, list);
        // Sorting changes the response list itself; calDis must run first so every element has its
        // distance set.
        Collections.sort(list);
        List<CarLocationInfoResponse.Data> needToShow = new ArrayList<>();
        for (int i = 0; i < MapConstant.maxShowNearCarNum; i++) {
            needToShow.add(list.get(i));
        }
        showCars(needToShow);
    }

    /**
     * Stores on each car its distance from the given point, as computed by MapUtil.getDistance.
     */
    private void calDis(double latitude, double longitude, List<CarLocationInfoResponse.Data> dataList) {
        for (CarLocationInfoResponse.Data data : dataList) {
            data.setDis(MapUtil.getDistance(data, latitude, longitude));
        }
    }

    /**
     * Turns each car into marker options and adds them all to the map in one call, storing the
     * returned overlays in carOverLay. A null list draws nothing and leaves carOverLay as the
     * caller set it.
     */
    private void showCars(List<CarLocationInfoResponse.Data> list) {
        if (list == null) {
            return;
        }
        List<OverlayOptions> cars = new ArrayList<>(list.size());
        for (CarLocationInfoResponse.Data data : list) {
            // Default icon, which RoboTaxi and HQEV keep.
            int icon = R.mipmap.home_robotaxi;
            String carModel = data.getCarModel();
            int type;
            // Two-step mapping from model name to icon: RoboBus gets the robobus icon and MKZ the
            // mkz icon. RoboTaxi and HQEV keep the default robotaxi icon, and MiniBus or any other
            // name gets the minibus icon.
            switch (carModel) {
                case "RoboBus":
                    type = 0;
                    break;
                case "MiniBus":
                    type = 1;
                    break;
                case "MKZ":
                    type = 2;
                    break;
                case "RoboTaxi":
                    type = 3;
                    break;
                case "HQEV":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    icon = R.mipmap.home_robobus;
                    break;
                case 1:
                    icon = R.mipmap.home_minibus;
                    break;
                case 2:
                    icon = R.mipmap.home_mkz;
                    break;
                case 3:
                case 4:
                    break;
                default:
                    icon = R.mipmap.home_minibus;
                    break;
            }
            // The marker is centred on the car's position, rotated from its reported angle and
            // drawn at z-index 10.
            LatLng position = MapUtil.getLatLng(data.getBdLat(), data.getBdLng());
            MarkerOptions marker = new MarkerOptions()
                    .position(position)
                    .rotate(MapUtil.getRotateFromAngle(data.getAngle()))
                    .zIndex(10)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(icon));
            // When the server gives an image URL, the loaded bitmap replaces the resource icon on
            // these options and on the car's marker once the load calls back.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                // The callback may arrive after the overlays were added or after a later poll
                // replaced them. It searches whatever carOverLay holds at that moment and updates
                // each marker whose position exactly equals this car's, so a marker from a newer
                // poll at the same coordinates gets the icon too.
                ImageLoader.loadToBitmap(icon, data.getImgUrl(), bitmap -> {
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    marker.icon(carIcon);
                    if (carOverLay != null) {
                        for (Overlay overlay : carOverLay) {
                            if (overlay instanceof Marker
                                    && ((Marker) overlay).getPosition().latitude == position.latitude
                                    && ((Marker) overlay).getPosition().longitude == position.longitude) {
                                ((Marker) overlay).setIcon(carIcon);
                            }
                        }
                    }
                });
            }
            cars.add(marker);
        }
        // Keeping the returned overlays lets the next poll or a zoom change remove them.
        carOverLay = mapView.getMap().addOverlays(cars);
    }

    /**
     * Builds a MapDataModel for each city emission in steps: the user's city and coordinates, the
     * service areas near that point, the city list from queryCityId(null), and an announcement for
     * the city name with every '市' removed. The announcement response is dropped; only the model
     * goes on. On the main thread it then subscribes to the map statuses the controller emits and
     * attaches each one to that model, so the same network data serves every status. Errors in the
     * first chain are swallowed, so a failed request means no overlays at all.
     */
    public void getOpenCityArea() {
        maasViewModel.getUserCurrentCityInfo().map(info -> {
            MapDataModel mapDataModel = new MapDataModel();
            mapDataModel.setCityName(info.getCityName());
            mapDataModel.setLongitude(info.getLongitude());
            mapDataModel.setLatitude(info.getLatitude());
            return mapDataModel;
        }).flatMap(mapDataModel -> NetManager.getService().getAvailableAreas("", "", "" + mapDataModel.getLatitude(), "" + mapDataModel.getLongitude(), NetManager.getChannel())
                .subscribeOn(Schedulers.io()).map(availableAreaResponse -> {
                    // The area response, fetched with two empty strings and the user's
                    // coordinates, is stored on the model passed along.
                    mapDataModel.setAvailableAreaResponse(availableAreaResponse);
                    Log.d("TAG", "getOpenCityArea: " + mapDataModel);
                    return mapDataModel;
                })
        ).flatMap(mapDataModel -> NetManager.getService().queryCityId(null).map(cityResponse -> {
            // The city list response is stored as the open-city response; its data later becomes
            // the city-name markers.
            mapDataModel.setOpenCityResponse(cityResponse);
            return mapDataModel;
        })).subscribeOn(Schedulers.io())
                .flatMap(mapDataModel -> NetManager.getOpService().getAnnounce(mapDataModel.getCityName().replace("市", "")).map(announceResponse -> mapDataModel).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapDataModel -> mapController.observerBaiduMapView(mapView).map(mapStatus -> {
                    // A nested subscription: each new map status is set on the captured model
                    // before the overlay logic below runs.
                    mapDataModel.setMapStatus(mapStatus);
                    Log.d("TAG", "getOpenCityArea: " + mapDataModel.getMapStatus());
                    return mapDataModel;
                }).subscribe(new Observer<MapDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MapDataModel mapDataModel) {
                        MapStatus mapStatus = mapDataModel.getMapStatus();
                        CityResponse cityResponse = mapDataModel.getOpenCityResponse();
                        AvailableAreaResponse availableAreaResponse = mapDataModel.getAvailableAreaResponse();
                        // Overlays are drawn only when checkResp returns true for at least one of
                        // the two responses.
                        if (NetUtils.checkResp(availableAreaResponse) || NetUtils.checkResp(cityResponse)) {
                            if (mapStatus != null) {
                                // Three zoom bands, each drawn once on entry. Below
                                // countryZoomSplit shows city names (0), at or above cityZoomSplit
                                // polls cars (1), and strictly between the two shows open-area
                                // polygons (2). If the splits were 8 and 12, zoom 6 gives city
                                // names, 10 gives areas and 13 gives cars. Because the band value
                                // is checked first, moving within a band redraws nothing.
                                if (mapStatus.zoom < MapConstant.countryZoomSplit && areaOverLayShowStatus != 0) {
                                    areaOverLayShowStatus = 0;
                                    if (areaOverLay != null) {
                                        for (Overlay overlay : areaOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    areaOverLay = null;
                                    if (carOverLay != null) {
                                        for (Overlay overlay : carOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    // Stopping the poll here keeps the next tick from drawing cars
                                    // again over the city view.
                                    if (carDisposable != null && !carDisposable.isDisposed()) {
                                        carDisposable.dispose();
                                        carDisposable = null;
                                    }
                                    carOverLay = null;
                                    if (cityResponse != null) {
                                        Collection<StationInfo> stationInfos = MapUtil.converterCityToStation(cityResponse.getData());
                                        // With no stations the band is still marked 0, so nothing
                                        // is drawn until the zoom leaves this band and comes back.
                                        if (stationInfos.isEmpty()) {
                                            return;
                                        }
                                        cityNameOverLay = mapView.getMap().addOverlays(mapViewManager.stationsToMarkers(stationInfos));
                                    }
                                } else if (mapStatus.zoom >= MapConstant.cityZoomSplit && areaOverLayShowStatus != 1) {
                                    areaOverLayShowStatus = 1;
                                    if (areaOverLay != null) {
                                        for (Overlay overlay : areaOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    areaOverLay = null;
                                    if (cityNameOverLay != null) {
                                        for (Overlay overlay : cityNameOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    // Polling uses the user's city and coordinates from the model,
                                    // not the map center, and does nothing if a poll is already
                                    // running.
                                    showCar(mapDataModel.getCityName(), mapDataModel.getLatitude(), mapDataModel.getLongitude());
                                } else if (mapStatus.zoom > MapConstant.countryZoomSplit && mapStatus.zoom < MapConstant.cityZoomSplit
                                        && areaOverLayShowStatus != 2) {
                                    areaOverLayShowStatus = 2;
                                    if (cityNameOverLay != null) {
                                        for (Overlay overlay : cityNameOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    cityNameOverLay = null;
                                    if (carOverLay != null) {
                                        for (Overlay overlay : carOverLay) {
                                            overlay.remove();
                                        }
                                    }
                                    carOverLay = null;
                                    if (carDisposable != null && !carDisposable.isDisposed()) {
                                        carDisposable.dispose();
                                        carDisposable = null;
                                    }
                                    // Only the area list is used; the in-area value is read and
                                    // dropped. The polygons are built with a fresh bounds builder.
                                    ArrayList<AvailableAreaResponse.AreaData> dataList = availableAreaResponse.getData().getAreas();
                                    availableAreaResponse.getData().getInArea();
                                    ArrayList<OverlayOptions> options = MapUtil.buildOverlay(dataList, new LatLngBounds.Builder());
                                    areaOverLay = mapView.getMap().addOverlays(options);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }), throwable -> {
                });
    }

    /**
     * Location permission is requested on every start; a denial only shows a toast, and onLogin
     * checks the location service separately.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView stays null until the asynchronous map creation has run initView.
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

    /**
     * Shows the user's position: RxLife ties the location stream to this activity's lifecycle, and
     * each location goes to mapViewManager.
     */
    public void initMapViewData() {
        locationController.showMyLocation(this)
                .subscribeOn(Schedulers.io())
                .as(RxLife.as(this))
                .subscribe(bdLocation -> mapViewManager.setMyLocation(bdLocation));
    }

    /**
     * A new intent reruns the login-state handling and closes the drawer, so coming back from
     * another screen shows the current user state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Util.notLogin()) {
            onLogout();
        } else {
            userInfoRefresh();
        }
        hideUserInfo();
    }

    /**
     * Attaches the new map view and binds every view this activity uses. It returns the same map
     * view so it can sit in the map step of onCreate's chain. The user-center layout is inflated
     * without a parent and added to its container by hand.
     */
    public MapView initView(MapView mapView) {
        this.mapView = mapView;
        FrameLayout mapContainer = findViewById(R.id.map_container);
        mapContainer.addView(mapView);
        drawerLayout = findViewById(R.id.drawer_layout);
        contentShadow = findViewById(R.id.content_shadow);
        ivPortrait = findViewById(R.id.iv_portrait);
        mapControl = findViewById(R.id.mapControl);
        flUserInfo = LayoutInflater.from(this).inflate(R.layout.main_user_center, null);
        flUserInfoContainer = findViewById(R.id.fl_user_info_container);
        flUserInfoContainer.addView(flUserInfo);
        this.flContent = flUserInfo.findViewById(R.id.fl_content);
        phoneText = findViewById(R.id.tv_user_phone);
        rlContact = findViewById(R.id.rl_contact);
        rlOrder = findViewById(R.id.rl_order);
        rlSetting = findViewById(R.id.rl_setting);
        loginInterceptView = findViewById(R.id.login_click_intercept_view);
        scrollLayout = findViewById(R.id.scroll_down_layout);
        textHead = findViewById(R.id.text_head);
        mpoiSearchStart = findViewById(R.id.mpoiSearchStart);
        ivTalk = findViewById(R.id.iv_talk);
        infoList = findViewById(R.id.infoList);
        maasSearch = findViewById(R.id.maas_search);
        boardingCode = findViewById(R.id.iv_boarding_code);
        infoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        infoList.addItemDecoration(new SpacesItemDecoration(MaasMainActivity.this));
        // The boarding code needs complete passenger information. With the stored flag set it
        // opens the QR page; otherwise it opens the info screen, whose result onActivityResult
        // handles.
        boardingCode.setOnClickListener(v -> {
            if (SPUtils.getInstance().getBoolean("key_is_information")) {
                startActivity(new Intent(MaasMainActivity.this, ShowQRCodeActivity.class));
            } else {
                PeersInfoVerifyActivity.perfectUserInfo(MaasMainActivity.this, false, true, PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE);
            }
        });
        return mapView;
    }

    /**
     * Wires the click handlers; runs after initView has bound the views. Several handlers sample
     * clicks every 200 ms, so a burst of taps leads to at most one action per window.
     */
    public void addListener() {
        ViewController.click(maasSearch).subscribe(unit -> {
            if (dialog != null) {
                return;
            }
            dialog = new MaasInputDialog(this);
            dialog.setActivity(this);
            dialog.setTextViewId(R.id.et_to);
            dialog.setOnDismissListener(dialog -> MaasMainActivity.this.dialog = null);
            dialog.show();
        });
        // A tap on the user-center overlay outside its content hides the whole container.
        flUserInfo.setOnClickListener(v -> flUserInfoContainer.setVisibility(View.GONE));
        // This empty listener makes the content consume its own taps, so they do not fall through
        // to flUserInfo's hide handler.
        flContent.setOnClickListener(v -> {
        });
        ViewController.click(ivPortrait).subscribe(unit -> showUserInfo());
        RxView.clicks(ivTalk).sample(200, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    // Looks up the user's city on every tap and opens the op list for it; lookup
                    // errors are ignored.
                    maasViewModel
                            .getUserCurrentCityInfo()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(userLocationInfo -> {
                                OpListActivity.startNewActivity(this, userLocationInfo.getCityName());
                            })
                            .doOnError(throwable -> {

                            })
                            .subscribe(userLocationInfo -> {
                            }, throwable -> {
                            });
                });
        ViewController.click(rlOrder).subscribe(unit -> UserOrdersActivity.toBusOrderList(MaasMainActivity.this));
        RxView.clicks(rlSetting).sample(200, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    // The settings page gets whether the user has an order number; a null result
                    // and an error both pass false.
                    maasViewModel
                            .hasOrderNummber()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(hasNumber -> {
                                if (hasNumber != null) {
                                    SettingActivity.startNewActivity(this, hasNumber);
                                } else {
                                    SettingActivity.startNewActivity(this, false);
                                }
                            }, throwable -> SettingActivity.startNewActivity(this, false));
                });
        // Opening the service center needs the user's city and the city list; the list data is
        // passed on as a raw ArrayList.
        RxView.clicks(rlContact).sample(200, TimeUnit.MILLISECONDS)
                .flatMap(unit -> maasViewModel.getUserCurrentCityInfo())
                .flatMap(userLocationInfo -> NetManager.getService().queryCityId(null).map(cityResponse -> {
                    MapDataModel model = new MapDataModel();
                    model.setCityName(userLocationInfo.getCityName());
                    model.setOpenCityResponse(cityResponse);
                    return model;
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MapDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MapDataModel mapDataModel) {
                        ServiceCenterActivity.startNewActivity(MaasMainActivity.this,
                                mapDataModel.getCityName(),
                                (ArrayList) mapDataModel.getOpenCityResponse().getData());

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onCityCheckOk() {

    }

    public void onCityCheckFail() {

    }

    public void hideCar() {
    }

    /**
     * Sets up the bottom sheet with offsets of 0 and half the screen height and an exit offset of
     * 202 dp, with horizontal scrolling off. It is opened and then set to exit, so it starts in
     * its exit state, and tapping the head image opens it. The starting background alpha of 1
     * leaves it almost transparent until scrolling changes it.
     */
    public void showBottomRecommend() {
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.50));
        scrollLayout.setToOpen();
        scrollLayout.setExitOffset(ScreenUtil.dip2px(this, 202));
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(false);
        scrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        scrollLayout.setToExit();
        scrollLayout.getBackground().setAlpha(1);
        textHead.setOnClickListener(v -> scrollLayout.setToOpen());
    }

    /**
     * Fades the sheet background as it scrolls: the alpha is 255 minus 255 times the progress,
     * clamped to 0–255. Progress 0.4 gives 102 and an alpha of 153, and progress 1 or more gives
     * 0. Negative progress leaves the alpha unchanged.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = (255 * currentProgress);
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
            // When the sheet reaches its exit state, the head is shown so the user can open it
            // again.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                textHead.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };

    @Override
    public void scrollViewOpen() {

    }

    @Override
    public void scrollViewClose() {

    }

    @Override
    public void scrollViewExit() {

    }

    /**
     * Opening in code still works while the lock set in setUp keeps the user from swiping the
     * drawer open.
     */
    public void showUserInfo() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void hideUserInfo() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Sets up the drawer with a transparent scrim and locks it closed, so swipes do not open it
     * and only showUserInfo does. While the drawer slides, the content shrinks and moves right and
     * a shadow fades in. The phone label is then set from the login state.
     */
    public void setUp() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        final View mainFrame = drawerLayout.getChildAt(0);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            // The slide offset runs from 0 to 1. At 0.5 the content scale is 0.8 + 0.2 × 0.5 =
            // 0.9, the drawer scale is 0.7 + 0.3 × 0.5 = 0.85 and the drawer alpha is 0.75.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // 1.内容的缩放,缩放因子,0-1
                float toScale = 0.8f + (1 - 0.8f) * (1 -slideOffset);

                // 2.抽屉的缩放, 缩放因子 0-1
                float drawerScale = 0.7f + (1 - 0.7f) * slideOffset;

                // 3.抽屉的透明度 0.5-1
                float alpha = 0.5f + (1.0f - 0.5f) * slideOffset;
                // 设置抽屉(Menu)缩放
                ViewHelper.setScaleX(drawerView, drawerScale);
                ViewHelper.setScaleY(drawerView, drawerScale);
                ViewHelper.setAlpha(drawerView, alpha);

                // 4.内容跟随抽屉平移
                ViewHelper.setTranslationX(mainFrame, drawerView.getMeasuredWidth() * slideOffset);

                //内容开始缩放，锁定端点x,y缩放因子是由自己去定的 0-1
                ViewHelper.setPivotX(mainFrame, 0);
                // Scaling pivots on the left edge at mid height, so the content shrinks toward the
                // side that follows the drawer and stays vertically centred.
                ViewHelper.setPivotY(mainFrame, mainFrame.getMeasuredHeight() / 2);
                ViewHelper.setScaleX(mainFrame, toScale);
                ViewHelper.setScaleY(mainFrame, toScale);
                // The shadow color goes from transparent at offset 0 to the end color at offset 1,
                // through evaluate.
                contentShadow.setBackgroundColor(
                        (Integer) evaluate(slideOffset, Color.TRANSPARENT, Color.parseColor("#B3FFFFFF"))
                );
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Reset explicitly so no partial shadow remains after closing.
                contentShadow.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        if (Util.notLogin()) {
            phoneText.setText("请登录");
        } else {
            phoneText.setText(LoginRepository.getInstance().getEncryptPhone());
        }
    }

    /**
     * Interpolates two ARGB colors channel by channel: each channel is start + (int)(fraction ×
     * (end − start)), and the four channels are packed back together. With alpha going from 0 to
     * 200, fraction 0.5 gives an alpha of 100, and fraction 0 returns the start color unchanged.
     * Each cast truncates toward zero.
     */
    private Integer evaluate(float fraction, Object startValue, Integer endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) | (int)
                ((startR + (int) (fraction * (endR - startR))) << 16) | (int)
                ((startG + (int) (fraction * (endG - startG))) << 8) | (int)
                ((startB + (int) (fraction * (endB - startB))));
    }

    /**
     * Asks for coarse and fine location together; a grant does nothing further here, and a denial
     * shows a toast.
     */
    private void checkPermission() {
        ArrayList<String> permissionArray = new ArrayList<>();
        permissionArray.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionUtils.permission(permissionArray.toArray(new String[permissionArray.size()])).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                Toast.makeText(MaasMainActivity.this, "您需要打开定位权限，才可以发布行程，请开启定位权限。", Toast.LENGTH_SHORT).show();
            }
        }).request();
    }

    /**
     * Only runs the login check; onActivityResult calls it again after the location settings
     * screen returns.
     */
    private void checkPermissionAndLogin() {
        checkLogin();
    }

    private void checkLogin() {
        if (Util.notLogin()) {
            onLogout();
        } else {
            onLogin();
        }
    }

    /**
     * A logged-out user only gets the login prompt through userInfoRefresh; no network data or
     * overlays load.
     */
    public void onLogout() {
        userInfoRefresh();
    }

    /**
     * Loads everything for a logged-in user once location is usable. The filter ignores the
     * permission value and passes only when the device location service is on. Otherwise it shows
     * a dialog whose button opens the location settings with REQ_CODE_OPEN, and this attempt ends.
     * When it passes, it starts the home data, the user's location, the zoom-driven overlays, the
     * update check and the user info refresh.
     */
    public void onLogin() {
        permissionController.checkLocationPermission()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(hasLocation -> {
                    if (!LocationHelper.getInstance().isLocationEnabled(this.getContentResolver())) {
                        DialogUtils.getAlertDialog(this, "提示", "您当前未开启定位服务，无法使用本软件，点击确定开启服务后再试~", "确定", (dialog, i) -> {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivityForResult(intent, REQ_CODE_OPEN);
                        });
                        return false;
                    }
                    return true;
                })
                .subscribe(result -> {
                    initNetData();
                    initMapViewData();
                    getOpenCityArea();
                    getUpdateInfo();
                    userInfoRefresh();
                });
    }

    /**
     * Refreshes the phone label. When not logged in, it starts login and shows a view that blocks
     * the screen, and each tap on that view starts login again while still logged out. A later
     * refresh after login hides it.
     */
    public void userInfoRefresh() {
        setUserName();
        if (Util.notLogin()) {
            MaasLoginManager.getInstance().startLogin(this);
            loginInterceptView.setVisibility(View.VISIBLE);
            loginInterceptView.setOnClickListener(v -> {
                if (Util.notLogin()) {
                    MaasLoginManager.getInstance().startLogin(this);
                }
            });
        } else {
            loginInterceptView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the home content: the user's city, whether that city is served, then the main-page
     * data, which fills the bottom sheet's list. Only after that does it show the map-center
     * button, center the map on the user and report the user's position. Any error along the way
     * is swallowed, so none of this appears.
     */
    public void initNetData() {
        maasViewModel.getUserCurrentCityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(info -> maasViewModel.isOpenCity(info)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(
                                mainPageContainerBean -> maasViewModel.mainPageData()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map(mainPageBean -> {
                                            mainPageContainerBean.setBean(mainPageBean);
                                            return mainPageContainerBean;
                                        })
                        ).doOnNext(mainPageContainerBean -> {
                            // The sheet and its adapter are set up here; the result is then mapped
                            // back to the location info so the outer step can center the map on
                            // it.
                            scrollLayout.setVisibility(View.VISIBLE);
                            masMainAdapter = new MaasMainAdapter(this, mainPageContainerBean);
                            infoList.setAdapter(masMainAdapter);
                        }).map(
                                mainPageContainerBean -> info
                        )
                ).doOnNext(info -> {
                    mapControl.setVisibility(View.VISIBLE);
                    setMapCenter(info);
                    maasViewModel.reportUserInfo(info.getCityName(), info.getLatitude(), info.getLongitude());
                    // The recenter button keeps this first location, not a later one.
                    mapControl.setOnClickListener(v -> setMapCenter(info));
                })
                .subscribe(info -> {
                }, throwable -> {
                });
        // The station request runs, but its result is ignored.
        maasViewModel.station()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoutePlanDistanceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RoutePlanDistanceBean routePlanDistanceBean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Animates the map to the user's coordinates, converted to strings for MapUtil.
     */
    private void setMapCenter(UserLocationInfo info) {
        mapView.getMap().animateMapStatus(MapUtil.getMapStatusUpdate(String.valueOf(info.getLatitude()), String.valueOf(info.getLongitude()), true));
    }

    /**
     * Shows the stored phone when there is one. Otherwise it shows the login prompt text and makes
     * the label start login on tap while the user is logged out.
     */
    private void setUserName() {
        if (phoneText != null) {
            if (!TextUtils.isEmpty(LoginRepository.getInstance().getEncryptPhone())) {
                phoneText.setText(LoginRepository.getInstance().getEncryptPhone());
            } else {
                phoneText.setText("请登录");
                phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.notLogin()) {
                            MaasLoginManager.getInstance().startLogin(MaasMainActivity.this);

                        }
                    }
                });
            }
        }
    }

    /**
     * Handles two results. The location settings screen reruns the login check. The info screen,
     * when it returns data, refreshes the user if the info-complete flag is set, opens the QR page
     * if it was started from the boarding code and the info is complete, and otherwise reruns
     * onLogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_OPEN) {
            checkPermissionAndLogin();
        } else if (requestCode == PeersInfoVerifyActivity.REQUEST_PERFECT) {
            if (data != null) {
                boolean isInformation = SPUtils.getInstance().getBoolean("key_is_information");
                if (isInformation) {
                    userInfoRefresh();
                }
                // A missing type extra counts as the login case, so the QR page opens only for an
                // explicit QR request.
                int type = data.getIntExtra("REQUEST_PERFECT_TYPE", PeersInfoVerifyActivity.REQUEST_PERFECT_LOGIN);
                if (PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE == type && isInformation) {//乘客码保存完整信息后跳转乘客码页面
                    startActivity(new Intent(MaasMainActivity.this, ShowQRCodeActivity.class));
                } else {
                    onLogin();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Release the map, dismiss any open op dialog, and stop the adapter's interval and the car poll.
        super.onDestroy();
        if (carDisposable != null && !carDisposable.isDisposed()) {
            carDisposable.dispose();
            carDisposable = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (opDialog != null) {
            opDialog.dismiss();
        }
        if (masMainAdapter != null) {
            masMainAdapter.disposableIntervalShowVideoPage();
        }
    }

    /**
     * Runs the startup prompts in order: it waits 3 s after the city is known, then waits for the
     * storage permission check to emit (its value is not used), then runs the update check. The
     * first time, when Show_Face is unset, it sets the flag and asks for face status; later runs
     * go to reqOp. The last observable never emits, so the subscriber's handlers do nothing.
     */
    public void getUpdateInfo() {
        maasViewModel.getUserCurrentCityInfo().map(userLocationInfo -> {
            MapDataModel model = new MapDataModel();
            model.setCityName(userLocationInfo.getCityName());
            model.setLongitude(userLocationInfo.getLongitude());
            model.setLatitude(userLocationInfo.getLatitude());
            return model;
        })
                .flatMap(model -> Observable.timer(3000, TimeUnit.MILLISECONDS).map(delay -> model))
                .subscribeOn(Schedulers.io())
                .flatMap(model -> permissionController.checkStoragePermission().map(hasStoragePermission -> model))
                .subscribeOn(Schedulers.io())
                .flatMap(model -> Observable.create((ObservableOnSubscribe<MapDataModel>) emitter -> {
                    // The model goes on only from the no-new-version and error callbacks, so these
                    // are the only paths to the face or promotion step.
                    UpdateManager.getInstance().check(false, new UpdateManager.NoNewVersionCallback() {
                        @Override
                        public void onNoNew() {
                            emitter.onNext(model);
                        }

                        @Override
                        public void onError() {
                            emitter.onNext(model);
                        }
                    });

                }).map(opponse -> model).subscribeOn(AndroidSchedulers.mainThread()))
                .flatMap(model -> Observable.create(e -> {
                    if (!SPUtils.getInstance().getBoolean("Show_Face")) {
                        SPUtils.getInstance().put("Show_Face", true);
                        reqFaceStatus(model.getCityName());
                    } else {
                        reqOp(model.getCityName());
                    }
                }))
                .doOnNext(result -> {

                })
                .doOnError(throwable -> {

                })
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * A failed request is treated like a status that needs nothing, so the promotion check still
     * runs.
     */
    public void reqFaceStatus(String cityName) {
        NetManager.getService().getFaceStatus()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    NetUtils.checkResp(response);
                    face(response, cityName);
                }, throwable -> face(null, cityName));
    }

    /**
     * Status 0 shows a hint dialog with a local face image and skips the promotions for this run.
     * Any other status, a null response or missing data goes on to reqOp.
     */
    public void face(FaceStatusResponse response, String cityName) {
        //需要认证人脸信息
        if (response != null && response.data != null && response.data.getStatus() == 0) {
            OperationResponse.Operation faceHint = new OperationResponse.Operation();
            faceHint.localImg = R.drawable.icon_face_hint;
            ArrayList<OperationResponse.Operation> operations = new ArrayList<>();
            operations.add(faceHint);
            opDialog = new OpDialog.Builder()
                    .with(this)
                    .cancelable(true)
                    .setType(OpDialog.DialogType.HINT)
                    .create();
            opDialog.setData(operations);
            opDialog.show();
        } else {
            reqOp(cityName);
        }
    }

    /**
     * Promotions appear at most once per calendar day: the time saved by statusResp is compared
     * with today.
     */
    public void reqOp(String cityName) {
        if (DateUtils.isToday(SPUtils.getInstance().getLong("Show_OP"))) {
            return;
        }
        reqOpList(cityName);
    }

    /**
     * Removes '市' from the city name, as the announcement request does. A null response is
     * dropped, and an error ends in statusResp(null), which shows nothing.
     */
    public void reqOpList(String cityName) {
        String city = cityName.replace("市", "");
        NetManager.getOpService().getOpList(city)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (response != null) {
                        statusResp(response);
                    }
                }, throwable -> statusResp(null));
    }

    /**
     * Shows the promotion dialog with the response data and saves the time, which makes reqOp skip
     * for the rest of the day. A null or empty response saves no time, so the next check tries
     * again.
     */
    public void statusResp(OperationResponse response) {
        if (response == null || response.isEmpty()) {
            return;
        }
        // The exit animation gets the screen's center point and a pair of 100s.
        opDialog = new OpDialog.Builder()
                .with(this)
                .withExitAnim(new OpExitAnimator(new int[]{ScreenUtils.getAppScreenWidth() / 2, ScreenUtils.getAppScreenHeight() / 2}, new int[]{100, 100}))
                .cancelable(true)
                .create();
        opDialog.setData(response.data);
        opDialog.show();
        SPUtils.getInstance().put("Show_OP", System.currentTimeMillis());
    }

    /**
     * Layout that BaseActivity inflates for this screen; the title bar is turned off below.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_mass;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
