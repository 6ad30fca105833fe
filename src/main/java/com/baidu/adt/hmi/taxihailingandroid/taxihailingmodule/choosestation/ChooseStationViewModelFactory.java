/*
 * Builds ChooseStationViewModel for ViewModelProvider and throws IllegalArgumentException for any
 * other requested class.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ChooseStationViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This passes for ChooseStationViewModel or any of its supertypes, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(ChooseStationViewModel.class)) {
            return (T) new ChooseStationViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
