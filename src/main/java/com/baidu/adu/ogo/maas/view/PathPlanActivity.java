/*
 * Route planning screen: it fills in origin and destination, looks up the city, requests route
 * plans and shows either a list or an empty banner. On start, an Rx chain takes the current
 * location as origin, resolves the city name and then the city id, takes the destination from the
 * launching intent and calls getListData. User choices arrive through onNewIntent, keyed by
 * PATH_VIEW_ID to the ids the input dialogs carry, and set flags so the chain does not overwrite
 * them. The chain, onNewIntent, exchange and getListData all share and change the one routeBean.
 * Every request subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.baidu.adu.ogo.maas.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.databinding.ActivityPathplanBinding;
import com.baidu.adu.ogo.maas.adapter.PathPlanAdapter;
import com.baidu.adu.ogo.maas.controller.LocationController;
import com.baidu.adu.ogo.maas.controller.ViewController;
import com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanBean;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.adu.ogo.response.RoutePlanResponse;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 路线规划页面
 */
public class PathPlanActivity extends AppCompatActivity {

    private LocationController locationController;
    /**
     * Shared request state: getListData builds each query from this bean, so any change to origin,
     * destination or city must be made before that call.
     */
    private RoutePlanBean routeBean;
    private ActivityPathplanBinding binding;
    PathPlanViewModel pathPlanViewModel;

