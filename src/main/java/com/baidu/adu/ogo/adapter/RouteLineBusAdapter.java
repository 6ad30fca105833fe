/*
 * Lists bus routes from a route-planning result, one row per route, and opens a detail page when a
 * row is tapped. refreshData swaps in a new route list along with a station id. The click handler
 * passes the tapped route and that id to the RoutePlanInter given at construction. Each row shows
 * the route name, its end station and a label styled by whether the route is operating, with an
 * arrival estimate only when it is.
 */
package com.baidu.adu.ogo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.intel.RoutePlanInter;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.example.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线规划数据列表
 */
public class RouteLineBusAdapter extends RecyclerView.Adapter<RouteLineBusAdapter.RouteLineBusHolder> {

    private List<RoutePlanDistanceBean.Data.Route> data = new ArrayList<>();
    /**
     * Holds the position most recently bound by onBindViewHolder, not a selected row; while
     * scrolling it tracks whichever row was drawn last.
     */
    private int position;
    private RoutePlanInter routePlanInter;
    private String stationId;

    public RouteLineBusAdapter(RoutePlanInter inter) {
        routePlanInter = inter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The list is kept by reference, and stationId is read from the field when a row is tapped, so
     * every row uses the id from the latest refresh.
     */
    public void refreshData(List<RoutePlanDistanceBean.Data.Route> list, String id) {
        data = list;
        stationId = id;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RouteLineBusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_routeline_bus, parent, false);
        return new RouteLineBusHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteLineBusHolder holder, int position) {
        RoutePlanDistanceBean.Data.Route route = data.get(position);
        setPosition(position);
        holder.bindData(route);
        holder.itemView.setOnClickListener(v -> {
            routePlanInter.openRouteDetailFragment(route, stationId);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class RouteLineBusHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvLabel;
        private TextView tvArrive;
        private TextView tvDestination;

        public RouteLineBusHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvArrive = itemView.findViewById(R.id.tv_arrive);
            tvDestination = itemView.findViewById(R.id.tv_destination);
        }

        public void bindData(RoutePlanDistanceBean.Data.Route route) {
            tvName.setText(route.name);
            tvDestination.setText(route.endStationName);

            if (route.isOperation) {
                tvLabel.setTextColor(Color.parseColor("#0055E8"));
                tvLabel.setBackgroundColor(Color.parseColor("#261850EB"));
                tvLabel.setText("运营中");
                tvArrive.setVisibility(View.VISIBLE);

                // leftTime is parsed as an integer: for example "5" gives an estimate of 5
                // minutes, while "0" or a negative value shows arrived; a value that is not an
                // integer string makes Integer.parseInt throw NumberFormatException.
                tvArrive.setText(Integer.parseInt(route.leftTime) > 0 ? ("预计" + route.leftTime + "分钟到站") : ("已到站"));
            } else {
                tvLabel.setTextColor(Color.parseColor("#1F2E4D"));
                tvLabel.setBackgroundColor(Color.parseColor("#E3E7EF"));
                tvLabel.setText("非运营时间");
                tvArrive.setVisibility(View.GONE);
            }
        }
    }
}
