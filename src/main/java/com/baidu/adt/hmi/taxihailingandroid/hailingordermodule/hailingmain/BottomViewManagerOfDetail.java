/*
 * Builds and fills the bottom panel of an order-detail screen. The constructor looks up every view
 * by ID once, so the activity's layout must already be set. showInDetail is the main entry point
 * and takes the order from the response. It writes the start and end addresses, booking time and
 * passenger count, and the car plate and model image. It then picks a button area or a star-rating
 * row from the status code, and hands the price section to BottomPriceViewManagerOfDetail. The
 * passenger count goes into the shared HailingMainViewModel's LiveData and is read back from there
 * when car info is shown. close hides the whole panel.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.blankj.utilcode.util.ConvertUtils;

public class BottomViewManagerOfDetail {

    /**
     * All of these views are found by ID in the init methods called from the constructor, and they
     * are later only shown, hidden, filled or re-laid out.
     */
    private TextView tvStartName,tvEndName,tvEndHint,tvBookTime,tvZeroTip,tvCarPlate,tvShowPersonNumBottom,tvChoosePersonNumTop,tvEvaluateTitle;
    private LinearLayout llChooseStartDetail,llChooseEndDetail,llChoosePersonNum,llBookTime;
    private LinearLayout llCarInfo;
    private FrameLayout flChooseStart,flChooseEnd, flBottomInfo,flStationInfo,flBottomBt;
    private View ivStartEnd1, ivStartEnd2, ivStartEnd3,viewPad1,viewPad2,ivEndNext;
    /**
     * This view is public, so outside code can reach it, while showBottomStation and
     * hidePersonNumBottom also set its visibility.
     */
    public View ivStartNext;
    private View llWaitBottomRight,llWaitBottom,llWaitBottomTop;
    private OrderDetailActivity activity;
    private HailingMainViewModel hailingMainViewModel;
    private BottomPriceViewManagerOfDetail bottomPriceViewManager;
    private View viewBottomCorner;
    private ImageView ivCarModel;

    /**
     * The view lookups run before the price manager is built, and the price manager gets the same
     * activity and view model. flBottomInfo is kept because showBottomButton and showStar look up
     * the cancel view and star views inside it.
     */
    public BottomViewManagerOfDetail(OrderDetailActivity activity, HailingMainViewModel hailingMainViewModel){
        this.activity =activity;
        this.hailingMainViewModel = hailingMainViewModel;
        flBottomInfo = activity.findViewById(R.id.fl_bottom_info);

        initSiteAndPersonNum();
        initCarInfo();
        initButtons(activity);
        bottomPriceViewManager = new BottomPriceViewManagerOfDetail(activity,hailingMainViewModel);
    }

    private void initCarInfo(){
        llCarInfo = activity.findViewById(R.id.ll_car_info);
        tvCarPlate = activity.findViewById(R.id.tv_car_plate);
        tvChoosePersonNumTop = activity.findViewById(R.id.tv_choose_person_num_top);
        ivCarModel = activity.findViewById(R.id.iv_car_model);
        viewBottomCorner = activity.findViewById(R.id.view_bottom_corner);
        llWaitBottomTop = activity.findViewById(R.id.ll_wait_bottom_top);
    }

    private void initButtons(OrderDetailActivity activity) {
        flBottomBt = activity.findViewById(R.id.fl_bottom_bt);
        tvEvaluateTitle = activity.findViewById(R.id.tv_evaluate_title);
        tvZeroTip = activity.findViewById(R.id.tv_zero_tip);
    }

    private void initSiteAndPersonNum() {
        tvStartName = activity.findViewById(R.id.tv_start_name);
        tvEndName = activity.findViewById(R.id.tv_end_name);
        flChooseStart = activity.findViewById(R.id.fl_choose_start);
        flChooseEnd = activity.findViewById(R.id.fl_choose_end);

        ivStartEnd1 = activity.findViewById(R.id.iv_start_end_1);
        ivStartEnd2 = activity.findViewById(R.id.iv_start_end_2);
        ivStartEnd3 = activity.findViewById(R.id.iv_start_end_3);
        viewPad1 = activity.findViewById(R.id.view_padding_1);
        viewPad2 = activity.findViewById(R.id.view_padding_2);
        llChoosePersonNum = activity.findViewById(R.id.ll_choose_person_num);
        tvBookTime = activity.findViewById(R.id.tv_book_time);
        llBookTime = activity.findViewById(R.id.ll_book_time);
        llChooseStartDetail = activity.findViewById(R.id.ll_choose_start_detail);
        llChooseEndDetail = activity.findViewById(R.id.ll_choose_end_detail);
        tvEndHint = activity.findViewById(R.id.tv_end_hint);
        ivStartNext = activity.findViewById(R.id.iv_start_next);
        ivEndNext = activity.findViewById(R.id.iv_end_next);
        flStationInfo = activity.findViewById(R.id.fl_station_info);
        llWaitBottomRight = activity.findViewById(R.id.ll_wait_bottom_right);
        llWaitBottom = activity.findViewById(R.id.ll_wait_bottom);
        tvShowPersonNumBottom = activity.findViewById(R.id.tv_show_person_num_bottom);
    }

    /**
     * This is the counterpart of showStar, which hides the button area again; both hide the corner
     * view.
     */
    private void showBottomBt(){
        flBottomBt.setVisibility(View.VISIBLE);
        viewBottomCorner.setVisibility(View.GONE);
    }

    /**
     * 展示顶部站点
     * @param i 0 wait模式, 1默认模式, 2 disable模式
     */
    private void showBottomStation(int i) {
        // Mode 0 uses INVISIBLE for the three icons, so their space is kept, and adds the two
        // padding views. Any value other than 0 or 1, such as the 2 passed by showInDetail, takes
        // the last branch, which also removes both arrows and makes the start and end rows
        // unclickable.
        if (i==0) {
            ivStartEnd1.setVisibility(View.INVISIBLE);
            ivStartEnd2.setVisibility(View.INVISIBLE);
            ivStartEnd3.setVisibility(View.INVISIBLE);
            viewPad1.setVisibility(View.VISIBLE);
            viewPad2.setVisibility(View.VISIBLE);
            ivStartNext.setVisibility(View.VISIBLE);
            ivEndNext.setVisibility(View.VISIBLE);
            flChooseStart.setClickable(true);
            flChooseEnd.setClickable(true);
        }else if(i==1){
            ivStartEnd1.setVisibility(View.VISIBLE);
            ivStartEnd2.setVisibility(View.VISIBLE);
            ivStartEnd3.setVisibility(View.VISIBLE);
            viewPad1.setVisibility(View.GONE);
            viewPad2.setVisibility(View.GONE);
            ivStartNext.setVisibility(View.VISIBLE);
            ivEndNext.setVisibility(View.VISIBLE);
            flChooseStart.setClickable(true);
            flChooseEnd.setClickable(true);
        }else{
            ivStartEnd1.setVisibility(View.VISIBLE);
            ivStartEnd2.setVisibility(View.VISIBLE);
            ivStartEnd3.setVisibility(View.VISIBLE);
            viewPad1.setVisibility(View.GONE);
            viewPad2.setVisibility(View.GONE);
            ivStartNext.setVisibility(View.GONE);
            ivEndNext.setVisibility(View.GONE);
            flChooseStart.setClickable(false);
            flChooseEnd.setClickable(false);
        }
    }

    /**
     * The count is read from the view model's LiveData and turned into a string by concatenation,
     * so a null value shows as the text "null".
     */
    private void showPersonNumBottom(){

        llChoosePersonNum.setVisibility(View.GONE);
        tvShowPersonNumBottom.setText(hailingMainViewModel.getPersonNum().getValue()+"");

        // Left padding of 5dp and no margins; hidePersonNumBottom undoes this with zero padding
        // and a 49dp top margin. A new LayoutParams is built from the current one and then given
        // fresh margins, because only a reassigned params object is applied to the view.
        flStationInfo.setPadding(ConvertUtils.dp2px(5),0,0,0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
        layoutParams.setMargins(0,0,0,0);
        flStationInfo.setLayoutParams(layoutParams);

        llWaitBottomRight.setVisibility(View.VISIBLE);
        llWaitBottom.setVisibility(View.VISIBLE);
    }

    /**
     * This reverses showPersonNumBottom: the chooser and both arrows come back and the bottom wait
     * rows go away.
     */
    private void hidePersonNumBottom(){
        llChoosePersonNum.setVisibility(View.VISIBLE);
        ivStartNext.setVisibility(View.VISIBLE);
        ivEndNext.setVisibility(View.VISIBLE);

        flStationInfo.setPadding(0,0,0,0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
        layoutParams.setMargins(0, ConvertUtils.dp2px(49),0,0);
        flStationInfo.setLayoutParams(layoutParams);

        llWaitBottomRight.setVisibility(View.GONE);
        llWaitBottom.setVisibility(View.GONE);
    }

    /**
     * This gives the same layout as showPersonNumBottom, but the booking time and count come as
     * strings from the response rather than from the view model, and the count is also written to
     * the top count view.
     */
    private void showPersonNumInDetail(String bookTime,String personNum){
        llChoosePersonNum.setVisibility(View.GONE);
        llBookTime.setVisibility(View.VISIBLE);
        tvBookTime.setText(bookTime);
        tvShowPersonNumBottom.setText(personNum);
        tvChoosePersonNumTop.setText(personNum);

        flStationInfo.setPadding(ConvertUtils.dp2px(5),0,0,0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
        layoutParams.setMargins(0,0,0,0);
        flStationInfo.setLayoutParams(layoutParams);

        llWaitBottomRight.setVisibility(View.VISIBLE);
        llWaitBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 切换人数与车辆信息的显示
     * @param show 0 显示人数选择, 1 底部显示人数, 2 显示车辆信息, 其他 显示底部等待栏
     */
    private void showPersonInfoAndCarInfo(int show){
        // Mode 0 shows the chooser, 1 shows the count at the bottom, 2 shows car info with both
        // wait rows hidden, and any other value shows the wait rows without car info. In the shown
        // code, close is the only caller and it passes 2.
        if(show==0) {
            hidePersonNumBottom();
            showCarInfo(false);
        }
        else if(show==1) {
            showPersonNumBottom();
            showCarInfo(false);
        }
        else if(show==2) {
            llChoosePersonNum.setVisibility(View.GONE);
            llWaitBottomRight.setVisibility(View.GONE);
            llWaitBottom.setVisibility(View.GONE);
            showCarInfo(true);
        }
        else {
            llChoosePersonNum.setVisibility(View.GONE);
            llWaitBottomRight.setVisibility(View.VISIBLE);
            llWaitBottom.setVisibility(View.VISIBLE);
            showCarInfo(false);
        }
    }

    /**
     * The car row, the plate and the top wait row all follow isVisible. The plate text is set even
     * when they are hidden.
     */
    private void showCarInfo(boolean isVisible, String carNum, String carModel , OrderDetailResponse.OrderStatusData statusData) {
        llCarInfo.setVisibility(isVisible ? View.VISIBLE :View.GONE);
        tvCarPlate.setVisibility(isVisible ? View.VISIBLE :View.GONE);
        llWaitBottomTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvCarPlate.setText(carNum);

        // The image URL is used only when statusData is non-null. With a null statusData only the
        // model-based drawable below is applied.
        if(statusData!=null) {
            setCarModelImg(statusData.imgUrl,carModel);
        }
        if(TextUtils.equals(carModel, "MKZ")){
            ivCarModel.setImageResource(R.drawable.icon_bottom_car_mkz);
        }else{
            ivCarModel.setImageResource(R.drawable.icon_bottom_car_hq);
        }

        // When hidden, the station area's padding and margins are left as they were. When shown,
        // it gets a 41dp top padding, plainly to leave room for the car row above it.
        if(isVisible){
            llChoosePersonNum.setVisibility(View.GONE);
            flStationInfo.setPadding(0,ConvertUtils.dp2px(41),0,0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
            layoutParams.setMargins(0,0,0,0);
            flStationInfo.setLayoutParams(layoutParams);
        }

        // This top count always comes from the view model, whatever the caller passed in.
        tvChoosePersonNumTop.setText(hailingMainViewModel.getPersonNum().getValue()+"");
    }

    /**
     * The plate and model come from the view model's order detail. When there is none, both stay
     * as empty strings and a null statusData is passed, so only the fallback drawable is set.
     */
    private void showCarInfo(boolean isVisible) {
        String carNum = "";
        String carModel = "";
        OrderDetailResponse.OrderStatusData statusData =  hailingMainViewModel.getOrderDetail().getValue();
        if(statusData!=null){
            carNum = statusData.getCarPlate();
            carModel = statusData.getCarModel();
        }
        showCarInfo(isVisible,carNum,carModel,statusData);
    }

    /**
     * The model string "MKZ" picks the MKZ drawable and every other value picks the other one. A
     * non-empty URL is loaded through ImageLoader with that drawable as its default, and an empty
     * or null URL sets the drawable directly. The first assignment is always replaced by one of
     * the two branches.
     */
    private void setCarModelImg(String carImgUrl, String carModel){
        int defaultImg = R.drawable.icon_bottom_car_hq;
        if(TextUtils.equals(carModel, "MKZ")){
            defaultImg = R.drawable.icon_bottom_car_mkz;
        }else{
            defaultImg = R.drawable.icon_bottom_car_hq;
        }
        if(!TextUtils.isEmpty(carImgUrl)) {
            ImageLoader.load(defaultImg,carImgUrl,ivCarModel);
        }else{
            ivCarModel.setImageResource(defaultImg);
        }
    }


    ////////////////////////////////////open/close view////////////////////////////////////////////////////

    /**
     * 关闭view
     */
    public void close() {
        // Mode 2 hides the chooser and the wait rows and shows car info taken from the view model,
        // even though the panel that holds them is now gone.
        flBottomInfo.setVisibility(View.GONE);
        showPersonInfoAndCarInfo(2);
    }

    public void showInDetail(OrderDetailResponse orderDetailResponse, BottomButtonClick bottomButtonClick) {
        // A null response, or a response with null data, leaves every view unchanged.
        if(orderDetailResponse!=null && orderDetailResponse.getData()!=null) {
            llChooseStartDetail.setVisibility(View.VISIBLE);
            tvStartName.setText(orderDetailResponse.getData().getBookingStartAddr());

            llChooseEndDetail.setVisibility(View.VISIBLE);
            tvEndHint.setVisibility(View.GONE);
            tvEndName.setText(orderDetailResponse.getData().getBookingEndAddr());

            tvZeroTip.setVisibility(View.GONE);

            flBottomInfo.setVisibility(View.VISIBLE);

            // An empty passenger count is replaced by "1" inside the response object itself, so
            // the later parse and showPersonNumInDetail both see "1". A count that is not a number
            // makes parseInt throw NumberFormatException.
            if(TextUtils.isEmpty(orderDetailResponse.getData().getPassengerNum())){
                orderDetailResponse.getData().setPassengerNum("1");
            }
            hailingMainViewModel.getPersonNum().postValue(Integer.parseInt(orderDetailResponse.getData().getPassengerNum()));
            // With no plate, car info is hidden and filled from the view model. With a plate, it
            // is filled from this response, including its image URL.
            if (TextUtils.isEmpty(orderDetailResponse.getData().getCarPlate())) {
                showCarInfo(false);
            }else {
                showCarInfo(true, orderDetailResponse.getData().getCarPlate(),
                        orderDetailResponse.getData().getCarModel(), orderDetailResponse.getData());
            }
            showPersonNumInDetail(orderDetailResponse.getData().getBookingTime(),orderDetailResponse.getData().getPassengerNum());

            // This must run after the views above are filled, since the star branches hide the
            // button area that the other branches show.
            showBottomButton(orderDetailResponse.getData().getStatusCode(),bottomButtonClick,orderDetailResponse.getData().getEvaluateScore());

            // Mode 2 shows the station icons without arrows and makes the start and end rows
            // unclickable.
            showBottomStation(2);
            // This comes after showPersonNumInDetail on purpose. That method showed the wait rows
            // and set a 5dp left padding, and a car with a plate gets them hidden again and the
            // 41dp top padding used by showCarInfo.
            if(!TextUtils.isEmpty(orderDetailResponse.getData().getCarPlate())) {
                llWaitBottom.setVisibility(View.GONE);
                flStationInfo.setPadding(0, ConvertUtils.dp2px(41), 0, 0);
                llWaitBottomRight.setVisibility(View.GONE);
            }

            // The price section is filled last, from the same response.
            bottomPriceViewManager.showInDetail(orderDetailResponse);

        }
    }

    /**
     * "60" or "70" shows the button area plus the cancel status view, "46" shows the button area
     * only, "47" shows clickable empty stars, and "50" shows read-only stars from the saved score.
     * Any other code, or null, changes nothing here. A non-numeric score makes parseInt throw.
     */
    private void showBottomButton(String statusCode, BottomButtonClick bottomButtonClick, String evaluateScore) {
        if("60".equals(statusCode) || "70".equals(statusCode) ){
            showBottomBt();
            flBottomInfo.findViewById(R.id.tv_status_order_cancel).setVisibility(View.VISIBLE);
        }
        else if( "46".equals(statusCode) ){
            showBottomBt();
        }
        //待评价 toEvaluate
        else if( "47".equals(statusCode) ){
            tvEvaluateTitle.setText("请为本次智能出行体验打分");
            showStar(0,bottomButtonClick);
        }
        //已评价 evaluated
        else if( "50".equals(statusCode) ){
            tvEvaluateTitle.setText("本次智能出行体验打分");
            if(TextUtils.isEmpty(evaluateScore)){
                showStar(0,null);
            }else{
                showStar(Integer.parseInt(evaluateScore),null);
            }
        }
    }

    /**
     * Shows the stars read-only with the given count and the evaluated title, for callers outside
     * this class.
     */
    public void toShowStar(int star) {
        tvEvaluateTitle.setText("本次智能出行体验打分");
        showStar(star,null);
    }

    /**
     * Star n is full when star is at least n: 3 fills the first three, 0 or less leaves all five
     * empty, and 6 or more fills all five.
     */
    private void showStar(int star,BottomButtonClick bottomButtonClick) {
        flBottomBt.setVisibility(View.GONE);
        viewBottomCorner.setVisibility(View.GONE);
        flBottomInfo.findViewById(R.id.ll_show_star).setVisibility(View.VISIBLE);

        ImageView star1 = flBottomInfo.findViewById(R.id.iv_star_1_l);
        ImageView star2 = flBottomInfo.findViewById(R.id.iv_star_2_l);
        ImageView star3 = flBottomInfo.findViewById(R.id.iv_star_3_l);
        ImageView star4 = flBottomInfo.findViewById(R.id.iv_star_4_l);
        ImageView star5 = flBottomInfo.findViewById(R.id.iv_star_5_l);
        star1.setImageResource( star>0 ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        star2.setImageResource( star>1 ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        star3.setImageResource( star>2 ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        star4.setImageResource( star>3 ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        star5.setImageResource( star>4 ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        // With a callback, each star reports its own number from 1 to 5. With none, the listeners
        // are cleared, so handlers from an earlier clickable display cannot fire on a read-only
        // one.
        if(bottomButtonClick!=null) {
            star1.setOnClickListener(v-> bottomButtonClick.onClick(1));
            star2.setOnClickListener(v-> bottomButtonClick.onClick(2));
            star3.setOnClickListener(v-> bottomButtonClick.onClick(3));
            star4.setOnClickListener(v-> bottomButtonClick.onClick(4));
            star5.setOnClickListener(v-> bottomButtonClick.onClick(5));
        }else{
            star1.setOnClickListener(null);
            star2.setOnClickListener(null);
            star3.setOnClickListener(null);
            star4.setOnClickListener(null);
            star5.setOnClickListener(null);
        }
    }

    /**
     * Receives the star number from 1 to 5 that was tapped in the rating row.
     */
    public interface BottomButtonClick{
        void onClick(int starNum);
    }
}