    /**
     * Intent extra keys read from both the launching intent (destination) and onNewIntent (a
     * chosen point); PATH_PLAN_FROM_KEY carries the place name for either end.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String PATH_VIEW_ID = "view_id";
    public static final String PATH_PLAN_FROM_KEY = "path_plan_from";

    /**
     * Non-null while an input dialog is open; the click handlers check it so only one dialog
     * exists at a time, and its dismiss listener clears it.
     */
    private MaasInputDialog maasInputDialog;
    private PathPlanAdapter pathPlanAdapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onNewIntent when the user picks an end; the location chain checks them so that a
     * choice made before the chain reaches that step is kept.
     */
    private boolean fromChosen;
    private boolean toChosen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_pathplan);

        binding = DataBindingUtil.setContentView(PathPlanActivity.this, R.layout.activity_pathplan);
        // With a lifecycle owner set, the LiveData values posted by the view model's from and to
        // fields update the bound views.
        binding.setLifecycleOwner(this);

        pathPlanViewModel = new PathPlanViewModel(this, binding);
        binding.setPathPlan(pathPlanViewModel);
        // The list starts with no adapter; showRecyclerView attaches a fresh one for each result.
        binding.mPathPlanList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        routeBean = new RoutePlanBean();

        // 获取当前位置作为起点，再依次查询城市名、城市ID和终点
        locationController = new LocationController();
        // Each stage observes on the main thread before touching routeBean, so the bean and the
        // view model are only changed from the UI thread.
        locationController.getLocationOnce().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Function<BDLocation, BDLocation>() {
            @Override
            public BDLocation apply(BDLocation location) throws Exception {
                // The saved description of the current location, read from SPUtils, becomes the
                // origin name, while the coordinates come from the location fix.
                String key = SPUtils.getInstance().getString("key_current_location_desc");
                // This map runs on the main thread; an origin already chosen by the user is kept.
                if (!fromChosen) {
                    pathPlanViewModel.getPlanFrom().postValue(key);

                    routeBean.setFromName(key);
                    routeBean.setFromLat(location.getLatitude());
                    routeBean.setFromLng(location.getLongitude());
                }
                return location;
            }
        }).flatMap(new Function<BDLocation, ObservableSource<RoutePlanBean>>() {
            @Override
            public ObservableSource<RoutePlanBean> apply(BDLocation location) throws Exception {
                // The city name lookup runs on the io scheduler; its result is stored on the
                // shared bean, and the same bean object flows to the next stage.
                return locationController.getCityName(location.getLatitude(), location.getLongitude()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<String, RoutePlanBean>() {
                    @Override
                    public RoutePlanBean apply(String cityName) throws Exception {
                        routeBean.setCityName(cityName);
                        return routeBean;
                    }
                });
            }
        }).flatMap(new Function<RoutePlanBean, ObservableSource<RoutePlanBean>>() {
            @Override
            public ObservableSource<RoutePlanBean> apply(RoutePlanBean routePlanBean) throws Exception {
                return NetManager.getService().queryCityId(routePlanBean.getCityName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<CityResponse, RoutePlanBean>() {
                    @Override
                    public RoutePlanBean apply(CityResponse cityResponse) throws Exception {

                        // Only the first city entry is used. When the data is null or empty, the
                        // bean keeps whatever city id it already had and the chain continues, so
                        // the route request is still sent.
                        if (cityResponse.getData() != null && cityResponse.getData().size() > 0) {
                            CityResponse.Data data = cityResponse.getData().get(0);
                            routePlanBean.setCityId(data.getCityId());
                            return routePlanBean;
                        } else {
                            return routePlanBean;
                        }
                    }
                });
            }
        }).flatMap(new Function<RoutePlanBean, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(RoutePlanBean routePlanBean) throws Exception {
                // Takes the destination from the launching intent unless the user already chose
                // one; missing extras give a null name and 0.0 coordinates. It emits the bean once
                // and completes, so onNext calls getListData a single time.
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                        if (!toChosen) {
                            pathPlanViewModel.getPlanTo().postValue(getIntent().getStringExtra(PATH_PLAN_FROM_KEY));
                            routeBean.setToName(getIntent().getStringExtra(PATH_PLAN_FROM_KEY));
                            routeBean.setToLat(getIntent().getDoubleExtra(LAT,0));
                            routeBean.setToLng(getIntent().getDoubleExtra(LNG,0));
                        }
                        emitter.onNext(routePlanBean);
                        emitter.onComplete();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Object o) {
                Log.d("TAG", "onNext: " + o.toString());
                getListData();
            }

            @Override
            public void onError(Throwable e) {
                // Only a JSON parse error switches to the empty banner; any other failure in the
                // chain leaves the views as they were and sends no route request.
                if (e instanceof JsonSyntaxException) {
                    showEmptyView();
                }

            }

            @Override
            public void onComplete() {
            }
        });

        // Tapping the destination field opens an input dialog tagged with R.id.et_to; while a
        // dialog is open, further taps return at once.
        ViewController.click(binding.etTo).subscribe(new Consumer<View>() {
            @Override
            public void accept(View unused) throws Exception {
                if (maasInputDialog != null) {
                    return;
                }
                maasInputDialog = new MaasInputDialog(PathPlanActivity.this);
                maasInputDialog.setActivity(PathPlanActivity.this);
                maasInputDialog.setTextViewId(R.id.et_to);
                maasInputDialog.setEditTextHint("请填写目的地");
                // Clearing the field on dismiss lets the next tap open a new dialog.
                maasInputDialog.setOnDismissListener(dialog -> maasInputDialog = null);
                maasInputDialog.show();
            }
        });

        ViewController.click(binding.etFrom).subscribe(new Consumer<View>() {
            @Override
            public void accept(View unused) throws Exception {
                if (maasInputDialog != null) {
                    return;
                }
                maasInputDialog = new MaasInputDialog(PathPlanActivity.this);
                maasInputDialog.setActivity(PathPlanActivity.this);
                maasInputDialog.setTextViewId(R.id.et_from);
                maasInputDialog.setEditTextHint("请填写起点");
                maasInputDialog.setOnDismissListener(dialog -> maasInputDialog = null);
                maasInputDialog.show();
            }
        });

        ViewController.click(binding.tvAutoDrivingBus).subscribe(new Consumer<View>() {
            @Override
            public void accept(View unused) throws Exception {
                startActivity(new Intent(PathPlanActivity.this, RoboBusActivity.class));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads a point chosen elsewhere: the coordinates default to 0 and the view id to -1 when
        // the extras are absent.
        double lng = intent.getDoubleExtra(LNG, 0);
        double lat = intent.getDoubleExtra(LAT, 0);
        String key = intent.getStringExtra(PATH_PLAN_FROM_KEY);
        int viewId = intent.getIntExtra(PATH_VIEW_ID, -1);

        // The view id picks which end to update; any other value, including the -1 default,
        // changes nothing, but the request below still runs with the current bean.
        switch (viewId) {
            case R.id.et_from:
                fromChosen = true;
                pathPlanViewModel.getPlanFrom().postValue(key);
                routeBean.setFromLng(lng);
                routeBean.setFromLat(lat);
                routeBean.setFromName(key);
                break;
            case R.id.et_to:
                toChosen = true;
                pathPlanViewModel.getPlanTo().postValue(key);
                routeBean.setToLng(lng);
                routeBean.setToLat(lat);
                routeBean.setToName(key);
                break;
        }

        getListData();
    }

    public void showRecyclerView(List<RoutePlanResponse.Data> list) {

        Log.d("TAG", "showRecyclerView: 显示");
        // A new adapter per call replaces the old rows instead of appending to them; the adapter
        // also gets the activity and binding.
        binding.mPathPlanList.setAdapter(pathPlanAdapter = new PathPlanAdapter(PathPlanActivity.this, binding));
        pathPlanAdapter.getList().addAll(list);
        pathPlanAdapter.notifyDataSetChanged();
        binding.container.setVisibility(View.VISIBLE);
        binding.mPathPlanList.setVisibility(View.VISIBLE);
        binding.emptyBanner.setVisibility(View.GONE);
    }

    /**
     * Hides both the list container and the list and shows the banner; it is used for empty
     * results, request errors and JSON errors in the startup chain.
     */
    public void showEmptyView() {
        Log.d("TAG", "showEmptyView: 无");
        binding.container.setVisibility(View.GONE);
        binding.mPathPlanList.setVisibility(View.GONE);
        binding.emptyBanner.setVisibility(View.VISIBLE);
    }

    /**
     * 交换起终点
     */
    public void exchange(){
        // The origin is copied to locals first because the next steps overwrite it. For example,
        // from A(1,2) to B(3,4) becomes from B(3,4) to A(1,2), and then the routes are queried
        // again. The chosen flags are left unchanged.
        double lat = this.routeBean.getFromLat();
        double lng = this.routeBean.getFromLng();
        String planFrom = this.routeBean.getFromName();

        pathPlanViewModel.getPlanFrom().postValue(this.routeBean.getToName());
        this.routeBean.setFromName(this.routeBean.getToName());
        this.routeBean.setFromLng(this.routeBean.getToLng());
        this.routeBean.setFromLat(this.routeBean.getToLat());

        pathPlanViewModel.getPlanTo().postValue(planFrom);
        this.routeBean.setToLat(lat);
        this.routeBean.setToLng(lng);
        this.routeBean.setToName(planFrom);

        getListData();
    }

    public void getListData(){
        // Coordinates are sent as strings through String.valueOf, so 116.3 goes as "116.3" and an
        // unset coordinate as "0.0". The request runs on io and its result is handled on the main
        // thread. Each call renders its own result when it arrives.
        NetManager.getService().getRoutePlan(routeBean.getCityName(),routeBean.getCityId(),String.valueOf(routeBean.getFromLng()),String.valueOf(routeBean.getFromLat()),String.valueOf(routeBean.getToLng()),String.valueOf(routeBean.getToLat()),routeBean.getFromName(),routeBean.getToName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RoutePlanResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(RoutePlanResponse routePlanResponse) {
                Log.d("TAG", "onNext: "+routePlanResponse.getData()+"  "+(routePlanResponse.getData() != null ? routePlanResponse.getData().size() : 0));
                // A non-null, non-empty list is shown; null or empty data shows the banner.
                if (routePlanResponse.getData() != null && routePlanResponse.getData().size() > 0){
                    showRecyclerView(routePlanResponse.getData());
                }else{
                    showEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showEmptyView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending chain and route callbacks from touching views after destruction;
        // an open dialog is dismissed, which also cancels its queued keyboard request.
        disposables.dispose();
        if (maasInputDialog != null && maasInputDialog.isShowing()) {
            maasInputDialog.dismiss();
            maasInputDialog = null;
        }

    }
}
