/*
 * Gives ViewModelProvider a new ColleaguesViewModel backed by the repository singleton. This
 * happens when the requested class is ColleaguesViewModel or one of its supertypes; any other
 * class throws IllegalArgumentException.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.colleagues;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ColleaguesViewModelFactory implements ViewModelProvider.Factory {
    @Override
    @SuppressWarnings(value = "unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(ColleaguesViewModel.class)) {
            return (T) new ColleaguesViewModel(ColleaguesRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
