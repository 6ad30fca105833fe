/*
 * Binds a station list header row: it inflates item_station_head, finds the title view once and
 * sets the header's title on each bind.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseVH;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationListHead;

public class StationHeadViewHolder extends BaseVH<StationListHead> {
    private TextView titleView;

    public StationHeadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_station_head);
        titleView = itemView.findViewById(R.id.tv_listView_title);
    }

    @Override
    public void bindData(StationListHead data) {
        titleView.setText(data.title);
    }
}
