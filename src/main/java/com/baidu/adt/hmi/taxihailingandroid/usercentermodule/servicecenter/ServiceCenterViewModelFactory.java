/*
 * Builds ServiceCenterViewModel for ViewModelProvider, always wiring in the shared repository
 * singleton, and rejects any other requested class with IllegalArgumentException.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ServiceCenterViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(ServiceCenterViewModel.class)) {
            // The unchecked cast holds because the class check above passed.
            return (T) new ServiceCenterViewModel(ServiceCenterRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
