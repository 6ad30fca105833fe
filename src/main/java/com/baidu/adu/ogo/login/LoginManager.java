/*
 * Manages the signed-in user: it configures the passport SDK, opens its web login, and after a
 * successful login sends the session credential to the app's backend. The returned LoginData is
 * cached in memory and in SPUtils storage. The singleton's constructor loads that cache once,
 * saveLoginInfo refreshes it, clearData wipes it, and getUserinfo and getToken read it. init must
 * run before startLogin so the SDK has its configuration. After login, a second backend check
 * decides whether PandoraEntry or a profile-completion web page opens.
 */
package com.baidu.adu.ogo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.adu.ogo.BaseApplication;
import com.baidu.adu.ogo.activity.BaiduWebViewActivity;
import com.baidu.adu.ogo.network.HttpRepository;
import com.baidu.adu.ogo.network.HttpUtils;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.adu.ogo.network.response.BaseResponse;
import com.baidu.adu.ogo.network.response.CheckUserInfoBean;
import com.baidu.adu.ogo.network.response.LoginData;
import com.baidu.adu.ogo.utils.FinishActivityManager;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.GlobalCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.Domain;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.dcloud.PandoraEntry;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginManager {

    /**
     * Local asset stylesheet handed to the SDK as the skin of its login pages.
     */
    private static final String CUSTOM_THEME_URL = "file:///android_asset/sapi_theme/style.css";

    /**
     * Cached login result shared by every method here; null means no user, and the getters turn
     * that into an empty LoginData or an empty token instead of returning null.
     */
    private LoginData userinfo;

    /**
     * Set to true when startLoginAndClearData forces a fresh login, and back to false only once
     * the backend reports both mobile and ID info as filled and PandoraEntry is opened.
     */
    public boolean isUniappJumpLogin = false;

    /**
     * 单例模式
     */
    public static LoginManager getInstance() {
        return SingletonHolder.maasloginManager;
    }

    /**
     * 静态内部类实现单例模式
     * 调用场景： LoginManager.getInstance()
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder on the first getInstance call, once and thread-safely,
         * so the constructor's storage read happens lazily and only once.
         */
        private static LoginManager maasloginManager = new LoginManager();
    }

    private LoginManager() {
        // saveLoginInfo writes this timestamp in seconds, so it is compared with the current time
        // divided by 1000.
        long time = SPUtils.getInstance().getLong("key_user_info_time");
        // The window is 30*24*60*60 = 2,592,000 seconds; data saved 10 days ago (864,000 s) is
        // restored, while data saved 31 days ago is only logged, leaving userinfo null without
        // deleting the stored keys.
        if (System.currentTimeMillis() / 1000 - time < 30 * 24 * 60 * 60) {
            String info = SPUtils.getInstance().getString("key_user_info");
            // An empty stored string skips parsing, so userinfo stays null.
            if (!TextUtils.isEmpty(info)) {
                userinfo = GsonUtils.fromJson(info, LoginData.class);
            }
        } else {
            MaasLogger.e("token 保存超过30天");
        }
    }

    public void clearData() {
        // Resets the HTTP service held by HttpUtils, then wipes memory and all three stored keys
        // together, so getToken returns an empty string afterwards and a later process start
        // restores nothing.
        HttpUtils.getInstance().clearRestService();

        userinfo = null;
        SPUtils.getInstance().remove("key_user_info");
        SPUtils.getInstance().remove("key_user_token");
        SPUtils.getInstance().remove("key_user_info_time");


    }

    public void startLoginAndClearData(Context context) {

        isUniappJumpLogin = true;

        // Ends the SDK session and sets the flag before the login page opens; the local cache is
        // cleared only after startLogin returns, and saveLoginInfo refills it when the new login
        // succeeds.
        SapiAccountManager.getInstance().logout();

        startLogin(context);

        clearData();

        // The 1500 ms delay lets the login page come up before these activities are closed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            //关闭掉无用页面
            FinishActivityManager.getManager().finishActivity(
                    "LoginActivity",
                    "WelcomeActivity");
        }, 1500);

    }

    public LoginData getUserinfo() {
        if (userinfo == null) {
            // A fresh empty instance is returned on each call and is not stored, so changes made
            // to it are lost.
            return new LoginData();
        }
        return userinfo;
    }

    public String getToken() {
        if (userinfo == null) {
            return "";
        }
        return userinfo.getToken();
    }

    private void preInit() {
        initSapiAccountManager();
    }

    public void init() {
        preInit();
        // Configures the SDK first, then registers global callbacks that only log, except
        // onNeedInitPassSdk.
        SapiAccountManager.setGlobalCallback(new GlobalCallback() {
            @Override
            public void onLogoutSuccess(SapiAccount sapiAccount) {
                super.onLogoutSuccess(sapiAccount);
                MaasLogger.e("logout out success");
            }

            @Override
            public void onNeedInitPassSdk() {
                // When the SDK asks for setup again, the same configuration is rebuilt and
                // re-applied.
                initSapiAccountManager();
            }

            @Override
            public void onLoginStatusChange() {
                MaasLogger.e("login status change");
            }
        });
    }

    private void initSapiAccountManager() {
        // Built from the application context, not an activity; it enables touch login and multiple
        // accounts, disables face login and debug output, and forces HTTPS on the online domain.
        SapiConfiguration sapiConfiguration = new SapiConfiguration.Builder(BaseApplication.application)
                .skin(CUSTOM_THEME_URL)
                .setProductLineInfo("YOUR_TPL",
                        "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE.forceHttps(true))
                .setSupportFaceLogin(false)
                .debug(false)
                .setShowCloseBtn(true)
                .setDarkMode(false)
                .showBottomBack(false)
                .customActionBar(false)
                .setSupportTouchLogin(true)
                .setSupportMultipleAccounts(true)
                .setSupportCheckFloatfLayer(false)
                .isNewLogin(true)
                .build();

        SapiAccountManager.getInstance().init(sapiConfiguration);
    }

    public void startLogin(Context context) {
        Activity oneActivity = ActivityUtils.getTopActivity();

        // Without a foreground activity the login page is not opened and the caller gets no
        // feedback; when one exists, the SDK is still started with the passed context.
        if (oneActivity == null) {
            return;
        }
        PassportSDK sdk = PassportSDK.getInstance();
        final WebLoginDTO dto = new WebLoginDTO();
        sdk.startLogin(context, new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                //判断是否登陆
                if (SapiAccountManager.getInstance().isLogin()) {
                    SapiAccount dto = SapiAccountManager.getInstance().getSession();
                    String bduss = dto.bduss;
                    //请求用户信息
                    getUserInfoToOpenUniApp(webAuthResult.activity, bduss);
                }


            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                MaasLogger.i("login onFailed()");
                // Puts the SDK's result code and message inside the failure toast text.
                ToastUtils.showShort(String.format("登录失败（%d:%s）", webAuthResult.getResultCode(),
                        webAuthResult.getResultMsg()));

            }
        }, dto);
    }

    /**
     * 登录成功后，请求用户信息，判断是否已经输入过手机号和身份证信息，如果未输入，则进入完善信息页面
     */


    private void getUserInfoToOpenUniApp(Activity activity, String bduss) {

        // Runs two backend calls in sequence: validPassport turns the bduss into login data on an
        // IO thread, and only on success does checkUserInfo run; its result is handled on the main
        // thread, which shows toasts and starts activities.
        HttpRepository.getInstance().validPassport(bduss)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    boolean isSuccess = false;
                    if (baseResponse.isSuccess()) {
                        // The login data is cached here, before the second request, so it stays
                        // saved even if checkUserInfo later fails.
                        saveLoginInfo(baseResponse.getData());
                        isSuccess = true;
                    }
                    return isSuccess;
                })
                .observeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<BaseResponse<CheckUserInfoBean>>>) aBoolean -> {
                    if (aBoolean) {
                        return HttpRepository.getInstance().checkUserInfo();
                    }
                    // This lambda runs on an IO thread, so the toast is posted to the main thread;
                    // the empty Observable completes the stream without reaching the subscriber
                    // below.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtils.showShort("登录失败"));
                    return Observable.empty();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkUserInfoBeanBaseResponse -> {
                    // A null or unsuccessful response shows the same failure toast, while a thrown
                    // error only goes to the log.
                    if (checkUserInfoBeanBaseResponse != null && checkUserInfoBeanBaseResponse.isSuccess()) {
                        int mobile = checkUserInfoBeanBaseResponse.getData().getMobile();
                        int idNo = checkUserInfoBeanBaseResponse.getData().getIdNo();

                        // Both flags must equal 1; for example, mobile 1 with idNo 0 opens the
                        // 完善个人信息 page with a 跳过 button instead of PandoraEntry.
                        if (mobile == 1 && idNo == 1) {
                            isUniappJumpLogin = false;
                            activity.startActivity(new Intent(activity, PandoraEntry.class));
                        } else {
                            BaiduWebViewActivity.startBaiduWebViewActivity(
                                    activity,
                                    "完善个人信息",
                                    NetManager.getEnvironmentInfo().getH5MobileUrl() + "updateInfo",
                                    "跳过",
                                    intent1 -> {
                                        intent1.putExtra("type", "web_type_information");
                                    }
                            );
                        }


                    } else {
                        ToastUtils.showShort("登录失败");
                    }
                }, throwable -> MaasLogger.e(throwable, "获取登录信息,打印报错信息2"));

    }


    public void saveLoginInfo(JsonObject data) {
        // userinfo comes from the parsed object, but the raw JSON is what gets stored, and the
        // constructor parses it again on the next start.
        userinfo = new Gson().fromJson(data, LoginData.class);
        SPUtils.getInstance().put("key_user_info", new Gson().toJson(data));
        // The token is stored only when parsing produced an object; the timestamp is written
        // regardless, in seconds, to match the 30-day check in the constructor.
        if (userinfo != null) {
            SPUtils.getInstance().put("key_user_token", userinfo.getToken());
        }
        SPUtils.getInstance().put("key_user_info_time", System.currentTimeMillis() / 1000);

    }

    public void gotoAccountCenter() {
        AccountCenterDTO accountCenterDTO = new AccountCenterDTO();
        // Opens the account center with the current SDK session's bduss, passing
        // HIDE_PERSONAL_DATA as an option.
        SapiAccount dto = SapiAccountManager.getInstance().getSession();
        accountCenterDTO.bduss = dto.bduss;
        accountCenterDTO.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA);
        PassportSDK passportSDK = PassportSDK.getInstance();
        passportSDK.loadAccountCenter(new AccountCenterCallback() {
            @Override
            public void onBdussChange() {
                super.onBdussChange();
                MaasLogger.e("onBdussChange()" + SapiAccountManager.getInstance().getSession().toString());
            }

            @Override
            public void onFinish(AccountCenterResult accountCenterResult) {
                // Only logs whether the account was closed or frozen; no local data is cleared
                // here.
                MaasLogger.i("loadAccountCenter()-onFinish()-是否帐号注销"
                        + accountCenterResult.isAccountDestory
                        + " 是否帐号冻结" + accountCenterResult.isAccountFreeze);
            }

            @Override
            public void onSocialBind(String s) {

            }
        }, accountCenterDTO);
    }
}
