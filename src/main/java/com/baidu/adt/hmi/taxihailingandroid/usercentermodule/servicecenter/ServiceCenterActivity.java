/*
 * Service center page with an operating-area entry, an open-city list, FAQ tabs and a
 * contact-service button. The city and the city data list come from intent extras and go to
 * ServiceCenterViewModel, which loads the FAQ and decides whether the city is open; two LiveData
 * observers then build the FAQ tabs and set the area entry. Clicks open OpenAreaActivity,
 * OpenCityAndTimeActivity or QuestionDetailActivity, and the contact button opens a phone dialog
 * after a permission check. Rapid taps on the title bar start a manual log upload.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ServiceInfoUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.BottomPhoneDialog;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.hmi.common.log.HmiLog;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {
    public static final String OPEN_CITYS = "open_citys";
    /**
     * Intent extra keys read in onCreate; both may be absent, as with startWithoutLogin.
     */
    public static final String CITY = "city";
    public static final String TIME_LIST = "time_list";
    private TextView timeView;
    private TextView areaView;
    private TextView cityView;
    private RadioGroup radioGroup;
    private ServiceCenterViewModel viewModel;
    private ViewGroup questionContainer;
    private ViewGroup timeContainer;
    private View timeLine;
    private BottomPhoneDialog dialog;
    private String city;
    private ArrayList<CityResponse.Data> cityResponse;
    /**
     * Tap counter and time of the last title-bar tap, used for the log-upload gesture.
     */
    private int clickCount;
    private long clickTime;

    public static void startNewActivity(Activity activity, String city, ArrayList<CityResponse.Data> times) {
        Intent intent = new Intent(activity, ServiceCenterActivity.class);
        intent.putExtra(CITY, city);
        intent.putParcelableArrayListExtra(TIME_LIST, times);
        activity.startActivity(intent);
    }

    /**
     * Starts the page with no extras, so city is empty and the data list is null; initData then
     * hides the time box and takes the city from the view model.
     */
    public static void startWithoutLogin(Activity activity) {
        Intent intent = new Intent(activity, ServiceCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.service_center));
        titleBar.setOnClickListener(v -> {
            // A tap counts only if it comes within 2000 ms of the previous tap; slower taps
            // neither add to nor reset the count. Because clickTime starts at 0, the first tap
            // never counts, so six quick taps bring the count to 5 and start the upload, after
            // which the count restarts at 0.
            if (System.currentTimeMillis() - clickTime < 2000) {
                clickCount++;
            }
            if (clickCount >= 5) {
                Util.showToast("开始上传日志...");
                HLog.manualUpload(new HmiLog.OnUploadFinishListener() {
                    @Override
                    public void onFinish() {
                        Util.showToast("上传成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.showToast("上传失败:" + msg);
                    }
                });
                clickCount = 0;
            }

            // Updated on every tap, including the one that starts the upload.
            clickTime = System.currentTimeMillis();
        });
        Intent intent = getIntent();
        city = intent.getStringExtra(CITY);
        cityResponse = intent.getParcelableArrayListExtra(TIME_LIST);
        timeContainer = findViewById(R.id.operation_time_box);
        questionContainer = findViewById(R.id.questions_box);
        areaView = findViewById(R.id.op_area);
        timeView = findViewById(R.id.op_area_time);
        timeView.setOnClickListener(this);
        timeLine = findViewById(R.id.op_area_time_line);
        cityView = findViewById(R.id.current_op_city);
        cityView.setOnClickListener(this);
        radioGroup = findViewById(R.id.question_group);
        View btnService = findViewById(R.id.cancact_service);
        btnService.setOnClickListener(this);

        viewModel = ViewModelProviders.of(this, new ServiceCenterViewModelFactory()).get(ServiceCenterViewModel.class);
        initData();
        observe();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_center;
    }

    /**
     * Requests the PHONE permission group, and the dialog is shown and the click reported only
     * when it is granted. The dialog is created on the first grant and reused after that; a denial
     * does nothing.
     */
    private void callService() {
        PermissionUtils.permission("PHONE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if (dialog == null) {
                    dialog = new BottomPhoneDialog(ServiceCenterActivity.this);
                }
                dialog.show();
                TraceLog.id("dutaxi_click_contact service")
                        .add("page", "service_center")
                        .report();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

            }
        }).request();
    }


    /**
     * The FAQ result builds the group tabs, and the open-city result sets the area entry.
     */
    private void observe() {
        viewModel.getFaqLiveData().observe(this, this::bindFAQData);
        viewModel.getCurrentIsOp().observe(this, this::bindTime);
    }

    /**
     * Both cases hide the time entry and its divider. Only an open city makes the area text
     * clickable; clearing the listener for a closed city keeps onClick from opening the area map.
     */
    private void bindTime(boolean isOp) {
        if (isOp) {
            areaView.setText(R.string.current_city_op_area);
            areaView.setOnClickListener(this);
            timeView.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
        } else {
            areaView.setText(R.string.not_open);
            areaView.setOnClickListener(null);
            timeView.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
        }
    }


    private void initData() {
        viewModel.loadFaq();
        // The time box is hidden when no city data was passed, but setTime still receives the
        // list, which may be null or empty.
        if (CollectionUtils.isEmpty(cityResponse)) {
            timeContainer.setVisibility(View.GONE);
        } else {
            viewModel.setCitys(cityResponse);
        }
        viewModel.setTime(cityResponse);
        // Without a city extra, city is updated from the view model's LiveData each time it emits,
        // and location permission is requested with empty callbacks. Only a city that came in the
        // intent is checked with isCurrentCityOpen here.
        if (TextUtils.isEmpty(city)) {
            viewModel.getCity().observe(this, s -> city = s);
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {

                }
            }).request();
        } else {
            viewModel.isCurrentCityOpen(city);
        }
    }

    /**
     * Builds one radio tab per group name. Every tab has weight 1, so the tabs split the row
     * equally, and each tab after the first adds a 20 dp left gap. The first tab is checked and
     * its questions are shown at once; a null model changes nothing.
     */
    private void bindFAQData(FAQModel model) {
        if (model == null) {
            return;
        }
        List<String> groupList = model.getGroupList();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = ConvertUtils.dp2px(20);
        params1.weight = 1;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1;

        for (int i = 0; i < groupList.size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setPadding(0, ConvertUtils.dp2px(2), 0, ConvertUtils.dp2px(2));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.drawable.question_group_bg);
            button.setTextColor(getResources().getColorStateList(R.color.question_group_color));
            String group = groupList.get(i);
            button.setGravity(Gravity.CENTER);
            button.setText(group);
            button.setOnClickListener(v -> loadQuestions(model, group));
            if (i == 0) {
                radioGroup.addView(button, params2);
                // check runs after addView because RadioGroup gives a generated id to a child
                // added without one, and check needs that id.
                radioGroup.check(button.getId());
                loadQuestions(model, group);
            } else {
                radioGroup.addView(button, params1);
            }
        }
    }

    /**
     * Replaces the question list with the chosen group's questions from model.getQuestions, each
     * shown as a clickable text row with a 14 dp top margin.
     */
    private void loadQuestions(FAQModel model, String group) {
        questionContainer.removeAllViews();
        List<FAQModel.QuestionModel> questions = model.getQuestions(group);
        int count = 0;
        for (int i = 0; i < questions.size(); i++) {
            FAQModel.QuestionModel questionModel = questions.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView view = new TextView(this);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
            view.setText(questionModel.getQuestion());
            params.topMargin = SizeUtils.dp2px(14);
            view.setOnClickListener(new MyClickListener(this, questionModel));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            count++;
            // count is already at least 1 here, so a divider follows every row except the last;
            // three questions give three rows and two dividers.
            questionContainer.addView(view, params);
            // 添加分割线
            if (count > 0 && i < questions.size() - 1) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1));
                params2.topMargin = SizeUtils.dp2px(14);
                View view1 = new View(this);
                view1.setBackgroundColor(getResources().getColor(R.color.f9f9f9));
                questionContainer.addView(view1, params2);
            }
        }
    }

    /**
     * Static nested listener that gets the activity passed in explicitly; each row gets its own
     * instance bound to its question.
     */
    private static class MyClickListener implements View.OnClickListener {
        private Activity activity;
        private FAQModel.QuestionModel model;

        public MyClickListener(Activity activity, FAQModel.QuestionModel model) {
            this.activity = activity;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Opens the detail page with this row's question and answer, then reports the question
            // text as a trace event.
            QuestionDetailActivity.startNewActivity(activity, model.getQuestion(), model.getAnswer());
            TraceLog.id("dutaxi_click_question")
                    .add("question_name", model.getQuestion())
                    .report();
        }
    }

    /**
     * Routes clicks by view id. The time list comes from the view model's current available-time
     * value and the city list from the intent data, and ServiceInfoUtil converts each to strings.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.op_area) {
            OpenAreaActivity.startNewActivity(this, city);
        } else if (id == R.id.op_area_time) {
            OpenCityAndTimeActivity.startTimeActivity(this, "当前城市运营时间", ServiceInfoUtil.convertTimeToStrings(viewModel.getAvailableTime().getValue()));
        } else if (id == R.id.current_op_city) {
            OpenCityAndTimeActivity.startCityActivity(this, "目前已开放的城市", ServiceInfoUtil.convertCityToStrings(cityResponse));
        } else if (id == R.id.cancact_service) {
            callService();
        }
    }

    @Override
    public String getPageName() {
        return "service_center";
    }
}
