/*
 * Shows a station summary in a slide-up panel: the station's name, distance and place name, and up
 * to two bus routes, each with an in-service badge. The host RoutePlanActivity pushes data in
 * through setRouteData. The panel's open and exit states arrive through the MyScrollLayoutListener
 * callbacks, which swap the handle icon and hide or show the route rows. The route click listeners
 * pass the routes and station id saved by setRouteData to the host's openRouteDetailFragment, so a
 * click opens the route that was last shown.
 */
package com.baidu.adu.ogo.maas.view;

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

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav.WalkNaviManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.adapter.RouteLineBusAdapter;
import com.baidu.adu.ogo.intel.RoutePlanInter;
import com.baidu.adu.ogo.itemdecoration.RouteLineItemDecoration;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.mapapi.model.LatLng;
import com.kproduce.roundcorners.RoundTextView;

public class FragmentClockIn extends Fragment implements MyScrollLayoutListener {
    private static final String TAG = "FragmentClockIn";

    private RecyclerView mRecycleView;
    private ImageView seekBar;
    private TextView title;
    private ImageView iconLocation;
    private TextView tvPlace;
    private TextView tvDistance;
    private TextView tv2Distance;
    private RoundTextView routeGo;
    /**
     * Built with the host activity; its getPosition decides which route fills the first row.
     */
    private RouteLineBusAdapter routeLineAdapter;

