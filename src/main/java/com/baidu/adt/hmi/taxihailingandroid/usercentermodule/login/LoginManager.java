/*
 * Runs passport login and hands the result to the rest of the app. init only registers a global
 * SDK callback, and the account manager is configured from inside that callback once the SDK
 * reports that it needs it. startLogin opens the web login, then checks the session BDUSS with the
 * backend through LoginRepository. The backend answer leads to one of three paths: bind a phone
 * and check again, ask about migrating old data, or save the token and phone. Only a save notifies
 * the static listener list, and logout clears the repository and notifies the same list.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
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
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    //sapi配置皮肤地址
    private static final String CUSTOM_THEME_URL = "file:///android_asset/sapi_theme/style.css";

    private LoginManager() {
    }

    /**
     * The holder class is initialised on the first call, and the JVM's class-initialisation rules
     * create INSTANCE only once.
     */
    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static LoginManager INSTANCE = new LoginManager();
    }

    /**
     * 初始化Sapi配置
     */
    public void init() {
        // The account manager is not configured here; onNeedInitPassSdk builds and applies the
        // configuration when the SDK asks for it.
        SapiAccountManager.setGlobalCallback(new GlobalCallback() {
                                                 @Override
                                                 public void onLogoutSuccess(SapiAccount account) {
                                                     super.onLogoutSuccess(account);
                                                     HLog.e("logout out success");
                                                 }

                                                 @Override
                                                 public void onNeedInitPassSdk() {
                                                     //需要初始化 sdk
                                                     initSapiAccountManager();
                                                 }

                                                 @Override
                                                 public void onLoginStatusChange() {
                                                     HLog.e("login status change");
                                                 }
                                             }
        );
    }

    private void initSapiAccountManager() {
        // Sets the application context, the skin, the product line identifiers and the online
        // domain with HTTPS forced. Face login is off, while touch login and multiple accounts are
        // on.
        SapiConfiguration configuration = new SapiConfiguration.Builder(Util
                .getApplication())
                .skin(CUSTOM_THEME_URL)
                .setProductLineInfo("YOUR_SAPI_TPL", "YOUR_SAPI_APP_ID", "YOUR_SAPI_SIGN_KEY")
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
        SapiAccountManager.getInstance().init(configuration);
    }

    /**
     * 跳转百度统一登陆页
     */
    public void startLogin(HailingMainActivity hailingMainActivity) {
        // Returns early when the top activity's string form contains LoginActivity after its first
        // character, so a second login page is not opened over one already showing.
        if (TextUtils.indexOf(ActivityUtils.getTopActivity().toString(), "LoginActivity") > 0) {
            //正在登录界面中，不做响应
            return;
        }
        PassportSDK passportSDK = PassportSDK.getInstance();
        // 准备默认参数
        final WebLoginDTO dto = new WebLoginDTO();
        passportSDK.startLogin(hailingMainActivity, new WebAuthListener() {

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                // 登录成功，发起获取用户信息进一步确认
                String sessionBduss = SapiAccountManager.getInstance().getSession().bduss;
                // Every branch under getUserInfo dismisses this loading view, on success, failure
                // or network error.
                hailingMainActivity.showLoading();
                getUserInfo(sessionBduss);
            }

            // getUserInfo may run more than once in one login: again after a phone is bound, and
            // again after the user declines migration.
            private void getUserInfo(String bduss) {
                LoginRepository.getInstance().validPassport(bduss, new NetManager.HttpListener() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        hailingMainActivity.dismissLoading();
                        if (response.isSuccess()) {
                            LoginResponse.LoginData data = ((LoginResponse) response).getData();
                            // An empty or null phone number sends the user to phone binding before
                            // any token is saved.
                            if (TextUtils.isEmpty(data.getPhoneNum())) {
                                loadBindPhone(passportSDK, bduss);
                            } else {
                                // Old data triggers the migration dialog. Without it, the token
                                // and phone are stored at once.
                                if (data.hasOldData()) {
                                    showDialog1(data);
                                } else {
                                    tryPerfectUser(data);
                                }
                            }
                        } else {
                            // A response that arrives but reports failure takes the same path as a
                            // network error.
                            onFail("登录校验失败！");
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        onFail(error);
                    }

                    private void onFail(String error) {
                        hailingMainActivity.dismissLoading();
                        ToastUtils.showShort(String.format("登录失败（%s）", error));
                    }
                });

            }

            private void showDialog1(LoginResponse.LoginData data) {
                // The dialog passes itself to the listener, so syncData can dismiss it only after
                // the backend accepts the choice.
                LoginMigrateDialog loginMigrateDialog = new LoginMigrateDialog(hailingMainActivity, (dialog, isMigrate) -> {
                    syncData(isMigrate, data, dialog);
                });
                loginMigrateDialog.show();
            }

            private void tryPerfectUser(LoginResponse.LoginData data) {
                // This is the only point where login completes: the repository keeps the token and
                // phone in memory and preferences, then onLogin listeners fire.
                LoginRepository.getInstance().saveLoginInfo(data.getToken(), data.getPhoneNum());
                hailingMainActivity.dismissLoading();
                notifyLogin();
            }

            // Sends 1 to migrate and 0 not to migrate, with the backend token. After migrating,
            // the data already held is saved. After declining, validation runs again with the
            // current session BDUSS. On a network error or an unsuccessful response the dialog
            // stays open so the user can choose again.
            private void syncData(boolean isMigrate, LoginResponse.LoginData data, LoginMigrateDialog dialog) {
                hailingMainActivity.showLoading();
                NetManager.getService().syncData(isMigrate ? 1 : 0, data.getToken())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(baseResponse -> {
                            hailingMainActivity.dismissLoading();
                            if (!baseResponse.isSuccess()) {
                                Util.showToast("数据同步失败，请稍后重试~");
                                return;
                            }
                            dialog.dismiss();
                            if (isMigrate) {
                                tryPerfectUser(data);
                            } else {
                                getUserInfo(SapiAccountManager.getInstance().getSession().bduss);
                            }
                        }, throwable -> {
                            Util.showToast("网络链接失败，请稍后重试~");
                            hailingMainActivity.dismissLoading();
                        });
            }

            private void loadBindPhone(PassportSDK passportSDK, String bduss) {
                // Opens the SDK's bind-mobile widget for the same BDUSS, with handleLogin set so
                // the bind result can restart validation.
                final WebBindWidgetDTO bindWidgetDTO = new WebBindWidgetDTO();
                bindWidgetDTO.bindWidgetAction = BindWidgetAction.BIND_MOBILE;
                bindWidgetDTO.bduss = bduss;
                bindWidgetDTO.handleLogin = true;
                passportSDK.loadBindWidget(new WebBindWidgetCallback() {
                    @Override
                    public void onFinish(WebBindWidgetResult webBindWidgetResult) {
                        // Only this result code re-runs validation with the original BDUSS; every
                        // result, including this one, is logged below.
                        if (bindWidgetDTO.handleLogin && webBindWidgetResult.getResultCode() == -10001) {
                            //绑定手机号成功，重新校验登录
                            getUserInfo(bduss);
                        }
                        HLog.i("loadBindWidget() onFinish()" + webBindWidgetResult.getResultCode() + ":" +
                                webBindWidgetResult.getResultMsg());
                    }
                }, bindWidgetDTO);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                HLog.i("login onFailed()");
                // Shows the SDK's result code and message. Dismissing loading here is harmless
                // even if no loading view is showing.
                ToastUtils.showShort(String.format("登录失败（%d:%s）", webAuthResult.getResultCode(), webAuthResult.getResultMsg()));
                hailingMainActivity.dismissLoading();
            }
        }, dto);

    }

    /**
     * 跳转统一账户中心页面
     */
    public void gotoAccountCenter() {
        // 准备默认参数
        final AccountCenterDTO dto = new AccountCenterDTO();
        // 传入百度账号的BDUSS
        dto.bduss = SapiAccountManager.getInstance().getSession().bduss;
        //去掉隐私保护
        dto.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA);
        PassportSDK.getInstance().loadAccountCenter(new AccountCenterCallback() {

            @Override
            public void onBdussChange() {
                super.onBdussChange();
                HLog.e("onBdussChange()" + SapiAccountManager.getInstance().getSession().toString());
            }

            @Override
            public void onFinish(AccountCenterResult accountCenterResult) {
                HLog.i("loadAccountCenter()-onFinish()-是否帐号注销" + accountCenterResult.isAccountDestory + " 是否帐号冻结" +
                        accountCenterResult.isAccountFreeze);
            }

            @Override
            public void onSocialBind(String url) {

            }
        }, dto);
    }

    /**
     * Static and shared by every caller. ArrayList keeps duplicates, so a listener added twice is
     * called twice, and remove drops only one copy.
     */
    private static List<OnLoginListener> listeners = new ArrayList<>();

    public static void addListener(OnLoginListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * 登录成功通知
     */
    public static void notifyLogin() {
        // Listeners must not add or remove listeners inside onLogin, because the for-each over the
        // ArrayList would then throw ConcurrentModificationException.
        for (OnLoginListener listener : listeners) {
            listener.onLogin();
        }
    }

    /*********************** 登出 ***************************/
    public interface OnLoginListener {
        void onLogout();

        void onLogin();
    }

    public static void logout() {
        // Only the local token, phone and timestamp are cleared before onLogout listeners run; no
        // SDK logout is called here.
        LoginRepository.getInstance().clear();
        notifyLogout();
    }

    private static void notifyLogout() {
        for (OnLoginListener listener : listeners) {
            listener.onLogout();
        }
    }

}
