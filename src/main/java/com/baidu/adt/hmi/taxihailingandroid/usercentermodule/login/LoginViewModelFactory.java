/*
 * Builds LoginViewModel instances backed by the shared LoginRepository singleton for
 * ViewModelProvider, and throws for any other requested class.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Class {@link LoginViewModelFactory}
 * <p>
 * 登录模块视图代理工厂
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts LoginViewModel or any of its supertypes, so asking for ViewModel.class still
        // returns a LoginViewModel, while a subclass of LoginViewModel throws.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            //noinspection unchecked
            return (T) new LoginViewModel(LoginRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
