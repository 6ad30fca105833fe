/*
 * Builds OrderListViewModel instances for ViewModelProvider and wires in the shared
 * OrderListRepository singleton; asking for any other class throws IllegalArgumentException.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class OrderListViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(OrderListViewModel.class)) {
            OrderListRepository orderListRepository = OrderListRepository.getInstance();
            // The unchecked cast holds because the isAssignableFrom check passed.
            return (T) new OrderListViewModel(orderListRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