    private RoundTextView routeFirstOperation;
    private RoutePlanInter routePlanInter;
    private RoundTextView routeSecondOperation;
    private TextView routeFirstName;
    private TextView routeSecondName;
    private LinearLayout routeView1;
    private LinearLayout routeView2;
    /**
     * First-row route from the latest setRouteData call, passed to the detail screen when row 1 is
     * tapped.
     */
    private RoutePlanDistanceBean.Data.Route route;
    /**
     * Second route, or null when fewer than two were given; scrollViewExit uses it to decide
     * whether row 2 is shown.
     */
    private RoutePlanDistanceBean.Data.Route route1;
    private View menuStatus;
    /**
     * Station id of the latest data, sent with either route to the detail screen.
     */
    private String stationId;
    private View mQRCodeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clock_in_close, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = view.findViewById(R.id.text_head);
        title = view.findViewById(R.id.title);
        iconLocation = view.findViewById(R.id.icon_location);
        routeView1 = view.findViewById(R.id.route_1);
        routeView2 = view.findViewById(R.id.route_2);
        routeFirstOperation = view.findViewById(R.id.route_first_operation);
        routeSecondOperation = view.findViewById(R.id.route_second_operation);
        routeFirstName = view.findViewById(R.id.route_first_name);
        routeSecondName = view.findViewById(R.id.route_second_name);
        routeGo = view.findViewById(R.id.routeGo);
        tvDistance = view.findViewById(R.id.tv_distance);
        tv2Distance = view.findViewById(R.id.tv_distance2);
        tvPlace = view.findViewById(R.id.tv_place);
        menuStatus = view.findViewById(R.id.menu_status);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Casts getActivity() to RoutePlanActivity, so the fragment only works inside that
        // activity; the row click listeners make the same cast.
        routeLineAdapter = new RouteLineBusAdapter((RoutePlanActivity) getActivity());
        mRecycleView.setAdapter(routeLineAdapter);
        mRecycleView.addItemDecoration(new RouteLineItemDecoration());
        mQRCodeView = view.findViewById(R.id.container);
        mQRCodeView.setOnClickListener(v -> startActivity(new Intent(getActivity(), ShowQRCodeActivity.class)));
        // The listeners read the route fields at click time, so they follow later setRouteData
        // calls; before any data arrives they pass null.
        routeView1.setOnClickListener(v -> ((RoutePlanActivity) getActivity()).openRouteDetailFragment(route, stationId));
        routeView2.setOnClickListener(v -> ((RoutePlanActivity) getActivity()).openRouteDetailFragment(route1, stationId));
    }

    @Override
    public void scrollViewClose() {
        // Closing shows the same layout as opening.
        scrollViewOpen();
    }

    @Override
    public void scrollViewOpen() {
        seekBar.setImageResource(R.mipmap.menu_open);
        iconLocation.setVisibility(View.GONE);
        routeView1.setVisibility(View.GONE);
        routeView2.setVisibility(View.GONE);
        tvDistance.setVisibility(View.GONE);
        menuStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollViewExit() {
        seekBar.setImageResource(R.mipmap.menu_exit);
        iconLocation.setVisibility(View.VISIBLE);
        routeView1.setVisibility(View.VISIBLE);
        // Row 2 appears only when setRouteData found a second route, so a station with a single
        // route keeps that row hidden.
        routeView2.setVisibility(route1 != null ? View.VISIBLE : View.GONE);
        tvDistance.setVisibility(View.VISIBLE);
        menuStatus.setVisibility(View.GONE);
    }

    /**
     * Starts walking navigation through WalkNaviManager toward a StationInfo holding fixed
     * coordinates, which are set as strings.
     */
    public void calcRoute() {
        LatLng startLatLng = new LatLng(40.047416, 116.312143);
        LatLng endLatLng = new LatLng(40.048424, 116.313513);
        StationInfo info = new StationInfo();
        info.setBdLat("40.047416");
        info.setBdLng("116.312143");
        WalkNaviManager.getInstance().startNavi(getActivity(), info);
    }

    /**
     * Must run after onViewCreated, because it writes to the views found there.
     */
    public void setRouteData(RoutePlanDistanceBean info) {
        title.setText(info.data.name);
        tvDistance.setText(info.data.distance);
        tv2Distance.setText(info.data.distance);
        tvPlace.setText(info.data.positionName);
        // With no routes, both rows are hidden and the method returns before saving route, route1
        // and stationId or refreshing the list, so the earlier values stay. Row 1 is made visible
        // again by scrollViewExit, not here.
        if (info.data.route.isEmpty()) {
            routeView1.setVisibility(View.GONE);
            routeView2.setVisibility(View.GONE);
            return;
        }
        // The first row shows the route at the adapter's current position, while the second row
        // always shows index 1. For example, with three routes and position 0, the rows show
        // routes 0 and 1. The adapter's position has to lie inside the route list.
        int position = routeLineAdapter.getPosition();
        RoutePlanDistanceBean.Data.Route route = info.data.route.get(position);
        this.route = route;
        Log.d(TAG, "setRouteData: " + info.data.toString());
        Log.d(TAG, "setRouteData: " + route.toString());
        if (info.data.route.size() >= 2) {
            RoutePlanDistanceBean.Data.Route route1 = info.data.route.get(1);
            this.route1 = route1;
        } else {
            this.route1 = null;
        }
        stationId = info.data.stationId;
        routeFirstName.setText(route.name);
        // The same two badge styles are repeated for row 2 below, so change both together.
        if (route.isOperation) {
            routeFirstOperation.setText("运营中");
            routeFirstOperation.setBackgroundColor(Color.parseColor("#261850EB"));
            routeFirstOperation.setTextColor(Color.parseColor("#0055E8"));
        } else {
            routeFirstOperation.setText("非运营时间");
            routeFirstOperation.setBackgroundColor(Color.parseColor("#EBEDF2"));
            routeFirstOperation.setTextColor(Color.parseColor("#1F2F4D"));
        }

        if (info.data.route.size() >= 2) {
            RoutePlanDistanceBean.Data.Route route1 = info.data.route.get(1);
            routeSecondName.setText(route1.name);
            if (route1.isOperation) {
                routeSecondOperation.setText("运营中");
                routeSecondOperation.setBackgroundColor(Color.parseColor("#261850EB"));
                routeSecondOperation.setTextColor(Color.parseColor("#0055E8"));
            } else {
                routeSecondOperation.setText("非运营时间");
                routeSecondOperation.setBackgroundColor(Color.parseColor("#EBEDF2"));
                routeSecondOperation.setTextColor(Color.parseColor("#1F2F4D"));
            }
        } else {
            routeView2.setVisibility(View.GONE);
        }
        // The adapter gets the full list and the station id last, after both rows are filled.
        routeLineAdapter.refreshData(info.data.route, info.data.stationId);
    }
}
