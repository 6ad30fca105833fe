/*
 * Fills one station row from a StationInfo: the name, an icon and an address that depend on
 * whether the entry came from fuzzy search, and a distance label. The views are found once in the
 * constructor and reused on each bind.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseVH;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;

public class StationViewHolder extends BaseVH<StationInfo> {
    public TextView tvStationName;
    public ImageView iconStation;
    public TextView tvStationAddr;
    public TextView tvDistance;

    public StationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_station_info);
        tvStationName = itemView.findViewById(R.id.tv_station_name);
        iconStation = itemView.findViewById(R.id.icon_station);
        tvStationAddr = itemView.findViewById(R.id.tv_station_addr);
        tvDistance = itemView.findViewById(R.id.tv_distance);
    }

    @Override
    public void bindData(StationInfo data) {
        tvStationName.setText(data.getName());
        // Fuzzy-search entries get their own icon and the fuzzy address, while others get the
        // station icon and the short address; both branches set both views because recycled rows
        // keep their old content.
        if (data.isFuzzySearch()) {
            iconStation.setImageResource(R.drawable.icon_fuzzy_search);
            tvStationAddr.setText(data.getFuzzyAddress());
        } else {
            iconStation.setImageResource(R.drawable.icon_station);
            tvStationAddr.setText(data.getShortAddr());
        }
        // %s uses the value's string form, so a getKm of 1.5 shows as "1.5" followed by the unit
        // suffix.
        tvDistance.setText(String.format("%s公里", data.getKm()));
    }
}
