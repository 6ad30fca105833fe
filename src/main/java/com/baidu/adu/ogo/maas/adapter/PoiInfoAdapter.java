/*
 * Lists place search results (PoiInfo) with their name, address and distance, and turns a tap into
 * a route-planning request. A tap closes the optional input dialog and starts PathPlanActivity
 * with the place's name and coordinates. setPoiInfoList replaces the list without notifying, so
 * the caller must notify the adapter afterwards.
 */
package com.baidu.adu.ogo.maas.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.MaasInputDialog;
import com.baidu.adu.ogo.maas.view.PathPlanActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiInfoAdapter extends RecyclerView.Adapter<PoiInfoAdapter.PoiInfoViewHolder> {
    private AppCompatActivity act;
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private MaasInputDialog dialog;

    public PoiInfoAdapter(AppCompatActivity act, MaasInputDialog dialog) {
        this.act = act;
        this.dialog = dialog;
    }

    /**
     * A non-empty list is kept by reference. A null or empty argument clears the currently held
     * list in place; that may be a list a caller passed earlier, and that caller then sees it
     * emptied too.
     */
    public void setPoiInfoList(List<PoiInfo> poiInfoList) {
        if (poiInfoList != null && poiInfoList.size() != 0) {
            this.poiInfoList = poiInfoList;
        } else {
            this.poiInfoList.clear();
        }
    }

    @NonNull
    @Override
    public PoiInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoiInfoViewHolder(LayoutInflater.from(act).inflate(R.layout.poiitem, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiInfoViewHolder holder, int position) {
        holder.setCityName(poiInfoList.get(position).getName());
        holder.setDetail(poiInfoList.get(position).getAddress());
        holder.setDistance(Util.convertDistance(poiInfoList.get(position).getDistance()));
        // The click uses the position captured at this bind, and it is refreshed whenever the row
        // is rebound.
        holder.itemView.setOnClickListener(view -> {
            // The dialog is optional. Without one the activity still starts, only without the
            // view_id extra.
            if (dialog != null) {
                dialog.dismiss();
            }
            LatLng item = poiInfoList.get(position).getLocation();
            Intent intent = new Intent(act, PathPlanActivity.class);
            if (dialog != null) {
                intent.putExtra("view_id", dialog.getTextViewId());
            }
            // PathPlanActivity receives the place name plus the latitude and longitude as double
            // extras.
            intent.putExtra("path_plan_from", poiInfoList.get(position).getName());
            intent.putExtra("lat", item.latitude);
            intent.putExtra("lng", item.longitude);
            act.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return poiInfoList.size();
    }

    public class PoiInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView textView;
        TextView tvDetail;
        TextView tvDistance;

        public PoiInfoViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            textView = itemView.findViewById(R.id.tv_cityName);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvDistance = itemView.findViewById(R.id.tv_distance);
        }

        public void setCityName(String name) {
            // A null or empty value sets empty text, so a recycled row does not keep the previous
            // item's value. setDetail and setDistance do the same.
            if (!TextUtils.isEmpty(name)) {
                textView.setText(name);
            } else {
                textView.setText("");
            }
        }

        public void setDetail(String detail) {
            if (!TextUtils.isEmpty(detail)) {
                tvDetail.setText(detail);
            } else {
                tvDetail.setText("");
            }
        }

        public void setDistance(String distance) {
            if (!TextUtils.isEmpty(distance)) {
                tvDistance.setText(distance);
            } else {
                tvDistance.setText("");
            }
        }
    }
}
