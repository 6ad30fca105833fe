/*
 * Builds FaceViewModel with the FaceRepository singleton for ViewModelProvider and rejects any
 * other class with IllegalArgumentException.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class FaceViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(FaceViewModel.class)) {
            // The unchecked cast holds because the class check above passed.
            return (T) new FaceViewModel(FaceRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
