/*
 * Shows one bus route's detail panel. The header (name, both ends, first and last departure,
 * length) always comes from mData; when a route object is also supplied, it adds reminder
 * settings, a station list and arrival estimates for the selected station. onViewCreated wires
 * everything and hands the RoutePlanAdapter this fragment; updateStationETA records the chosen row
 * in currentPosition, which the reminder buttons in onClick require before they act. mUserRemind
 * holds the reminder state shared by the settings request, onClick, onActivityResult and
 * refreshRemind, and every request is held in disposables until onDestroyView clears it.
 */
package com.baidu.adu.ogo.maas.view;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.adapter.RoutePlanAdapter;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;
import com.baidu.adu.ogo.maas.viewmodel.RouteDetailViewModel;
import com.baidu.adu.ogo.mainpage.bean.RemindUserIsSettingBean;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.response.RoutePlanResponse;
import com.baidu.adu.ogo.response.StationETABean;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.kproduce.roundcorners.RoundRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class FragmentRouteDetail extends Fragment implements View.OnClickListener, MyScrollLayoutListener {

    private TextView upBusNotify;
    private TextView downBusNotify;
    private ImageView upBusNotifyIcon;
    private ImageView downBusNotifyIcon;
    private ImageView congestionState;
    private TextView selectedStation;
    private TextView remainTime;
    private TextView remainStation;
    private TextView remainDistance;
    private View busGoTime;
    private RecyclerView infoList;
    private LinearLayout reminder;
    private RoundRelativeLayout rlStation;

    private ImageView seekBar;
    private RouteDetailViewModel routeDetailViewModel;

    /**
     * mData and mRoute arrive only through the constructors; nothing here reads a Bundle, so their
     * presence decides how far onViewCreated goes.
     */
    private RouteDetailBean.Data mData;
    private RemindUserIsSettingBean.Data mUserRemind;
    private RoutePlanDistanceBean.Data.Route mRoute;
    private RoutePlanResponse.Data mRoutes;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When the framework recreates a fragment it calls the no-argument constructor, so mData is
     * null and onViewCreated leaves the layout unfilled.
     */
    public FragmentRouteDetail() {
        super();
    }

    public FragmentRouteDetail(RouteDetailBean.Data mData, RoutePlanDistanceBean.Data.Route route) {
        this.mData = mData;
        this.mRoute = route;
    }

    /**
     * With this constructor mRoute stays null, so onViewCreated fills only the header and returns
     * before any reminder or station setup.
     */
    public FragmentRouteDetail(RouteDetailBean.Data data, RoutePlanResponse.Data routes) {
        this.mData = data;
        this.mRoutes = routes;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before the null check so the scroll callbacks can swap its icon even when there is
        // no data.
        seekBar = view.findViewById(R.id.text_head);
        // Without data (the debug menu's preview panels) the layout shows as it is.
        if (mData == null)
            return;
        rlStation = view.findViewById(R.id.rl_station);
        reminder = view.findViewById(R.id.reminder_car);
        busGoTime = view.findViewById(R.id.bus_go_time);

        ((TextView) view.findViewById(R.id.route_name)).setText(mData.routeName);
        ((TextView) view.findViewById(R.id.tv_start)).setText(mData.startName);
        ((TextView) view.findViewById(R.id.tv_dest)).setText(mData.endName);
        ((TextView) view.findViewById(R.id.start_time)).setText("首班:" + mData.startStationTime);
        ((TextView) view.findViewById(R.id.end_time)).setText("末班:" + mData.endStationTime);
        ((TextView) view.findViewById(R.id.route_length)).setText("全程" + mData.distance + "公里");
        routeDetailViewModel = new RouteDetailViewModel();

        // Everything below reads mRoute (taskId, routeId, isOperation), so without it the panel
        // stops at the header.
        if (mRoute == null)
            return;

        Log.d("TAG", "onViewCreated: " + mRoute.taskId);
        // Non-operating routes hide the station card and reminder row; in that case busGoTime is
        // left as the layout sets it.
        if (mRoute.isOperation) {
            rlStation.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            busGoTime.setVisibility(View.VISIBLE);
        } else {
            rlStation.setVisibility(View.GONE);
            reminder.setVisibility(View.GONE);
        }

        // 查询用户的上下车提醒设置
        disposables.add(routeDetailViewModel.getRemindUserIsSetting(mRoute.taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The result is posted to the main thread, so this runs after onViewCreated
                    // has returned and the reminder views further down are bound, which
                    // refreshRemind relies on.
                    mUserRemind = data.data;
                    refreshRemind();
                }, throwable -> Log.e("TAG", "getRemindUserIsSetting failed", throwable)));

        ImageView imageView = view.findViewById(R.id.refresh_eta);
        // Spins the refresh icon to 1080 degrees, three full turns, over 2000 ms, playing once per
        // start.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 1080);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objectAnimator.start();
            }
        });

        view.findViewById(R.id.qr_code).setOnClickListener(view1 -> {
            // The stored key_is_information flag decides between showing the QR code and sending
            // the user to complete their information first, with REQUEST_PERFECT_QRCODE as the
            // request code.
            if (SPUtils.getInstance().getBoolean("key_is_information")) {
                startActivity(new Intent(getActivity(), ShowQRCodeActivity.class));
            } else {
                PeersInfoVerifyActivity.perfectUserInfo(getActivity(), false, true,
                PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE);
            }
        });
        selectedStation = view.findViewById(R.id.selected_station);
        congestionState = view.findViewById(R.id.congestion_state);

        remainTime = view.findViewById(R.id.remain_time);
        remainStation = view.findViewById(R.id.remain_station);
        remainDistance = view.findViewById(R.id.remain_distance);

        downBusNotify = view.findViewById(R.id.downBusNotify);
        downBusNotifyIcon = view.findViewById(R.id.downBusNotifyIcon);
        upBusNotify = view.findViewById(R.id.upBusNotify);
        upBusNotifyIcon = view.findViewById(R.id.upBusNotifyIcon);

        infoList = view.findViewById(R.id.infoList);
        // The adapter gets this fragment and the same routeInfo list that setRouteData edits, so
        // marks made on list elements are seen by both.
        RoutePlanAdapter routePlanAdapter = new RoutePlanAdapter(mData.routeInfo, this);
        infoList.setLayoutManager(new StationLinearLayout(getContext(), LinearLayoutManager.VERTICAL, false));
        infoList.setAdapter(routePlanAdapter);

        // Runs after the adapter is attached and sets currentPosition to the closest station,
        // which enables the reminder buttons before the user taps any station.
        setRouteData(mData.routeInfo, routePlanAdapter);
        downBusNotify.setOnClickListener(this);
        downBusNotifyIcon.setOnClickListener(this);
        upBusNotify.setOnClickListener(this);
        upBusNotifyIcon.setOnClickListener(this);
        // Opens the timetable screen for this route, passing routeId as the "routeId" extra.
        busGoTime.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), RouteTimingActivity.class);
            intent.putExtra("routeId", mRoute.routeId);
            startActivity(intent);
        });
        ((SimpleItemAnimator) infoList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Open and close both show menu_open; only exit switches to menu_exit.
     */
    @Override
    public void scrollViewOpen() {
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewClose() {
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewExit() {
        seekBar.setImageResource(R.mipmap.menu_exit);
    }

    private RouteDetailBean.Data.StationInfo mSelectedStation;

    /**
     * Remembers the tapped station and its row; indexOf matches by equals, so a station not in
     * mData.routeInfo gives -1 and the reminder buttons stay inactive.
     */
    public void updateStationETA(RouteDetailBean.Data.StationInfo station) {
        mSelectedStation = station;
        currentPosition = mData.routeInfo.indexOf(station);
        // Requests the estimate for this task, route and station; errors are only logged, leaving
        // the previous values on screen.
        disposables.add(NetManager.getService().getStationETA(mRoute.taskId, mRoute.routeId, mSelectedStation.stationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stationETABeanDataResponse -> {
                    StationETABean.Data responseData = stationETABeanDataResponse.data;
                    selectedStation.setText(responseData.getStationName());
                    // Status 1 shows the roomy icon, 2 the normal one, and any other value, 0
                    // included, the crowded one.
                    if (responseData.getCarriageStatus() == 1) {
                        congestionState.setImageResource(R.mipmap.carriage_good);
                    } else if (responseData.getCarriageStatus() == 2) {
                        congestionState.setImageResource(R.mipmap.carriage_commonly);
                    } else {
                        congestionState.setImageResource(R.mipmap.carriage_crowding);
                    }
                    // The %d patterns need integral values; a left time of 7 renders as "7分钟到达", a
                    // distance of 3 as "3公里" and 4 stations as "剩余4站".
                    remainTime.setText(String.format(Locale.CHINA, "%d分钟到达", responseData.getLeftTime()));
                    remainDistance.setText(String.format(Locale.CHINA, "%d公里", responseData.getLeftDistance()));
                    remainStation.setText(String.format(Locale.CHINA, "剩余%d站", responseData.getLeftStationNum()));
                }, throwable -> Log.e("TAG", "getStationETA failed", throwable)));
    }

    /**
     * Mirrors mUserRemind onto the two button pairs: a set reminder shows the cancel label in grey
     * #868AA4, an unset one the add label in blue #2474FF.
     */
    public void refreshRemind() {
        // Does nothing until the settings request or onActivityResult has supplied state.
        if (mUserRemind == null) return;

        // 上车提醒
        if (mUserRemind.onStation) {
            // When set, the host is told through addUpCarRemind(true); the cast requires the host
            // to be RoutePlanActivity, otherwise it throws ClassCastException.
            upBusNotify.setText("取消提醒");
            upBusNotify.setTextColor(Color.parseColor("#868AA4"));
            upBusNotifyIcon.setColorFilter(Color.parseColor("#868AA4"));
            ((RoutePlanActivity) getActivity()).addUpCarRemind(true);
        } else {
            upBusNotify.setText("上车提醒");
            upBusNotify.setTextColor(Color.parseColor("#2474FF"));
            upBusNotifyIcon.setColorFilter(Color.parseColor("#2474FF"));
        }

        // The alighting branch reports to the host with addUpCarRemind(false), and neither unset
        // branch calls the host.
        if (mUserRemind.offStation) {
            downBusNotify.setText("取消提醒");
            downBusNotify.setTextColor(Color.parseColor("#868AA4"));
            downBusNotifyIcon.setColorFilter(Color.parseColor("#868AA4"));
            ((RoutePlanActivity) getActivity()).addUpCarRemind(false);
        } else {
            downBusNotify.setText("下车提醒");
            downBusNotify.setTextColor(Color.parseColor("#2474FF"));
            downBusNotifyIcon.setColorFilter(Color.parseColor("#2474FF"));
        }
    }

    /**
     * -1 means no station selected; written by setRouteData and updateStationETA, read by both
     * reminder branches of onClick.
     */
    private int currentPosition = -1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upBusNotifyIcon:
            case R.id.upBusNotify:
                // Ignored until a station is selected and the settings have loaded, which also
                // keeps the get below in range.
                if (currentPosition == -1 || mUserRemind == null) return;
                RouteDetailBean.Data.StationInfo stationInfo = mData.routeInfo.get(currentPosition);
                // Toggles the boarding reminder on the server for the selected station; local
                // state and labels change only when the response code is 0, and failures are just
                // logged.
                if (mUserRemind.onStation) {
                    // 取消上车提醒
                    disposables.add(routeDetailViewModel.removeStationRemind(mRoute.taskId, stationInfo.stationId, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                if (data.getCode() == 0) {
                                    mUserRemind.onStation = false;
                                    mUserRemind.onStationId = stationInfo.stationId;
                                    refreshRemind();
                                }
                            }, throwable -> Log.e("TAG", "removeStationRemind failed", throwable)));

                } else {
                    // 设置上车提醒
                    disposables.add(routeDetailViewModel.addStationRemind(mRoute.taskId, stationInfo.stationId, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                if (data.getCode() == 0) {
                                    mUserRemind.onStation = true;
                                    mUserRemind.onStationId = stationInfo.stationId;
                                    refreshRemind();
                                }
                            }, throwable -> Log.e("TAG", "addStationRemind failed", throwable)));
                }
                break;
            case R.id.downBusNotify:
            case R.id.downBusNotifyIcon:
                // Same guards as the boarding case.
                if (currentPosition == -1 || mUserRemind == null) return;
                RouteDetailBean.Data.StationInfo downStationInfo = mData.routeInfo.get(currentPosition);
                // Only cancelling goes to the server here; setting a reminder goes through the
                // alighting-station screen instead.
                if (mUserRemind.offStation) {
                    // 取消下车提醒
                    disposables.add(routeDetailViewModel.removeStationRemind(mRoute.taskId, downStationInfo.stationId, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                // Local state flips only when the server returns code 0.
                                if (data.getCode() == 0) {
                                    mUserRemind.offStation = false;
                                    mUserRemind.offStationId = downStationInfo.stationId;
                                    refreshRemind();
                                }
                            }, throwable -> Log.e("TAG", "removeStationRemind failed", throwable)));
                } else {
                    // 设置下车提醒
                    Intent intent = new Intent(getActivity(), ActivityGetOutBusNotify.class);
                    // The whole route is passed as JSON together with the task id; request code
                    // 200 is matched in onActivityResult.
                    intent.putExtra("routeDetail", new Gson().toJson(mData));
                    intent.putExtra("taskId", mRoute.taskId);
                    startActivityForResult(intent, 200);
                }
                break;
        }
    }

    /**
     * Preselects the station with isClosest == 1; with none, currentPosition stays -1 and nothing
     * is preselected. If several are flagged, the last one wins.
     */
    public void setRouteData(List<RouteDetailBean.Data.StationInfo> data, RoutePlanAdapter adapter) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isClosest == 1)
                currentPosition = i;
        }
        if (currentPosition < 0)
            return;
        RouteDetailBean.Data.StationInfo stationInfo = data.get(currentPosition);
        // isCheckOut is set on the list element itself, the same object the adapter holds, and
        // lastPosition records the checked row for the adapter.
        stationInfo.isCheckOut = true;
        adapter.setData(currentPosition, stationInfo);
        adapter.lastPosition = currentPosition;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending requests so their callbacks cannot touch views after the view is gone;
        // clear rather than dispose leaves the container usable if the view is created again.
        disposables.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 200; the returned stationId becomes the alighting
        // reminder and the labels refresh without a server call here.
        if (requestCode == 200 && resultCode == 200) {
            String stationId = data.getStringExtra("stationId");
            mUserRemind.offStation = true;
            mUserRemind.offStationId = stationId;
            refreshRemind();
        }
    }
}
