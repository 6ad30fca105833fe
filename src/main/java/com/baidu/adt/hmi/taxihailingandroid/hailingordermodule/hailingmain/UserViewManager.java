/*
 * Builds the user side panel: it inflates the panel layout into its container on the main
 * activity, binds the menu rows, and wires their taps. The city background image loads once, after
 * the city list first reports and a city name is known. Opening and closing are handed to the
 * activity. userInfoRefresh is the re-sync point after a login change: it updates the phone label,
 * closes the panel, and while the user is logged out raises an overlay that sends every tap back
 * to login.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting.SettingActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

/**
 * 用户侧滑页
 */
public class UserViewManager {

    HailingMainViewModel hailingMainViewModel;

    private View loginInterceptView;
    private View flUserInfo;
    private FrameLayout flContent;
    private FrameLayout flUserInfoContainer;
    private RelativeLayout rlOrder;
    private RelativeLayout rlContact;
    private TextView feedbackText;
    private TextView phoneText;
    private RelativeLayout rlSetting;
    private TextView tvColleagues;

    private HailingMainActivity activity;
    ImageView bottomImage;

    public UserViewManager(@NonNull HailingMainActivity activity, @NonNull HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        // The overlay view lives in the activity layout, not in the panel, so it is looked up
        // before init inflates anything.
        loginInterceptView = this.activity.findViewById(R.id.login_click_intercept_view);
        init();
    }

    private void init() {

        // The layout is inflated without a parent and then added to the container; the rows below
        // are found through activity.findViewById, which works only because addView has already
        // placed them in the activity's view tree.
        flUserInfo = LayoutInflater.from(activity).inflate(R.layout.main_user_center, null);
        flUserInfoContainer = (FrameLayout) activity.findViewById(R.id.fl_user_info_container);
        flUserInfoContainer.addView(flUserInfo);
        flContent = flUserInfo.findViewById(R.id.fl_content);
        rlOrder = (RelativeLayout) activity.findViewById(R.id.rl_order);
        rlContact = (RelativeLayout) activity.findViewById(R.id.rl_contact);
        feedbackText = (TextView) activity.findViewById(R.id.tv_feedback);
        phoneText = (TextView) activity.findViewById(R.id.tv_user_phone);
        rlSetting = (RelativeLayout) activity.findViewById(R.id.rl_setting);
        tvColleagues = (TextView) activity.findViewById(R.id.tv_colleagues);
        bottomImage = (ImageView) activity.findViewById(R.id.user_center_img);
        hailingMainViewModel.getOpenCityList().observe(activity, e -> {
            // One-shot: the observer removes itself on the first city name, so the background
            // image is loaded once per city-list update rather than on every city change.
            hailingMainViewModel.getCityName().observe(activity, new Observer<String>() {
                        @Override
                        public void onChanged(String cityName) {
                            hailingMainViewModel.getCityName().removeObserver(this);
                            String bgUrl = CityUtils.getCurrentCityUrl();
                            ImageLoader.load(R.drawable.user_center_img, bgUrl, bottomImage);
                        }
                    });
        });
        // The first fill tests the login state through Util.notLogin, while setUserName later
        // tests whether the masked phone is empty; both show the login prompt when no number
        // applies.
        if(Util.notLogin()){
            phoneText.setText("请登录");
        } else {
            phoneText.setText(LoginRepository.getInstance().getEncryptPhone());
        }
        viewClickEvent();
    }

    private void setUserName() {
        // Guarded because it can be called from userInfoRefresh; phoneText is set in init during
        // construction.
        if (phoneText != null) {
            if (!TextUtils.isEmpty(LoginRepository.getInstance().getEncryptPhone())) {
                phoneText.setText(LoginRepository.getInstance().getEncryptPhone());
            } else {
                phoneText.setText("请登录");
            }
        }
    }

    /**
     * 展示自己
     */
    public void show(){
        activity.open();
    }

    public void viewClickEvent() {
        // Tapping the panel root outside the content hides the container directly rather than
        // through close().
        flUserInfo.setOnClickListener(v -> {
            flUserInfoContainer.setVisibility(View.GONE);
        });
        // The content area takes clicks itself, so taps inside the panel do not reach the root
        // listener that hides it.
        flContent.setOnClickListener(v -> {

        });
        rlOrder.setOnClickListener(v -> {
            UserOrdersActivity.toTaxiOrderList(activity);
        });
        feedbackText.setOnClickListener(v -> {

        });
        rlSetting.setOnClickListener(v -> {
            // Settings receives whether an order number is currently held (true when non-empty).
            SettingActivity.startNewActivity(activity, !TextUtils.isEmpty(hailingMainViewModel.getOrderNum()));
        });
        tvColleagues.setOnClickListener(v -> {
        });
    }

    /**
     * 关闭自己
     */
    public void close(){
        activity.close();
    }

    /**
     *  侧边栏个人信息刷新
     */
    public void userInfoRefresh() {
        // The label is refreshed before the login check so the panel shows the current state once
        // it is reopened.
        setUserName();
        close();
        if(Util.notLogin()) {
            LoginManager.getInstance().startLogin(activity);
            loginInterceptView.setVisibility(View.VISIBLE);
            // The overlay stays visible and keeps relaunching login on each tap until a later
            // refresh finds the user logged in and hides it.
            loginInterceptView.setOnClickListener(v -> LoginManager.getInstance().startLogin(activity));
        } else {
            loginInterceptView.setVisibility(View.GONE);
        }
    }

}
