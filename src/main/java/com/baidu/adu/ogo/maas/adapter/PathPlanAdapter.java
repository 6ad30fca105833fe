/*
 * Shows route options as a list of cards. Each row renders one RoutePlanResponse.Data item's
 * duration, start station, type, station count, estimated arrival time and fare, and tapping a row
 * opens a web page for that route's id. Callers fill the rows through getList, which hands out the
 * adapter's own list, so they must notify the adapter themselves after changing it. The holder
 * inflates R.layout.pathplanitem, looks up its views once, and exposes setters that add fixed text
 * around the values the adapter passes in.
 */
package com.baidu.adu.ogo.maas.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.network.RestService;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.databinding.ActivityPathplanBinding;
import com.baidu.adu.ogo.intel.RoutePlanInter;
import com.baidu.adu.ogo.maas.view.BaiduWebViewActivity;
import com.baidu.adu.ogo.maas.view.PathPlanActivity;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.response.RoutePlanResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PathPlanAdapter extends RecyclerView.Adapter<PathPlanAdapter.PathPlanHolder> {
    /**
     * Backing data for every row. It is created empty and never replaced, so callers add to it
     * through getList.
     */
    private List<RoutePlanResponse.Data> list = new ArrayList<>();
    private PathPlanActivity act;
    private ActivityPathplanBinding binding;
    private RoutePlanDistanceBean.Data.Route routes;
    private RoutePlanInter routePlanInter;
    private String stationId;

    public PathPlanAdapter(PathPlanActivity act, ActivityPathplanBinding binding) {
        this.act = act;
        this.binding = binding;
    }

    @NonNull
    @Override
    public PathPlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater and attachToRoot false, because RecyclerView
        // attaches the row view itself.
        return new PathPlanHolder(LayoutInflater.from(act).inflate(R.layout.pathplanitem, parent, false));
    }

    @Override
    public void onBindViewHolder(PathPlanHolder holder, int position) {
        final RoutePlanResponse.Data model = list.get(position);

        // 设置路径时间
        if (model.getTime() < 60) {
            holder.setTime(model.getTime() + "秒");
        } else if (model.getTime() / 60 < 60) {
            holder.setTime(model.getTime() / 60 + "分钟");
        } else if (model.getTime() / 60 >= 60) {
            holder.setTime(model.getTime() / 60 / 60 + "小时");
        } else {
            holder.setTime("");
        }

        // 设置路径起点站名
        holder.setStartName(model.getStartStationName());

        // 设置路径类型
        holder.setStationType(model.getType());

        // 设置路径经过的总站点数量
        holder.setTotleStation(model.getTotalStation());

        //设置开始站点
        holder.setStart(model.getStartStationName() + "上车");


        String arriveTime = model.getArriveTime();
        if (!TextUtils.isEmpty(arriveTime)) {
            // The arrival time is read as a decimal string of seconds. Appending "000" multiplies
            // it by 1000 to get the milliseconds that getFormatDate expects, so "90" becomes
            // 90000. A non-numeric string makes parseLong throw NumberFormatException.
            String formatDate = getFormatDate(Long.parseLong(arriveTime + "000"));
            holder.setTv_arriveTime("预计" + formatDate + "到站");
        } else {
            holder.setTv_arriveTime("");
        }
        // A fare of at least 1 is shown together with line3. Anything below 1, including 0, hides
        // both, and GONE collapses their space.
        if (model.getMoney().compareTo(new BigDecimal(1)) >= 0) {
            holder.setTv_price(model.getMoney() + "元");
            holder.getTv_price().setVisibility(View.VISIBLE);
            holder.getLine3().setVisibility(View.VISIBLE);
        } else {
            holder.getTv_price().setVisibility(View.GONE);
            holder.getLine3().setVisibility(View.GONE);
        }
        // Set again on each bind, so a recycled row opens the route of the item it now shows.
        holder.addListener(model);
    }

    /**
     * Formats an epoch-milliseconds value as 24-hour HH:mm in the device's default time zone,
     * dropping the date part.
     */
    private String getFormatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<RoutePlanResponse.Data> getList() {
        return list;
    }

    public class PathPlanHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView totleStation;
        private TextView arriveTime;
        private TextView startName, stationType, start, tvPrice;
        private View line3,rlType;

        public PathPlanHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            time = itemView.findViewById(R.id.time);
            totleStation = itemView.findViewById(R.id.totleStation);
            arriveTime = itemView.findViewById(R.id.tv_end_name);
            startName = itemView.findViewById(R.id.startName);
            stationType = itemView.findViewById(R.id.stationType);
            start = itemView.findViewById(R.id.start);
            tvPrice = itemView.findViewById(R.id.tv_price);
            line3 = itemView.findViewById(R.id.line3);
            rlType = itemView.findViewById(R.id.rl_type);
            // The type row is always hidden, and nothing in this adapter shows it again.
            rlType.setVisibility(View.GONE);
        }


        /**
         * Builds the page address by appending the route id to RestService.H5_ROUTE_URL. It passes
         * the address as the "url" extra to BaiduWebViewActivity, started from the clicked view's
         * context.
         */
        public void addListener(RoutePlanResponse.Data model) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = RestService.H5_ROUTE_URL + model.getRouteId();
                    Intent intent = new Intent(v.getContext(), BaiduWebViewActivity.class);
                    intent.putExtra("url", url);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Prefixes the formatted duration with 全程, so callers pass only the number and unit.
         */
        public void setTime(String time) {
            this.time.setText("全程" + time);
        }

        public void setTotleStation(int totleStation) {
            this.totleStation.setText("共" + totleStation + "站");
        }

        public void setStartName(String name) {
            this.startName.setText(name);
        }

        public void setStationType(String type) {
            this.stationType.setText(type);
        }

        public void setStart(String start) {
            this.start.setText(start);
        }

        public void setTv_price(String text) {
            this.tvPrice.setText(text);
        }

        public void setTv_arriveTime(String text) {
            this.arriveTime.setText(text);
        }

        public TextView getTv_price() {
            return tvPrice;
        }

        public View getLine3() {
            return line3;
        }
    }
}
