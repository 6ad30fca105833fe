/*
 * Gives ViewModelProvider a PeersInfoVerifyViewModel wired to the repository returned by
 * PeersInfoVerifyRepository.getInstance(), and rejects every other requested class.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PeersInfoViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom passes for PeersInfoVerifyViewModel itself or any supertype, such as
        // ViewModel, because the new object is then castable to T.
        if (modelClass.isAssignableFrom(PeersInfoVerifyViewModel.class)) {
            return (T) new PeersInfoVerifyViewModel(PeersInfoVerifyRepository.getInstance());
        }

        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
