/*
 * Keeps the repository given by ColleaguesViewModelFactory. The package-private constructor means
 * instances are built inside this package.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.colleagues;

import androidx.lifecycle.ViewModel;

/**
 * 同事
 */
public class ColleaguesViewModel extends ViewModel {
    private ColleaguesRepository colleaguesRepository;

    ColleaguesViewModel(ColleaguesRepository colleaguesRepository) {
        this.colleaguesRepository = colleaguesRepository;
    }
}
