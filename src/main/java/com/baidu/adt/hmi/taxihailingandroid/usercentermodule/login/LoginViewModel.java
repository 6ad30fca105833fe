/*
 * Provides login screens with the stored token and phone and a way to save them, all delegated to
 * the repository handed in by LoginViewModelFactory. It also holds two LiveData streams for login
 * and SMS results; this class only returns them.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;

/**
 * Class {@link LoginViewModel}
 * <p>
 * 登录模块视图
 */
public class LoginViewModel extends ViewModel {

    private LoginRepository loginRepository;

    private MutableLiveData<LoginResponse.LoginData> loginResult = new MutableLiveData<>();

    private MutableLiveData<SendSmsResult> sendSmsResult = new MutableLiveData<>();

    /**
     * Package-private, so outside this package instances come from LoginViewModelFactory, which
     * passes the repository singleton.
     */
    LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    LiveData<LoginResponse.LoginData> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<SendSmsResult> getSendSmsResult() {
        return sendSmsResult;
    }

    public String getUserToken() {
        return loginRepository.getUserToken();
    }

    public String getUserPhoneNum() {
        return loginRepository.getUserPhoneNum();
    }

    public void saveLoginInfo(String token, String phoneNum) {
        // Persists to preferences as well as memory, restarting the repository's 30-day window.
        loginRepository.saveLoginInfo(token, phoneNum);
    }
}
