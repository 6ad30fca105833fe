/*
 * Keeps a singleton copy of the login token and phone number in memory and mirrors both in SPUtils
 * with a saved-at timestamp in seconds. The constructor restores the saved values only when the
 * timestamp is under 30 days old, and then refreshes the timestamp. validPassport sends a BDUSS to
 * the backend and relays the outcome to a listener. clear wipes the keys and drops the instance,
 * so the next getInstance reads preferences again.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.SPUtils;

public class LoginRepository {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built repository to
     * other threads.
     */
    private static volatile LoginRepository instance;
    private String userToken;
    private String userPhoneNum;

    public String getUserToken() {
        return userToken;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public String getEncryptPhone() {
        return Util.getEncryptPhone(userPhoneNum);
    }

    private LoginRepository() {
        long timeStamp = SPUtils.getInstance().getLong("key_user_info_time");
        // 30 天有效期（秒）
        if (System.currentTimeMillis() / 1000 - timeStamp < 2592000L){
            SPUtils.getInstance().put("key_user_info_time", System.currentTimeMillis() / 1000);
            //有效时间内，使用旧值
            userToken = SPUtils.getInstance().getString("key_user_token_1.5.0");
            userPhoneNum = SPUtils.getInstance().getString("key_user_phone_num_1.5.0");
        }
    }

    public static LoginRepository getInstance() {
        if (instance == null) {
            synchronized (LoginRepository.class){
                if (instance == null) {
                    instance = new LoginRepository();
                }
            }
        }
        return instance;
    }

    public void validPassport(String bduss, NetManager.HttpListener listener) {
        NetManager.getService().passportLogin(bduss)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(listener::onSuccess, throwable -> {
                    HLog.i("validPassport error ->" + throwable);
                    listener.onFailed(throwable.getLocalizedMessage());
                });
    }

    /**
     * Save info
     *
     * @param token    the token
     * @param phoneNum the phone num
     */
    public void saveLoginInfo(String token, String phoneNum) {
        // Writes the phone, then the token, then a fresh timestamp, which restarts the 30-day
        // window.
        savePhoneNum(phoneNum);
        userToken = token;
        SPUtils.getInstance().put("key_user_token_1.5.0", userToken);
        SPUtils.getInstance().put("key_user_info_time", System.currentTimeMillis() / 1000);
    }

    /**
     * 保存手机号
     *
     * @param phoneNum
     */
    protected void savePhoneNum(String phoneNum) {
        userPhoneNum = phoneNum;
        SPUtils.getInstance().put("key_user_phone_num_1.5.0", userPhoneNum);
    }


    public String getLoginToken() {
        return userToken;
    }

    public void clear() {
        // In blankj SPUtils, the true flag makes each removal commit synchronously.
        SPUtils.getInstance().remove("key_user_phone_num_1.5.0", true);
        SPUtils.getInstance().remove("key_user_token_1.5.0", true);
        SPUtils.getInstance().remove("key_user_info_time", true);
        userPhoneNum = "";
        userToken = "";
        // Code still holding the old reference keeps this emptied object with empty strings;
        // getInstance builds a new one.
        instance = null;
    }
}
