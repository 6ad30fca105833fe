/*
 * Ignores the requested class and returns the single view model instance it was built with.
 */
package com.baidu.adu.ogo.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    BaseViewModel mBaseViewModel;

    public ViewModelFactory(BaseViewModel baseViewModel) {
        this.mBaseViewModel = baseViewModel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast is unchecked, and the base classes pass the instance's own class, so the types
        // match.
        return (T) mBaseViewModel;
    }
}
