/*
 * Shows the in-trip route detail page. It inflates its layout, fills a vertical list through a
 * RoutePlanAdapter laid out by StationLinearLayout, and opens ActivityGetOutBusNotify when the
 * get-off notice view is tapped. As a MyScrollLayoutListener it changes the header image to match
 * the scroll panel's state. The view fields are assigned only in onViewCreated, so those callbacks
 * need the view to exist first.
 */
package com.baidu.adu.ogo.maas.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.adapter.RoutePlanAdapter;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;

/**
 * 线路详情-途中
 */
public class FragmentRouteDetailRunning extends Fragment implements MyScrollLayoutListener {

    private RecyclerView infoList;

    private TextView downBusNotify;

    private ImageView seekBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_route_detail_runing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // seekBar holds the header image view found under text_head, and the three scroll
        // callbacks below change its image.
        seekBar = view.findViewById(R.id.text_head);
        infoList = view.findViewById(R.id.infoList);
        downBusNotify = view.findViewById(R.id.downBusNotify);
        infoList.setLayoutManager(new StationLinearLayout(getContext(), RecyclerView.VERTICAL, false));
        infoList.setAdapter(new RoutePlanAdapter());
        downBusNotify.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ActivityGetOutBusNotify.class));
        });
    }

    @Override
    public void scrollViewOpen() {
        // The open and close callbacks set the same menu_open image; only scrollViewExit shows a
        // different one.
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewClose() {
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewExit() {
        seekBar.setImageResource(R.mipmap.menu_exit);
    }
}
