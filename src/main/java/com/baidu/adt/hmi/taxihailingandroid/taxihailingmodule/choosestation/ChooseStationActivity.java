/*
 * Lets the user pick a start station (request type 1) or an end station (type 2) and returns the
 * choice to the caller through setResult. For a start pick, it loads a list of stations near the
 * passed location through the view model, and in city mode only after a city is picked from the
 * open-city list. For an end pick, a map shows stations around the start station, with a draggable
 * list laid over it. Station lists reach onChanged through the view model's LiveData; onChanged
 * fills the shared list model and builds a pinyin index that selectStation filters as the user
 * types. Every pick, whether from the list, the map or a fuzzy map search, is written to the view
 * model's chooseStation LiveData, whose observer finishes the activity. The fields first,
 * listShown and lastStateUp carry the drag list's state across touch, fling and animation
 * callbacks.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListAdapter;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListModel;
import com.baidu.adt.hmi.taxihailingandroid.common.list.OnItemClickListener;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.CityInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationListHead;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.PinyinUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.DragableLayout;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own views and the item listener for both adapters. It also
 * receives map touches and map station picks from MapStationManager.
 */
public class ChooseStationActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, MapStationManager.OnMapTouchListener {

    /**
     * For an end pick these extras hold the start station's coordinates, so the distance checks
     * and requests read the same keys in both modes.
     */
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";


    /**
     * REQUEST_TYPE carries 1 or 2, matching REQUEST_CODE_START and REQUEST_CODE_END, and
     * DATA_STATION is the key of the returned station.
     */
    public static final String REQUEST_CITY = "request_city";
    public static final String REQUEST_CITY_MODEL = "request_city_model";
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_START_STATION_DATA = "request_start_station_data";
    public static final int REQUEST_CODE_START = 1;
    public static final int REQUEST_CODE_END = 2;
    public static final String DATA_STATION = "station";
    /**
     * SHOW_TYPE only affects start picks: NORMAL and AREA load stations at once, while CITY opens
     * the city list and loads nothing until a city is chosen.
     */
    public static final String SHOW_TYPE = "show_type";
    public static final int REQUEST_SHOW_TYPE_NORMAL = 0;
    public static final int REQUEST_SHOW_TYPE_CITY = 1;
    public static final int REQUEST_SHOW_TYPE_AREA = 2;
    //展开的长度下拉图
    private ImageView ivOpenClose;
    private LinearLayout llCityHead;
    //列表标题
    private String listTitle;
    //是否是城市选择
    private boolean isCityRecyclerView = false;
    //1:起点  2:终点
    private int requestType;
    private EditText selectStation;
    /**
     * Holds the pinyin of each station's name followed by its address. It is index-aligned with
     * the view model's station list, so a match at position i selects station i.
     */
    private ArrayList<String> stationPinyinList = new ArrayList<String>();
    /**
     * Scratch list of search matches, rebuilt on every call to selectStation.
     */
    private ArrayList<StationInfo> sltStation = new ArrayList<StationInfo>();
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private FrameLayout contentContainer;
    private BaseListAdapter stationAdapter;
    /**
     * Backing list of the station adapter: one header item followed by stations. It is cleared and
     * refilled in place, so the adapter keeps the same reference.
     */
    private ArrayList<BaseListModel> list = new ArrayList<BaseListModel>();
    private ChooseStationViewModel chooseStationViewModel;
    private TextView btnChoose;
    /**
     * Backing list of the city adapter: a header naming the located city, then one CityInfo per
     * open city.
     */
    private ArrayList<BaseListModel> cityList = new ArrayList<BaseListModel>();
    private List<OpenCityResponse.Data> cityModelList;
    private BaseListAdapter openCityAdapter;
    private RecyclerView cityRecyclerView;
    /**
     * City name from the intent with the 市 suffix removed; its id is used for station requests and
     * its name for the map text search.
     */
    public String currentCity = "";
    private TextView tvCurrentCity;
    private LinearLayout checkCityLayout;
    private FrameLayout mapContainer;
    private MapStationManager mapStationManager;
    private MapView mapView;
    private View reportView;
    private ViewGroup allContent;
    private PageStatusView pageStatusView;
    private TextView tvMapChoose;
    /**
     * True while the end-pick list is expanded over the map; onTouch collapses the list when this
     * is set.
     */
    private boolean listShown = false;
    private DragableLayout dragableLayout;
    /**
     * Stays true until the drag list first settles or the user touches the search box or the map.
     * While it is true, onSelectStation only stores the station, and a downward fling does not
     * animate the map-choose button.
     */
    private boolean first = true;
    /**
     * Last station reported by the map, possibly null; the confirm button sends it as the result.
     */
    private StationInfo mapSelectStation;
    /**
     * Direction of the last fling, so the button animation runs only when the direction changes.
     */
    private boolean lastStateUp;
    private StationInfo startStation;
    private ImageView locationView;
    /**
     * City whose stations are loaded, without the 市 suffix. It is restored in the city label when
     * the city list closes, and stays unset in city mode until a city is picked.
     */
    private String mLastCityName;
    /**
     * Runs the station filter after each edit. It is detached while the list is collapsed and
     * while a map station's name is shown, and reattached when the list opens or the box is
     * tapped.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectStation(s.toString());
        }
    };

    /**
     * 跳转到起点选择页
     */

