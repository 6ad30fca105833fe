/*
 * Lists the stops of a route with their arrival times in a RecyclerView. refreshData replaces the
 * list and redraws it, and each row shows the time and station name and tags the first and last
 * stops. The holder is an inner class so it can read the adapter's list size to spot the last
 * stop.
 */
package com.baidu.adu.ogo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.mainpage.bean.DepartureTimeBean;
import com.example.mylibrary.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由适配器
 */
public class RouteTimingAdapter extends RecyclerView.Adapter<RouteTimingAdapter.RouteDetailHolder> {

    private List<DepartureTimeBean.Data.RouteData> data = new ArrayList<>();

    @NonNull
    @Override
    public RouteDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.route_timing_adapter_item, parent, false);
        return new RouteDetailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteDetailHolder holder, int position) {
        DepartureTimeBean.Data.RouteData routeData = data.get(position);
        holder.bindData(routeData);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void refreshData(List<DepartureTimeBean.Data.RouteData> list) {
        data = list;
        notifyDataSetChanged();
    }

    /**
     * Non-static so bindData can see the outer data list; each holder therefore keeps a reference
     * to its adapter.
     */
    public class RouteDetailHolder extends RecyclerView.ViewHolder {

        private RoundTextView routeDepartureTime;
        private TextView routeDepartureName;
        private TextView routeDepartureStation;

        public RouteDetailHolder(@NonNull View itemView) {
            super(itemView);
            routeDepartureTime = itemView.findViewById(R.id.routeDepartureTime);
            routeDepartureName = itemView.findViewById(R.id.routeDepartureName);
            routeDepartureStation = itemView.findViewById(R.id.routeDepartureStation);
        }

        public void bindData(DepartureTimeBean.Data.RouteData routeData) {
            routeDepartureTime.setText(routeData.arrivalTimeStr);
            routeDepartureName.setText(routeData.stationName);
            // The tag is chosen from stationOrder, not the row position: with 10 stops,
            // stationOrder 0 is marked first, 9 is marked terminal, and the others hide the tag.
            // Order 0 is checked first, so a one-stop list shows only the first-stop tag.
            if (routeData.stationOrder == 0) {
                routeDepartureStation.setVisibility(View.VISIBLE);
                routeDepartureStation.setText("首站");
            } else if (routeData.stationOrder == data.size() - 1) {
                routeDepartureStation.setVisibility(View.VISIBLE);
                routeDepartureStation.setText("终点站");
            } else {
                routeDepartureStation.setVisibility(View.GONE);
            }
        }
    }
}
