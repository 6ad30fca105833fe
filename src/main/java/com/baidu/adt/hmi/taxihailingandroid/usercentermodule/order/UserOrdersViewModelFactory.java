/*
 * Lets ViewModelProvider build UserOrdersViewModel with the shared repository singleton and
 * rejects any other requested class.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel Provider Factory to instantiate UserOrdersViewModel.
 */

public class UserOrdersViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets a
        // UserOrdersViewModel.
        if (modelClass.isAssignableFrom(UserOrdersViewModel.class)) {
            // Unchecked cast, valid because the check above proved T can hold this instance.
            return (T) new UserOrdersViewModel(UserOrdersRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
