/*
 * Holds one shared instance that connects the app to the passport SDK for login, phone binding and
 * the account center. init registers a global callback that builds the SDK configuration when the
 * SDK asks for it. startLogin opens the SDK's web login, then exchanges the session's bduss for an
 * app token through LoginRepository.validPassport. It stores the resulting flags and token in
 * SPUtils, and then either prompts the user to complete their profile (binding a phone first when
 * none came back) or saves the login info and calls onLogin. Login failures at either step dismiss
 * the activity's loading view and show a toast.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.GlobalCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.baidu.sapi2.utils.enums.Domain;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

public class MaasLoginManager {

    /**
     * Asset-relative stylesheet passed to the SDK as its skin.
     */
    private static final String CUSTOM_THEME_URL = "file:///android_asset/sapi_theme/style.css";

    public interface OnLoginListener {
        void onLogin();

        void onLogout();
    }

    private MaasLoginManager() {
    }

    /**
     * The instance is created when SingletonHolder is first loaded, which the JVM's
     * class-initialization rules make happen once, even across threads.
     */
    public static MaasLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only registers the callback; the SDK configuration itself is built later, when the SDK calls
     * onNeedInitPassSdk.
     */
    public void init() {
        final MaasLoginManager inst = MaasLoginManager.this;
        SapiAccountManager.setGlobalCallback(new GlobalCallback() {

            @Override
            public void onLogoutSuccess(SapiAccount sapiAccount) {
                super.onLogoutSuccess(sapiAccount);
                HLog.e("logout out success");
            }

            @Override
            public void onNeedInitPassSdk() {
                inst.initSapiAccountManager();
            }

            @Override
            public void onLoginStatusChange() {
                HLog.e("login status change");
            }
        });
    }

    /**
     * Configures the SDK for the online domain with HTTPS forced, face login off, touch login and
     * multiple accounts on, a close button shown and debug off, then initializes the account
     * manager with it.
     */
    private void initSapiAccountManager() {
        SapiConfiguration config = new SapiConfiguration.Builder(Util.getApplication())
                .skin(CUSTOM_THEME_URL)
                .setProductLineInfo("YOUR_TPL", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE.forceHttps(true))
                .setSupportFaceLogin(false)
                .debug(false)
                .setShowCloseBtn(true)
                .setDarkMode(false)
                .showBottomBack(false)
                .customActionBar(false) //如果开发者自己定制顶部bar，请设置此项为true
                .setSupportTouchLogin(true)
                .setSupportMultipleAccounts(true)
                .setSupportCheckFloatfLayer(false)
                .isNewLogin(true)
                .build();
        SapiAccountManager.getInstance().init(config);
    }

    /**
     * Returns early when there is no top activity, or when the top activity's toString contains
     * "LoginActivity" past index 0. This keeps a second login screen from opening over one that is
     * already shown. A default toString starts with the full class name, so the class name falls
     * past index 0.
     */
    public void startLogin(MaasMainActivity mainActivity) {
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity) {
            return;
        }
        if (TextUtils.indexOf(activity.toString(), "LoginActivity") > 0) {
            return;
        }

        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        passportSDK.startLogin(mainActivity, new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult result) {
                // Reads the bduss from the session the SDK holds after a successful web login.
                getUserInfo(SapiAccountManager.getInstance().getSession().bduss);
            }

            private void getUserInfo(String bduss) {
                LoginRepository.getInstance().validPassport(bduss, new NetManager.HttpListener() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        mainActivity.dismissLoading();
                        if (response.isSuccess()) {
                            LoginResponse.LoginData data = ((LoginResponse) response).getData();
                            // Stored as true only when isInformation equals 1; any other value
                            // stores false.
                            SPUtils.getInstance().put("key_is_information", data.getIsInformation() == 1);
                            SPUtils.getInstance().put("token", data.getToken());
                            // The profile prompt runs only when the user's info is incomplete and
                            // "key_perfect_user_info" is still true. That key defaults to true and
                            // is set to false right after the prompt, so the prompt shows at most
                            // once per stored preferences. For example, a first login with
                            // isInformation 0 prompts, and a later one with isInformation 0 goes
                            // to tryPerfectUser.
                            if (!SPUtils.getInstance().getBoolean("key_is_information") && SPUtils.getInstance().getBoolean("key_perfect_user_info", true)) {
                                // With no phone number the bind widget opens first; otherwise the
                                // token and phone are saved at once.
                                if (TextUtils.isEmpty(data.getPhoneNum())) {
                                    loadBindPhone(passportSDK, bduss);
                                } else {
                                    LoginRepository.getInstance().saveLoginInfo(data.getToken(), data.getPhoneNum());
                                }

                                // Launched in both branches right after the step above, without
                                // waiting for the bind widget to finish.
                                PeersInfoVerifyActivity.perfectUserInfo(mainActivity, true, false, PeersInfoVerifyActivity.REQUEST_PERFECT_LOGIN);
                                SPUtils.getInstance().put("key_perfect_user_info", false);
                            } else {
                                // Users with complete info, and users already prompted, save their
                                // token and phone and go straight to mainActivity.onLogin.
                                tryPerfectUser(data);
                            }

                        } else {
                            onFail("登录校验失败！");
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        onFail(errorMsg);
                    }

                    private void onFail(String errorMsg) {
                        mainActivity.dismissLoading();
                        ToastUtils.showShort(String.format("登录失败（%s）", errorMsg));
                    }
                });
            }

            private void tryPerfectUser(LoginResponse.LoginData data) {
                LoginRepository.getInstance().saveLoginInfo(data.getToken(), data.getPhoneNum());
                mainActivity.onLogin();
            }

            // Opens the SDK's mobile-binding widget for the same bduss. Only result code -10001
            // reruns getUserInfo, which validates the session again once binding finishes; every
            // result is logged.
            private void loadBindPhone(PassportSDK passportSDK, String bduss) {
                WebBindWidgetDTO bindWidgetDTO = new WebBindWidgetDTO();
                bindWidgetDTO.bindWidgetAction = BindWidgetAction.BIND_MOBILE;
                bindWidgetDTO.bduss = bduss;
                bindWidgetDTO.handleLogin = true;
                passportSDK.loadBindWidget(new WebBindWidgetCallback() {
                    @Override
                    public void onFinish(WebBindWidgetResult result) {
                        if (bindWidgetDTO.handleLogin) {
                            if (result.getResultCode() == -10001) {
                                getUserInfo(bduss);
                            }
                        }
                        HLog.i("loadBindWidget() onFinish()" + result.getResultCode() + ":" + result.getResultMsg());
                    }
                }, bindWidgetDTO);
            }

            @Override
            public void onFailure(WebAuthResult result) {
                HLog.i("login onFailed()");
                // The toast shows both the SDK result code and its message.
                ToastUtils.showShort(String.format("登录失败（%d:%s）", result.getResultCode(), result.getResultMsg()));
                mainActivity.dismissLoading();
            }
        }, webLoginDTO);
    }

    /**
     * Opens the SDK account center for the current session's bduss with the personal-data section
     * hidden. Its callbacks only log and change no app state.
     */
    public void gotoAccountCenter() {
        //页面传递参数
        AccountCenterDTO dto = new AccountCenterDTO();
        dto.bduss = SapiAccountManager.getInstance().getSession().bduss;
        dto.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA);//隐藏个人资料
        //唤起账户中心
        PassportSDK.getInstance().loadAccountCenter(new AccountCenterCallback() {
            @Override
            public void onBdussChange() {
                super.onBdussChange();
                HLog.e("onBdussChange()" + SapiAccountManager.getInstance().getSession().toString());
            }

            @Override
            public void onFinish(AccountCenterResult result) {
                HLog.i("loadAccountCenter()-onFinish()-" + "是否帐号注销" + result.isAccountDestory + " 是否帐号冻结" + result.isAccountFreeze);
            }

            @Override
            public void onSocialBind(String bduss) {
            }
        }, dto);
    }

    private static class SingletonHolder {
        private static MaasLoginManager INSTANCE = new MaasLoginManager();
    }
}
