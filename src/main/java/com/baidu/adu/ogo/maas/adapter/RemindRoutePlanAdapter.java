/*
 * Renders a route's stations so the user can choose where to be reminded, allowing a pick only at
 * or after the vehicle's closest station. setNewData installs the list and finds the closest row
 * and the checked row. onBindViewHolder then styles each row by its stationOrder and its place
 * relative to isClosestPosition. A click moves the single check mark using lastPosition before
 * telling the ClickStationListener. The holder is an inner class, so setStartStation reads
 * isClosestPosition straight from the adapter.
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
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class RemindRoutePlanAdapter extends RecyclerView.Adapter<RemindRoutePlanAdapter.RoutePlanHolder> {

    private List<RouteDetailBean.Data.StationInfo> mData = new ArrayList<>();

    /**
     * Index of the checked row, or -1. A click unchecks this row before checking a new one.
     */
    public int lastPosition = -1;

    private ClickStationListener clickStationListener;

    /**
     * Computed from the whole list in setNewData, so it holds the last row flagged closest, or -1
     * if none.
     */
    private int isClosestPosition = -1;

    @NonNull
    @Override
    public RemindRoutePlanAdapter.RoutePlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_plan_adapter_item, parent, false);
        return new RemindRoutePlanAdapter.RoutePlanHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RemindRoutePlanAdapter.RoutePlanHolder holder, int position) {
        final RouteDetailBean.Data.StationInfo stationInfo = mData.get(position);
        holder.setStationName(mData.get(position).stationName);
        // setOffOnStation shows the reminder view whatever its argument. Later start, end, common
        // or check styling in this bind may hide or show it again, so this call must stay before
        // them.
        if (stationInfo.offStation || stationInfo.onStation) {
            holder.setOffOnStation(stationInfo.onStation);
        } else {
            holder.resetOffOnStation();
        }

        //判断当前车最近站点
        if (stationInfo.isClosest == 1) {
            // Also computed for the whole list in setNewData before any row binds.
            isClosestPosition = position;
        }
        int i = stationInfo.stationOrder;
        // Start and end are chosen by stationOrder, not position; the end is the row whose
        // stationOrder equals size - 1. Example, with stationOrder matching position: five
        // stations with the closest at index 2 give row 0 the gray start icon and row 1 the
        // invalid look. Rows 2 and 3 get the common or checked look, and row 4 gets the end icon.
        if (i == 0) {
            holder.setStartStation(position);
            // The start row's reminder view follows isCheckOut only when the start row is itself
            // the closest station; otherwise it keeps what setOffOnStation set.
            if (isClosestPosition == 0) {
                holder.setStartEndCheckStation(stationInfo.isCheckOut);
            }

        } else if (i == mData.size() - 1) {
            holder.setEndStation();
            holder.setStartEndCheckStation(stationInfo.isCheckOut);
        } else {
            // When no row is closest, isClosestPosition is -1, so every middle row counts as
            // reachable.
            if (isClosestPosition <= position) {
                if (stationInfo.isCheckOut) {
                    holder.setCheckStation();
                } else {
                    holder.setCommonStation();
                }
            } else {
                holder.setNoStation();
            }
        }
        holder.setClosestStation(stationInfo.isClosest == 1);
        holder.itemView.setOnClickListener(v -> {
            // 当前站点位置 > 最近站点位置, 不可点击站点
            if (isClosestPosition > position) {
                return;
            }
            // Clicking an already checked row changes nothing but still reaches the listener
            // below.
            if (!stationInfo.isCheckOut) {
                // Unchecks the previous choice first. setData then rebinds only that row and this
                // one.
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

    /**
     * Replaces one element and calls notifyItemChanged, so just that row rebinds. position must
     * lie within the current list.
     */
    public void setData(int position, RouteDetailBean.Data.StationInfo data) {
        mData.set(position, data);
        notifyItemChanged(position);
    }

    /**
     * Keeps the caller's list by reference. It recomputes lastPosition and isClosestPosition from
     * the new list.
     */
    public void setNewData(List<RouteDetailBean.Data.StationInfo> data) {
        this.mData = data;
        lastPosition = -1;
        isClosestPosition = -1;
        for (int k = 0; k < data.size(); k++) {
            if (data.get(k).isClosest == 1) {
                isClosestPosition = k;
            }
            if (data.get(k).isCheckOut) {
                lastPosition = k;
            }
        }
        notifyDataSetChanged();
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

    public class RoutePlanHolder extends RecyclerView.ViewHolder {
        private TextView stationName;
        private ImageView stationIcon;
        private RelativeLayout busIcon;
        private RoundTextView nearestHint;
        private RoundRelativeLayout remindSetting;
        public boolean isSelected;

        public RoutePlanHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            stationName = itemView.findViewById(R.id.tv_station_name);
            stationIcon = itemView.findViewById(R.id.station_icon);
            busIcon = itemView.findViewById(R.id.rl_bus);
            nearestHint = itemView.findViewById(R.id.near_station);
            remindSetting = itemView.findViewById(R.id.remind_setting);
            // Starts invisible but keeps its layout space. setBusArrivedStation is what shows it.
            busIcon.setVisibility(View.INVISIBLE);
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

        // 最近站点
        public void setClosestStation(boolean status) {
            nearestHint.setVisibility(status ? View.VISIBLE : View.GONE);
        }

        public void setBusArrivedStation() {
            busIcon.setVisibility(View.VISIBLE);
        }

        // 起始站
        public void setStartStation(int position) {
            // Colors the start row as reachable only when it is the closest station; otherwise it
            // gets the gray icon and text.
            if (isClosestPosition == position) {
                stationIcon.setImageResource(R.mipmap.start_station);
                stationName.setTextColor(Color.parseColor("#75777B"));
            } else {
                stationIcon.setImageResource(R.mipmap.start_station_gray);
                stationName.setTextColor(Color.parseColor("#D2D2D2"));
            }

        }

        // 终点站
        public void setEndStation() {
            stationName.setTextColor(Color.parseColor("#75777B"));
            stationIcon.setImageResource(R.mipmap.end_station);
        }

        // 普通站
        public void setCommonStation() {
            stationName.setTextColor(Color.parseColor("#75777B"));
            stationIcon.setImageResource(R.mipmap.station_icon);
            // Also hides the reminder view, overriding what setOffOnStation showed earlier in the
            // bind.
            setStartEndCheckStation(false);
        }

        // 选中站
        public void setCheckStation() {
            stationName.setTextColor(Color.parseColor("#75777B"));
            stationIcon.setImageResource(R.mipmap.check_station);
            setStartEndCheckStation(true);
        }

        // 无效站点
        public void setNoStation() {
            // Leaves the reminder view as the bind set it earlier.
            stationName.setTextColor(Color.parseColor("#D2D2D2"));
            stationIcon.setImageResource(R.mipmap.no_station);
        }

        public void setStartEndCheckStation(boolean status) {
            remindSetting.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
}
