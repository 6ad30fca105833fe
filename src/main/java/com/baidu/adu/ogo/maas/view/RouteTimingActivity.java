/*
 * Shows the departure timetable for one route. The route id from the launching intent drives a
 * start-time request, and its results fill a spinner. Each chosen start time triggers a second
 * request, whose route data fills the list and the two station labels. Both requests run on the
 * RxJava io scheduler and deliver on the main thread. The first start time is requested as soon as
 * the spinner is filled. Subscriptions are held in two Disposable fields and disposed in
 * onDestroy, so late replies do not reach a destroyed activity.
 */
package com.baidu.adu.ogo.maas.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.adapter.RouteTimingAdapter;
import com.baidu.adu.ogo.itemdecoration.RouteDetailItemDecoration;
import com.baidu.adu.ogo.maas.viewmodel.DepartureTimeViewModel;
import com.baidu.adu.ogo.mainpage.bean.DepartureTimeBean;
import com.baidu.adu.ogo.mainpage.bean.StartTimeBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发车时刻表
 */
public class RouteTimingActivity extends BaseActivity {


    private RecyclerView mRecycleView;
    private TextView routeTimingStart;
    private TextView routeTimingEnd;
    private Spinner spinner;

    private DepartureTimeViewModel departureTimeViewModel;

    private RouteTimingAdapter routeTimingAdapter;

    /**
     * Read from the "routeId" intent extra; when null or empty, initData sends no request and both
     * the spinner and the list stay empty.
     */
    private String routeId;

    /**
     * Handle of the single start-time subscription, kept only so onDestroy can cancel it.
     */
    private Disposable startTimeDisposable;

    /**
     * Holds only the most recent departure request, because each new subscription disposes the one
     * stored here before replacing it.
     */
    private Disposable departureDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发车时刻表");
        routeId = getIntent().getStringExtra("routeId");
        //初始化ViewModel
        departureTimeViewModel = new DepartureTimeViewModel();

        mRecycleView = findViewById(R.id.mRecycleView);
        routeTimingStart = findViewById(R.id.routeTimingStart);
        routeTimingEnd = findViewById(R.id.routeTimingEnd);
        //Recycler容器
        mRecycleView = findViewById(R.id.mRecycleView);
        //发车时间
        spinner = findViewById(R.id.spinner);


        //初始化多条发车路线Adapter
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //发车时间数据适配器
        routeTimingAdapter = new RouteTimingAdapter();
        mRecycleView.setAdapter(routeTimingAdapter);
        //给recycleview添加间隔线
        mRecycleView.addItemDecoration(new RouteDetailItemDecoration());
        // Runs last because its callbacks use the spinner, adapter and labels bound above.
        initData();
    }

    private void initData() {
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both
        // skip the request.
        if (!TextUtils.isEmpty(routeId)) {
            departureTimeViewModel.getStartTime(routeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<StartTimeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored rather than ignored so the request can be cancelled if the
                            // activity is destroyed before it answers.
                            startTimeDisposable = d;
                        }

                        @Override
                        public void onNext(StartTimeBean startTimeBean) {
                            Log.d("TAG", "呜呜呜1: " + startTimeBean.getCode());
                            // Rebuilds the spinner from the whole response and starts the first
                            // departure request.
                            setTimeSpinner(startTimeBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Labels are added in the order of startTimeBean.data, so spinner position i always matches
     * data.get(i). The selection listener relies on that to find the taskId. For example, with
     * three start times, picking the third label (position 2) requests data.get(2).taskId.
     */
    private void setTimeSpinner(StartTimeBean startTimeBean) {
        List<String> timelist = new ArrayList<>();
        for (StartTimeBean.Data timeData : startTimeBean.data) {
            timelist.add(timeData.startTimeStr);
        }
        // The closed spinner uses the app's own item layout; the open list below uses the platform
        // dropdown layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.simple_soinner_item_time, timelist);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the labels came from, which holds because
                // both are built from one startTimeBean.
                requestDepartureTime(startTimeBean.data.get(position));
                Log.d("TAG", "onItemSelected: "+startTimeBean.data.get(position).taskId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // An empty data list leaves the spinner blank and sends no departure request.
        if (startTimeBean.data.size() > 0) {
            requestDepartureTime(startTimeBean.data.get(0));
        }
    }

    /**
     * Fetches the route for one start entry by its taskId and shows it once it arrives.
     */
    private void requestDepartureTime(StartTimeBean.Data data) {
            departureTimeViewModel.getDepartureTime(data.taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DepartureTimeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Disposing the earlier subscription cancels a request still in
                            // flight. A slow reply for an older selection therefore cannot
                            // overwrite the list after a newer one has been chosen.
                            if (departureDisposable != null) {
                                departureDisposable.dispose();
                            }
                            departureDisposable = d;
                        }

                        @Override
                        public void onNext(DepartureTimeBean departureTimeBean) {
                            refreshRouteTimingData(departureTimeBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, so the list and labels keep whatever they
                            // showed before.
                            Log.d("TAG", "呜呜呜3: " + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

    }

    /**
     * Rows and both station names come from the same response, so they always describe the same
     * start time.
     */
    private void refreshRouteTimingData(DepartureTimeBean departureTimeBean) {
        routeTimingAdapter.refreshData(departureTimeBean.data.routeData);
        routeTimingStart.setText(departureTimeBean.data.startStationName);
        routeTimingEnd.setText(departureTimeBean.data.endStationName);
    }

    @Override
    protected void onDestroy() {
        // Stays null when initData made no request, hence the check.
        if (startTimeDisposable != null) {
            startTimeDisposable.dispose();
        }
        if (departureDisposable != null) {
            departureDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        // Content layout id handed to BaseActivity, which the views looked up in onCreate must
        // belong to.
        return R.layout.activity_routedetail;
    }
}
