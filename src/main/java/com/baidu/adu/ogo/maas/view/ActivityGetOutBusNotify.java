/*
 * Lets the user pick the station on a bus route at which to be reminded to get off. onCreate reads
 * a task id and a JSON route from the launching intent, fills the header and the station list, and
 * preselects the closest station through setRouteData. Taps in the list update currentPosition. On
 * confirm, the selected station's id is sent through RemindDownViewModel on an IO thread. On a
 * zero response code, that id is returned to the caller with result code KEY_OPEN_DOWN_REMIND.
 */
package com.baidu.adu.ogo.maas.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.adapter.RemindRoutePlanAdapter;
import com.baidu.adu.ogo.maas.viewmodel.RemindDownViewModel;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ActivityGetOutBusNotify extends BaseActivity {

    private RecyclerView mRecycleView;
    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller has to check for
     * this value.
     */
    public static final int KEY_OPEN_DOWN_REMIND = 200;
    /**
     * Index into mData.routeInfo of the chosen station; -1 means nothing is chosen, and confirm
     * then does nothing.
     */
    private int currentPosition = -1;
    private TextView downBusStationName;
    private TextView downBusStationStart;
    private TextView downBusStationEnd;
    private TextView downBusStationConfirm;
    private RouteDetailBean.Data mData;
    private RemindDownViewModel mRemindDownViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置下车点");
        Intent intent = getIntent();
        int taskId = intent.getIntExtra("taskId", -1);
        String routeDetail = intent.getStringExtra("routeDetail");
        mRecycleView = findViewById(R.id.mRecycleView);
        downBusStationName = findViewById(R.id.downBusStationName);
        downBusStationStart = findViewById(R.id.downBusStationStart);
        downBusStationEnd = findViewById(R.id.downBusStationEnd);
        downBusStationConfirm = findViewById(R.id.downBusStationConfirm);
        mRecycleView.setLayoutManager(new StationLinearLayout(this, RecyclerView.VERTICAL, false));
        RemindRoutePlanAdapter routeLineAdapter = new RemindRoutePlanAdapter();
        // The adapter reports the tapped row index, which becomes the selection that confirm will
        // send.
        routeLineAdapter.setClickStationListener(i -> ActivityGetOutBusNotify.this.currentPosition = i);
        downBusStationConfirm.setOnClickListener(view -> {
            if (currentPosition < 0) {
                return;
            }
            String stationId = mData.routeInfo.get(currentPosition).stationId;
            // mRemindDownViewModel is assigned further down, but this lambda reads the field only
            // on click, so it is set by then.
            mRemindDownViewModel.addStationRemind(taskId, stationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(addStationRemindResponse -> {
                Log.d("TAG", "onCreate: " + stationId + "  " + taskId);
                // Only a code of 0 closes the screen; any other code, or an error (which is just
                // logged), leaves it open so the user can try again.
                if (addStationRemindResponse.getCode() == 0) {
                    // The launching intent is reused as the result, so the caller also gets back
                    // its own taskId and routeDetail extras next to the chosen stationId.
                    intent.putExtra("stationId", stationId);
                    setResult(KEY_OPEN_DOWN_REMIND, intent);
                    finish();
                }
            }, throwable -> Log.e("TAG", "addStationRemind failed", throwable));
        });
        mRecycleView.setAdapter(routeLineAdapter);
        mRemindDownViewModel = new RemindDownViewModel();
        if (!TextUtils.isEmpty(routeDetail)) {
            Gson gson = new Gson();
            mData = gson.fromJson(routeDetail, RouteDetailBean.Data.class);
            routeLineAdapter.setNewData(mData.routeInfo);
            downBusStationName.setText(mData.routeName);
            downBusStationStart.setText(mData.startName);
            downBusStationEnd.setText(mData.endName);
            setRouteData(mData.routeInfo, routeLineAdapter);
        }
        ((SimpleItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Picks the last station flagged isClosest == 1; for example, flags at indexes 2 and 5 give 5.
     * With none flagged, currentPosition keeps its value (here -1) and nothing is preselected.
     * Otherwise that station gets isCheckOut set, and the adapter's lastPosition is set to the
     * same index so its record of the selected row matches currentPosition.
     */
    public void setRouteData(List<RouteDetailBean.Data.StationInfo> routeInfo, RemindRoutePlanAdapter routeLineAdapter) {
        for (int i = 0; i < routeInfo.size(); i++) {
            RouteDetailBean.Data.StationInfo stationInfo = routeInfo.get(i);
            if (stationInfo.isClosest == 1) {
                currentPosition = i;
            }
        }
        if (currentPosition < 0) {
            return;
        }
        int position = currentPosition;
        RouteDetailBean.Data.StationInfo info = routeInfo.get(position);
        info.isCheckOut = true;
        routeLineAdapter.setData(position, info);
        routeLineAdapter.lastPosition = position;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_getoutbus;
    }
}