    public static void getStartStation(Activity activity, BDLocation location, String currentCity, ArrayList<OpenCityResponse.Data> cityList, int showType) {
        // Without a location there is nothing to search around, so no screen is opened. The result
        // comes back under REQUEST_CODE_START.
        if (location == null)
            return;
        Intent intent = new Intent(activity, ChooseStationActivity.class);
        intent.putExtra(REQUEST_TYPE, 1);
        intent.putExtra(LOCATION_LAT, location.getLatitude());
        intent.putExtra(LOCATION_LNG, location.getLongitude());
        intent.putExtra(REQUEST_CITY, currentCity);
        intent.putExtra(SHOW_TYPE, showType);
        intent.putParcelableArrayListExtra(REQUEST_CITY_MODEL, cityList);
        activity.startActivityForResult(intent, REQUEST_CODE_START);
    }

    /**
     * 跳转到终点选择页
     */

    public static void getEndStation(Activity activity, StationInfo startStation, String currentCity, ArrayList<OpenCityResponse.Data> cityList) {
        // An end pick needs the start station, so a null one opens nothing.
        if (startStation == null)
            return;
        Intent intent = new Intent(activity, ChooseStationActivity.class);
        intent.putExtra(REQUEST_TYPE, 2);
        intent.putExtra(REQUEST_START_STATION_DATA, startStation);

        // The start station's coordinates go under the same location keys as a start pick, so the
        // code reading LOCATION_LAT and LOCATION_LNG works in both modes.
        intent.putExtra(LOCATION_LAT, Double.valueOf(startStation.getBdLat()));
        intent.putExtra(LOCATION_LNG, Double.valueOf(startStation.getBdLng()));

        intent.putExtra(REQUEST_CITY, currentCity);
        intent.putParcelableArrayListExtra(REQUEST_CITY_MODEL, cityList);
        activity.startActivityForResult(intent, REQUEST_CODE_END);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_station);
        ChooseStationViewModelFactory viewModelFactory = new ChooseStationViewModelFactory();
        // The view model must exist before initView, which registers observers on it. initView
        // must run before showCityStationList, which uses the views and cityModelList, and
        // loadData comes last so results land on adapters that are ready.
        chooseStationViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChooseStationViewModel.class);
        initView();
        showCityStationList();
        loadData();
        // City mode opens straight into the city list; loadData skipped the request here, so
        // stations load only after a city is picked.
        if (getIntent().getIntExtra(SHOW_TYPE, -1) == REQUEST_SHOW_TYPE_CITY)
            onCityClick();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_station;
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.hideShadow();
        // A missing extra defaults to a start pick.
        requestType = getIntent().getIntExtra(REQUEST_TYPE, 1);
        cityModelList = getIntent().getParcelableArrayListExtra(REQUEST_CITY_MODEL);
        reportView = findViewById(R.id.report_station_view);
        // Opens a web page for reporting a station, passing the user's current location as lat and
        // lng query parameters.
        reportView.setOnClickListener(v -> {
            UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
            Map<String, String> map = new HashMap<>();
            map.put("lat", String.valueOf(userLocationInfo.getLatitude()));
            map.put("lng", String.valueOf(userLocationInfo.getLongitude()));
            WebViewActivity.startNewActivity(this, "站点上报", Util.appendParams(NetManager.getH5Url() + "/mobile/dutaxi/siteUpload", map));
        });

        allContent = (ViewGroup) findViewById(R.id.all_content);
        contentContainer = (FrameLayout) findViewById(R.id.content_box);
        selectStation = (EditText) findViewById(R.id.et_select_station);
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);

        // The 市 suffix is dropped so the label, comparisons with picked cities and requests all
        // use the short form.
        currentCity = getIntent().getStringExtra(REQUEST_CITY).replace("市", "");
        if (getIntent().getIntExtra(SHOW_TYPE, -1) == REQUEST_SHOW_TYPE_CITY) {
            tvCurrentCity.setText("城市");
        } else {
            mLastCityName = currentCity;
            tvCurrentCity.setText(currentCity);
        }
        checkCityLayout = (LinearLayout) findViewById(R.id.ll_check_city);
        checkCityLayout.setOnClickListener(this);
        llCityHead = (LinearLayout) findViewById(R.id.ll_city_head);
        llCityHead.setVisibility(View.GONE);
        ivOpenClose = (ImageView) findViewById(R.id.iv_open_close);
        dragableLayout = findViewById(R.id.drag_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // List scrolling is switched off while the drag layout reports state 1, so drags then move
        // the layout instead of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return dragableLayout.getCurrentState() != 1;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        dragableLayout.setTargetView(recyclerView);
        cityRecyclerView = (RecyclerView) findViewById(R.id.city_recycler_view);
        noDataLayout = (LinearLayout) findViewById(R.id.no_select_data);
        btnChoose = findViewById(R.id.btn_choose);
        btnChoose.setOnClickListener(this);
        locationView = findViewById(R.id.iv_location);
        locationView.setOnClickListener(this);
        tvMapChoose = findViewById(R.id.tv_map_choose);
        tvMapChoose.setOnClickListener(this);
        tvMapChoose.setVisibility(View.INVISIBLE);

        // Not focusable at first, so a tap goes to onClick and then onSelectClick, which makes the
        // box focusable and opens the keyboard.
        selectStation.setFocusable(false);
        selectStation.setOnClickListener(this);
        selectStation.addTextChangedListener(watcher);
        pageStatusView = findViewById(R.id.page_status);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        // A start pick gets no map and a plain white list that the drag layout never intercepts.
        // For an end pick the drag layout stays hidden until stations arrive and initDragLayout
        // positions it over a new map view.
        if (requestType == 1) {
            mapContainer.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
            selectStation.setHint("您在哪个站点出发");
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setPadding(0, 0, 0, 0);
            dragableLayout.allowIntercept(DragableLayout.INTERCEPT_NONE);
            listTitle = "请您在推荐站点中选择起点";
        } else {
            dragableLayout.setVisibility(View.GONE);
            startStation = getIntent().getParcelableExtra(REQUEST_START_STATION_DATA);
            mapContainer.setVisibility(View.VISIBLE);
            selectStation.setHint("您要去哪儿");
            ivOpenClose.setVisibility(View.GONE);

            BaiduMapOptions options = new BaiduMapOptions()
                    .mapStatus(new MapStatus.Builder().build())
                    .compassEnabled(false)
                    .zoomControlsEnabled(false);
            // The map view is built in code with a default status and no compass or zoom buttons.
            // MapStationManager draws stations around the start station and reports touches and
            // picks back through this activity.
            mapView = new MapView(this, options);
            mapContainer.addView(mapView);
            mapStationManager = new MapStationManager(this, mapView, startStation);
            mapStationManager.setListener(this);
            listTitle = "请您在推荐站点中选择终点";
        }
        // This observer is the single exit point: any non-null station set on chooseStation is
        // returned to the caller and the activity closes. A null value, such as confirming with no
        // map pick, does nothing.
        chooseStationViewModel.chooseStation.observe(this, pickStationInfo -> {
            if (pickStationInfo == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(DATA_STATION, pickStationInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        //结果接收
        chooseStationViewModel.getSuggestionInfo().observe(this, result -> {

            // Map text-search results become fuzzy station entries, placed relative to the user's
            // location. checkDis then receives these entries, the loaded stations and the fuzzy
            // search distance before the list is filled.
            UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
            ArrayList<StationInfo> convert = Util.convertStation(result, MapUtil.getLatLng(userLocationInfo.getLatitude(), userLocationInfo.getLongitude()));
            ArrayList<StationInfo> stations = chooseStationViewModel.getStationInfo().getValue();

            MapUtil.checkDis(convert, stations, MapConstant.fuzzySearchDis);
            setAllData(convert);
            if (convert.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Binds both adapters to their backing lists and sends station updates to onChanged. The city
     * list is filled once from the intent's open cities. Without a network connection the content
     * is hidden, and the error view's retry calls loadData again.
     */
    public void showCityStationList() {
        stationAdapter = new BaseListAdapter(list);
        stationAdapter.setListener(this);
        recyclerView.setAdapter(stationAdapter);
        chooseStationViewModel.getStationInfo().observe(this, stations -> onChanged(stations));
        openCityAdapter = new BaseListAdapter(cityList);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(openCityAdapter);
        openCityAdapter.setListener(this);
        if (!CollectionUtils.isEmpty(cityModelList)) {
            cityList.clear();
            cityList.add(new StationListHead("当前定位城市：" + currentCity));
            cityList.addAll(convertCityData(cityModelList));
            openCityAdapter.notifyDataSetChanged();
        }
        if (!NetworkUtils.isConnected()) {
            allContent.setVisibility(View.GONE);
            String errContent = "网络出问题了~请您查看网络设置\n点击刷新，重新加载";
            pageStatusView.onNetError(errContent, view -> loadData());
        } else {
            allContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the station list under a header: the default title when the search box is empty,
     * otherwise the nearby-stations title. A null or empty list leaves only the header.
     */
    private void setAllData(ArrayList<StationInfo> stations) {
        list.clear();
        if (TextUtils.isEmpty(selectStation.getText().toString())) {
            list.add(new StationListHead(listTitle));
        } else {
            list.add(new StationListHead("为您推荐目的地附近2公里以内的站点"));
        }
        if (!CollectionUtils.isEmpty(stations)) {
            list.addAll(stations);
        }
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * A start pick requests the current city's stations around the passed location, and only in
     * NORMAL or AREA mode; missing coordinates default to 0.0. An end pick requests end stations
     * for the start station. Results arrive in onChanged.
     */
    private void loadData() {
        if (requestType == 1) {
            double lat = getIntent().getDoubleExtra(LOCATION_LAT, 0.0);
            double lng = getIntent().getDoubleExtra(LOCATION_LNG, 0.0);
            if (getIntent().getIntExtra(SHOW_TYPE, -1) == REQUEST_SHOW_TYPE_NORMAL || getIntent().getIntExtra(SHOW_TYPE, -1) == REQUEST_SHOW_TYPE_AREA)
                chooseStationViewModel.reqStartInfo(CityUtils.getCityId(currentCity), lat + "", lng + "");
        } else {
            chooseStationViewModel.reqEndInfo(CityUtils.getCityId(currentCity), startStation);
        }
    }


    /**
     * Maps each open-city entry to a CityInfo that holds only its name, keeping the same order.
     */
    private List<CityInfo> convertCityData(List<OpenCityResponse.Data> choseModels) {
        List<CityInfo> cityInfos = new ArrayList<>(choseModels.size());
        for (OpenCityResponse.Data data : choseModels) {
            cityInfos.add(new CityInfo(data.getName()));
        }
        return cityInfos;
    }

    /**
     * Each time the list stops scrolling, sets how much of a drag the layout may take, based on
     * the directions the list can still scroll. For example, a list resting at its top can only
     * scroll further into its content, so the layout may intercept downward drags and pull the
     * list away.
     */
    private void listenListView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果当前是固定的 要全部拦截
                if (dragableLayout.getCurrentState() == 1) {
                    dragableLayout.allowIntercept(DragableLayout.INTERCEPT_ALL);
                    return;
                }
                //滚动停止才判断
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HLog.d("onScrollStateChanged  ->" + recyclerView.canScrollVertically(1) + ":" + recyclerView.canScrollVertically(-1));
                    //表示可以同时上下滚动 说明在中间  全部允许
                    if (recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                        HLog.d("onScrollStateChanged  -> INTERCEPT_NONE");
                        dragableLayout.allowIntercept(DragableLayout.INTERCEPT_NONE);
                    } else if (recyclerView.canScrollVertically(1)) {
                        //表示只能可以下滚动  说明在顶部 允许向下
                        HLog.d("onScrollStateChanged  -> INTERCEPT_DOWN");
                        dragableLayout.allowIntercept(DragableLayout.INTERCEPT_DOWN);
                    } else if (recyclerView.canScrollVertically(-1)) {
                        //表示只能可以上滚动  说明在底部 全部允许
                        HLog.d("onScrollStateChanged  -> INTERCEPT_NONE");
                        dragableLayout.allowIntercept(DragableLayout.INTERCEPT_NONE);
                    } else if (dragableLayout.getCurrentState() == DragableLayout.Status.UP) {
                        HLog.d("onScrollStateChanged  status==up -> INTERCEPT_ALL");
                        dragableLayout.allowIntercept(DragableLayout.INTERCEPT_DOWN);
                    } else {
                        //都不能滚动 说明不能再滚动 列表未充满 也要拦截
                        HLog.d("onScrollStateChanged  -> INTERCEPT_ALL");
                        dragableLayout.allowIntercept(DragableLayout.INTERCEPT_ALL);
                    }
                }
            }
        });
    }

    /**
     * Posted from onChanged after the list is laid out, because it reads measured sizes. It parks
     * the map-choose button just past the right edge and sets the collapsed height to one list
     * item plus a 15dp title strip. A 50dp item is assumed when the first row is not bound yet. It
     * then registers the drag callbacks and positions the list.
     */
    private void initDragLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMapChoose.getLayoutParams();
        params.rightMargin = tvMapChoose.getMeasuredWidth() * -1;
        tvMapChoose.setLayoutParams(params);
        tvMapChoose.setVisibility(View.VISIBLE);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        int itemHeight = ConvertUtils.dp2px(50);
        HLog.d("init Drag layout ->" + viewHolder);
        if (viewHolder != null) {
            itemHeight = viewHolder.itemView.getMeasuredHeight();
        }
        int titleHeight = ConvertUtils.dp2px(15);
        // Collapsed height example: a 150px first item plus a 45px title strip gives 195px.
        int bottomHeight = itemHeight + titleHeight;
        dragableLayout.setVisibility(View.VISIBLE);
        dragableLayout.setBottomHeight(bottomHeight);
        // The top offset is the negative title height, matching the list's negative top margin set
        // in initListViewPosition.
        dragableLayout.setTopOffset(-titleHeight);
        dragableLayout.setHorizontalOffset(1.08f);
        dragableLayout.setListener(new DragableLayout.OnDragListener() {
            @Override
            public void onAnimFinish(boolean open) {
                if (dragableLayout.getCurrentState() == -1) {
                    return;
                }
                if (open) {
                    HLog.d("onAnimFinish -> DragableLayout.INTERCEPT_DOWN");
                    listShown = true;
                    selectStation.setCursorVisible(true);
                    dragableLayout.allowIntercept(DragableLayout.INTERCEPT_DOWN);
                    selectStation.addTextChangedListener(watcher);
                } else {
                    HLog.d("onAnimFinish -> DragableLayout.INTERCEPT_ALL");
                    listShown = false;
                    selectStation.setCursorVisible(false);
                    dragableLayout.allowIntercept(DragableLayout.INTERCEPT_ALL);
                    selectStation.removeTextChangedListener(watcher);
                }
                //如果状态显示正确修正标记
                first = false;
            }

            @Override
            public void onFling(boolean up) {
                //全过程中都要重置
                resetList();
                KeyboardUtils.hideSoftInput(selectStation);
                if (up != lastStateUp) {
                    lastStateUp = up;
                    if (!first || up) {
                        doAnim(!up);
                    }
                }

                // Going up clears any fuzzy marker and restores the full, unfiltered list with the
                // default title on white. Going down switches the list back to the list_bg
                // drawable.
                if (up) {
                    mapStationManager.clearFuzzyView();
                    // Clearing the text may run the filter through the watcher; setAllData right
                    // after rebuilds the full list anyway.
                    selectStation.setText("");
                    setAllData(chooseStationViewModel.getStationInfo().getValue());
                    recyclerView.setBackgroundColor(Color.WHITE);
                    recyclerView.setPadding(0, 0, 0, 0);
                } else {
                    recyclerView.setBackground(getResources().getDrawable(R.drawable.list_bg));
                }
            }
        });
        initListViewPosition(titleHeight, bottomHeight);
    }

    /**
     * Hides the list while the target view is placed midway, at (container height + collapsed
     * height) / 2; for example, (1000 + 195) / 2 = 597px. The list is made one title height taller
     * than the container and shifted up by that height, then shown again after 300 ms.
     */
    private void initListViewPosition(int titleHeight, int bottomHeight) {
        recyclerView.setVisibility(View.INVISIBLE);
        dragableLayout.moveTargetViewAt(((contentContainer.getMeasuredHeight() + bottomHeight) / 2));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = contentContainer.getMeasuredHeight() + titleHeight;
        params.topMargin = -titleHeight;
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundResource(R.drawable.list_bg);
        Util.delayToDo(300, o -> recyclerView.setVisibility(View.VISIBLE));
    }


    /**
     * Collapses the list to hand the screen back to the map: it clears the search, detaches the
     * watcher and marks first as done. A real downward fling follows the fake one 100 ms later.
     */
    private void onChooseMap() {
        listShown = false;
        dragableLayout.fakeFlingDown();
        // The text is cleared before the watcher is removed, so this clear can still run the
        // filter once.
        selectStation.setText("");
        selectStation.removeTextChangedListener(watcher);
        first = false;
        KeyboardUtils.hideSoftInput(selectStation);
        resetList();
        Util.delayToDo(100, time -> {
            dragableLayout.fling(false);
        });
    }

    /**
     * Jumps back to the first row and halts any fling still in progress.
     */
    private void resetList() {
        recyclerView.scrollToPosition(0);
        recyclerView.stopScroll();
    }

    /**
     * Marks the list shown before the fling, so a touch-down on the map during the animation still
     * collapses it.
     */
    private void showListView() {
        listShown = true;
        recyclerView.setVisibility(View.VISIBLE);
        dragableLayout.fling(true);
    }

    /**
     * Slides the map-choose button by animating its right margin, negated, over 800 ms. With show
     * false the margin moves from -(margin + width) to margin, bringing the button on screen; with
     * show true the range is reversed and the button leaves past the right edge. For example, with
     * margin 20 and width 100, false animates rightMargin from -120 to 20.
     */
    private void doAnim(boolean show) {
        int margin = getResources().getDimensionPixelSize(R.dimen.map_choose_btn_margin);
        int end = -margin;
        int start = margin + tvMapChoose.getMeasuredWidth();
        if (show) {
            int temp = end;
            end = start;
            start = temp;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMapChoose.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            layoutParams.rightMargin = (int) animation.getAnimatedValue() * -1;
            tvMapChoose.setLayoutParams(layoutParams);
        });
        animator.start();
    }

    /**
     * Does nothing unless the city list is open. Otherwise it rotates the arrow back and shows the
     * station list in place of the city list.
     */
    public void closeCityRecyclerView() {
        if (isCityRecyclerView) {
            isCityRecyclerView = false;
            onOpenCityList(false);
            llCityHead.setVisibility(View.GONE);
            cityRecyclerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filters the loaded stations by pinyin substring: the typed text is converted to pinyin, and
     * each station whose name-plus-address pinyin contains it is kept in list order. With no local
     * match, an end pick falls back to a map text search whose results arrive in the suggestion
     * observer. A start pick shows the no-data view instead.
     */
    public void selectStation(String s) {
        // If no pinyin has been built yet (no stations, or the last request failed), only the
        // no-data view is shown and the list is left unchanged.
        if (stationPinyinList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        sltStation.clear();
        // The pinyin list was built from this same list in onChanged, so index i refers to one
        // station in both.
        ArrayList<StationInfo> value = chooseStationViewModel.getStationInfo().getValue();
        String pinyinSearch = PinyinUtils.getPingYin(s);
        for (int i = 0; i < stationPinyinList.size(); i++) {
            if (stationPinyinList.get(i).contains(pinyinSearch)) {
                sltStation.add(value.get(i));
            }
        }
        list.clear();
        if (TextUtils.isEmpty(s)) {
            list.add(new StationListHead(listTitle));
        } else {
            list.add(new StationListHead("为您推荐目的地附近2公里以内的站点"));
        }
        list.addAll(sltStation);
        stationAdapter.notifyDataSetChanged();
        if (sltStation.size() == 0) {
            if (requestType == 2) {
                MapUtil.searchLocation(s, currentCity, chooseStationViewModel.getSuggestionInfo());
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                recyclerView.requestLayout();
            }
        } else {
            contentContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {

        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
        dragableLayout.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // The drag layout resumes 100 ms after the activity rather than immediately.
        Util.delayToDo(100, aLong -> dragableLayout.onResume());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapStationManager.onDestroy();
            mapView.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_location) {
            mapStationManager.resetLocation();
        } else if (id == R.id.ll_check_city) {
            onCityClick();
        } else if (id == R.id.et_select_station) {
            onSelectClick();
        } else if (id == R.id.tv_map_choose) {
            onChooseMap();
        } else if (id == R.id.btn_choose) {
            onMapStationChoose();
        }

    }

    /**
     * Returns the last map-picked station; while that is null, the chooseStation observer ignores
     * it.
     */
    private void onMapStationChoose() {
        chooseStationViewModel.chooseStation.setValue(mapSelectStation);
    }

    /**
     * Toggles the city list, for start picks only. Opening hides the no-data view and the station
     * list, shows the city list and its header, rotates the arrow and sets the generic city label.
     * Closing restores the last loaded city name, if there is one.
     */
    private void onCityClick() {
        if (requestType == 2) {
            return;
        }
        if (!isCityRecyclerView) {
            isCityRecyclerView = true;
            noDataLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            cityRecyclerView.setVisibility(View.VISIBLE);
            llCityHead.setVisibility(View.VISIBLE);
            onOpenCityList(true);
            tvCurrentCity.setText("城市");
        } else {
            if (!TextUtils.isEmpty(mLastCityName))
                tvCurrentCity.setText(mLastCityName);
            closeCityRecyclerView();
        }
    }


    /**
     * Rotates the arrow from 0 to 180 degrees to open and from 180 to 360 to close, so a full
     * cycle ends where it began.
     */
    private void onOpenCityList(boolean isGroundOpen) {
        if (isGroundOpen) {
            ObjectAnimator.ofFloat(ivOpenClose, "rotation", 0F, 180F).start();
        } else {
            ObjectAnimator.ofFloat(ivOpenClose, "rotation", 180F, 360F).start();
        }
    }

    /**
     * Readies the box for typing: hides the confirm button, makes the box focusable and reattaches
     * the watcher, removing it first so it is never added twice. The text is kept only when the
     * list is already up. For an end pick, a collapsed list is flung open. In both modes the
     * keyboard is shown after 100 ms and any open city list is closed.
     */
    private void onSelectClick() {
        first = false;
        btnChoose.setVisibility(View.GONE);
        selectStation.setFocusable(true);
        selectStation.setFocusableInTouchMode(true);
        selectStation.setCursorVisible(true);
        selectStation.removeTextChangedListener(watcher);
        selectStation.addTextChangedListener(watcher);
        if (dragableLayout.getCurrentState() != DragableLayout.Status.UP) {
            selectStation.setText("");
        }
        if (requestType == 2) {
            if (!listShown) {
                showListView();
            } else {
                KeyboardUtils.showSoftInput(selectStation);
            }
        }
        Util.delayToDo(100, aLong -> KeyboardUtils.showSoftInput(selectStation));
        closeCityRecyclerView();
    }

    @Override
    public void onItemClick(BaseListModel model) {
        //点击站点
        if (model instanceof StationInfo) {
            StationInfo stationInfo = (StationInfo) model;
            //点击地址逆编之后的位置显示 附近选择
            if (stationInfo.isFuzzySearch()) {
                //点击之前 转回到地图
                dragableLayout.fling(false);
                showFuzzyLocation(stationInfo);
            } else if (requestType == 1) {
                //点击  检测站点与当前位置的距离
                if (!MapUtil.checkStartStationDis(stationInfo, new MyLocationData.Builder()
                        .accuracy(3f)
                        .direction(0.2f)
                        .latitude(getIntent().getDoubleExtra(LOCATION_LAT, 0.0))
                        .longitude(getIntent().getDoubleExtra(LOCATION_LNG, 0.0))
                        .build())) {
                    ToastUtils.showShort("所选站点距您过远，请到站点附近约车");
                } else {
                    chooseStationViewModel.chooseStation.setValue(stationInfo);
                }
            } else {
                chooseStationViewModel.chooseStation.setValue(stationInfo);
            }
        }

        if (model instanceof CityInfo) {
            CityInfo cityInfo = (CityInfo) model;
            tvCurrentCity.setText(cityInfo.city);
            // The stored name drops "市" to match the form used for currentCity. The list shows
            // the stations of the earlier mLastCityName (none yet in city-select mode), so a
            // request is made only when the picked city is another one.
            boolean otherCity = !cityInfo.city.replace("市", "").equals(mLastCityName);
            mLastCityName = cityInfo.city.replace("市", "");
            if (otherCity) {
                closeCityRecyclerView();
                double lat = getIntent().getDoubleExtra(LOCATION_LAT, 0.0);
                double lng = getIntent().getDoubleExtra(LOCATION_LNG, 0.0);
                // Stations for the picked city are requested around the original location from the
                // intent.
                chooseStationViewModel.reqStartInfo(CityUtils.getCityId(cityInfo.city), lat + "", lng + "");
            } else {
                closeCityRecyclerView();
            }
        }

    }

    //显示模糊地址
    private void showFuzzyLocation(StationInfo stationInfo) {
        // Shows the fuzzy result's position on the map; a real station is then picked through
        // onSelectStation.
        LatLng latLng = MapUtil.getLatLng(stationInfo);
        mapStationManager.showFuzzyLocation(latLng);
    }

    //结果接收
    private void onChanged(ArrayList<StationInfo> stations) {
        // A null list means the request failed. Only a toast is shown, and the previous content is
        // kept; the search, which reads the failed (null) list, finds nothing until a list loads.
        if (stations == null) {
            ToastUtils.showShort("网络服务异常，请刷新重试");
            stationPinyinList.clear();
            return;
        }
        // A non-null list clears any network error page and refills the station list.
        allContent.setVisibility(View.VISIBLE);
        pageStatusView.hideAll();
        setAllData(stations);
        if (stations.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            // For an end pick, stations also go to the map, and the drag layout is set up after
            // the list lays out because initDragLayout measures views.
            if (requestType == 2) {
                mapStationManager.setData(stations);
                recyclerView.post(() -> initDragLayout());
                listenListView();
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
        //获取汉字拼音列表
        stationPinyinList.clear();
        for (int i = 0; i < stations.size(); i++) {
            String name = stations.get(i).getName();
            String address = stations.get(i).getBdAddr();
            if (!TextUtils.isEmpty(name)) {
                String addressPinyin = TextUtils.isEmpty(address) ? "" : PinyinUtils.getPingYin(address);
                // The name's pinyin and the address's pinyin are joined, so typing part of either
                // one matches the station.
                String stationPinyin = PinyinUtils.getPingYin(name) + addressPinyin;
                stationPinyinList.add(stationPinyin);
            } else {
                // An unnamed station keeps its place, so each entry stays at its station's index.
                stationPinyinList.add("");
            }
        }
    }

    @Override
    public String getPageName() {
        return "choose_station";
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            btnChoose.setVisibility(View.GONE);
            if (first || listShown) {
                onChooseMap();
            }
        }
    }


    @Override
    public void onSelectStation(StationInfo stationInfo) {
        mapSelectStation = stationInfo;
        if (first) {
            return;
        }
        //选择点后清除搜索框记录的text
        selectStation.removeTextChangedListener(watcher);
        if (stationInfo != null) {
            btnChoose.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            reportView.setVisibility(View.GONE);
            // Sameness with the start station follows StationInfo's equals.
            if (stationInfo.equals(startStation)) {
                selectStation.setText("");
                btnChoose.setEnabled(false);
                btnChoose.setText("起终点不可为同一站点");
            } else {
                btnChoose.setEnabled(true);
                btnChoose.setText("确定");
                selectStation.setText(stationInfo.getName());
            }
        } else {
            reportView.setVisibility(View.VISIBLE);
            btnChoose.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectStation.getText())) {
                selectStation.setText("");
            }
        }
    }
}
