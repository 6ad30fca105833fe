package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseVH;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.CityInfo;

/**
 * Shows one CityInfo row of the city list; only the city name is bound.
 */
public class StationCityVH extends BaseVH<CityInfo> {
    private TextView tvCityName;

    public StationCityVH(ViewGroup parent) {
        super(parent, R.layout.item_station_city);
        tvCityName = itemView.findViewById(R.id.tv_city_name);
    }

    @Override
    public void bindData(CityInfo data) {
        tvCityName.setText(data.city);
    }
}
