/*
 * Only passes context, orientation and the reverse flag to LinearLayoutManager and adds no
 * behavior of its own.
 */
package com.baidu.adu.ogo.maas.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StationLinearLayout extends LinearLayoutManager {

    public StationLinearLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
