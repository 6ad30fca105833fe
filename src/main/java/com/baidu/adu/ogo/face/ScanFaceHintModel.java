/*
 * Holds the consent state that the checkbox sets and the start button checks.
 */
package com.baidu.adu.ogo.face;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adu.ogo.base.BaseViewModel;

/**
 * 页面描述：扫脸录入
 */
public class ScanFaceHintModel extends BaseViewModel {
    public MutableLiveData<Boolean> isChecked = new MutableLiveData<>();
}
