/*
 * Renders a route's stations for the route detail screen and lets the user check one of them. Each
 * bind sets the name and the reminder view, shows the real-time marker when the station's park
 * flag is set, and picks an icon by stationOrder and the closest-station hint. A click first asks
 * the parent FragmentRouteDetail to update that station's ETA. It then moves the single check mark
 * using lastPosition and notifies the ClickStationListener. Unlike RemindRoutePlanAdapter, every
 * row is clickable and the style methods change only the icon.
 */
package com.baidu.adu.ogo.maas.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.FragmentRouteDetail;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.List;

public class RoutePlanAdapter extends RecyclerView.Adapter<RoutePlanAdapter.RoutePlanHolder> {

    /**
     * Held by reference from the constructor, and setData writes into this same list.
     */
    private List<RouteDetailBean.Data.StationInfo> mData;

    private FragmentRouteDetail mParentFragment;

    /**
     * Index of the row last checked by a click, or -1 before any click.
     */
    public int lastPosition = -1;

    private ClickStationListener clickStationListener;

    public RoutePlanAdapter() {
    }

    public RoutePlanAdapter(List<RouteDetailBean.Data.StationInfo> data) {
        mData = data;
    }

    /**
     * The only constructor that sets mParentFragment, which every row click calls before anything
     * else.
     */
    public RoutePlanAdapter(List<RouteDetailBean.Data.StationInfo> data, FragmentRouteDetail mParentFragment) {
        mData = data;
        this.mParentFragment = mParentFragment;
    }

    @NonNull
    @Override
    public RoutePlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_plan_adapter_item, parent, false);
        return new RoutePlanHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RoutePlanHolder holder, int position) {
        final RouteDetailBean.Data.StationInfo stationInfo = mData.get(position);
        holder.setStationName(mData.get(position).stationName);
        //开关站闪提
        if (stationInfo.offStation || stationInfo.onStation) {
            // The argument is ignored: on and off stations show the same reminder view, and no
            // later call in this bind changes it.
            holder.setOffOnStation(stationInfo.onStation);
        } else {
            holder.resetOffOnStation();
        }

        //判断是否到达站点实时状态
        if (stationInfo.park) {
            holder.realTime.setVisibility(View.VISIBLE);
        } else {
            holder.realTime.setVisibility(View.GONE);
        }

        // Start and end come from stationOrder, the end being the order equal to size - 1. With
        // four stations, orders 0 and 3 get the start and end icons, and orders 1 and 2 get the
        // checked or plain icon. Start and end ignore isCheckOut.
        if (stationInfo.stationOrder == 0) {
            holder.setStartStation();
        } else if (stationInfo.stationOrder == mData.size() - 1) {
            holder.setEndStation();
        } else {
            if (stationInfo.isCheckOut) {
                holder.setCheckStation();
            } else {
                holder.setCommonStation();
            }
        }
        holder.setClosestStation(stationInfo.isClosest == 1);
        // The listener is replaced on each bind and uses the position and station captured at that
        // bind.
        holder.itemView.setOnClickListener(v -> {
            // Runs on every click, even for a station that is already checked.
            mParentFragment.updateStationETA(stationInfo);
            // Only an unchecked station changes state. The previous choice is unchecked and
            // rebound, then this one is checked and lastPosition moves to it, while a checked
            // station stays checked.
            if (!stationInfo.isCheckOut) {
                if (lastPosition != -1) {
                    RouteDetailBean.Data.StationInfo data = mData.get(lastPosition);
                    data.isCheckOut = false;
                    setData(lastPosition, data);
                }
                stationInfo.isCheckOut = !stationInfo.isCheckOut;
                setData(position, stationInfo);
                lastPosition = position;
            }
            if (clickStationListener != null) {
                clickStationListener.onClickStation(position);
            }
        });
    }

    public void setData(int position, RouteDetailBean.Data.StationInfo data) {
        mData.set(position, data);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setClickStationListener(ClickStationListener clickStationListener) {
        this.clickStationListener = clickStationListener;
    }

    public interface ClickStationListener {
        void onClickStation(int position);
    }

    /**
     * Static, so unlike the reminder adapter's holder it reads no adapter state.
     */
    public static class RoutePlanHolder extends RecyclerView.ViewHolder {
        private ImageView realTime;
        private TextView stationName;
        private ImageView stationIcon;
        private RelativeLayout busIcon;
        private RoundTextView nearestHint;
        private RoundRelativeLayout remindSetting;

        public RoutePlanHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            realTime = itemView.findViewById(R.id.real_time_car);
            stationName = itemView.findViewById(R.id.tv_station_name);
            stationIcon = itemView.findViewById(R.id.station_icon);
            busIcon = itemView.findViewById(R.id.rl_bus);
            nearestHint = itemView.findViewById(R.id.near_station);
            remindSetting = itemView.findViewById(R.id.remind_setting);
        }

        public void setStationName(String stationName) {
            this.stationName.setText(stationName);
        }

        public void setOffOnStation(boolean onStation) {
            remindSetting.setVisibility(View.VISIBLE);
        }

        public void resetOffOnStation() {
            remindSetting.setVisibility(View.GONE);
        }

        public void setSelectedStation() {
            stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            stationName.setTextColor(Color.parseColor("#1F2E4D"));
            stationIcon.setImageResource(R.mipmap.current_station);
        }

        public void setUnselectedStation() {
            stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
            stationName.setTextColor(Color.parseColor("#75777B"));
            stationIcon.setImageResource(R.mipmap.station_icon);
            nearestHint.setVisibility(View.VISIBLE);
        }

        public void setClosestStation(boolean status) {
            nearestHint.setVisibility(status ? View.VISIBLE : View.GONE);
        }

        public void setBusArrivedStation() {
            busIcon.setVisibility(View.VISIBLE);
        }

        /**
         * Like the other station styles below, this swaps only the icon and leaves the text color
         * and the reminder view alone.
         */
        public void setStartStation() {

            stationIcon.setImageResource(R.mipmap.start_station);
        }

        public void setEndStation() {

            stationIcon.setImageResource(R.mipmap.end_station);
        }

        public void setCommonStation() {

            stationIcon.setImageResource(R.mipmap.station_icon);
        }

        public void setCheckStation() {

            stationIcon.setImageResource(R.mipmap.check_station);
        }

        public void setNoStation() {

            stationIcon.setImageResource(R.mipmap.no_station);
        }
    }
}
