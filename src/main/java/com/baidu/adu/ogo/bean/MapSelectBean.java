/*
 * Holds observable data-binding state for a map selection: a location name and a boolean move
 * flag.
 */
package com.baidu.adu.ogo.bean;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public class MapSelectBean {
    public final ObservableField<String> locationName = new ObservableField<>();
    public final ObservableBoolean isMove = new ObservableBoolean();
}
