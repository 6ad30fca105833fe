/*
 * Builds HailingMainViewModel for a ViewModelProvider using the shared HailingMainRepository
 * instance; asking for any class other than HailingMainViewModel or one of its supertypes throws
 * IllegalArgumentException.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class HailingMainViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (!modelClass.isAssignableFrom(HailingMainViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new HailingMainViewModel(HailingMainRepository.getInstance());
    }
}
