/*
 * Feeds a RecyclerView with image cards, one for each data entry of the item wrapped by a single
 * MaasMainBean. Each holder loads its entry's image with Glide and then sets up the click. For a
 * bean of type video, it shows a play icon and the click opens PlayerActivity with the video
 * address. For any other type, it hides the icon and the click sends the entry's link to a web
 * view, to the bus screen, or nowhere.
 */
package com.baidu.adu.ogo.maas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.bean.MaasMainBean;
import com.baidu.adu.ogo.maas.utils.GlideRoundTransform;
import com.baidu.adu.ogo.maas.view.BaiduWebViewActivity;
import com.baidu.adu.ogo.maas.view.PlayerActivity;
import com.baidu.adu.ogo.response.MainPageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoPagerAdapterHolder> {

    private List<MainPageBean.DataInfo> list;
    private Activity activity;
    private MaasMainBean bean;

    public VideoPagerAdapter(Activity activity, MaasMainBean bean) {
        this.activity = activity;
        this.bean = bean;
        // The list is read once here, so the bean must already wrap an item whose data is
        // non-null; getItemCount and every bind read this same list.
        list = bean.getMainBean().getData();
    }

    @Override
    public VideoPagerAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoPagerAdapterHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoPagerAdapterHolder holder, int position) {
        holder.setBackground(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VideoPagerAdapterHolder extends RecyclerView.ViewHolder {
        ImageView backImg;
        ImageView ivPlay;

        public VideoPagerAdapterHolder(View itemView) {
            super(itemView);
            backImg = itemView.findViewById(R.id.back_img);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        /**
         * Runs on every bind, and both branches set the play icon's visibility and the click
         * listener, because a recycled holder would otherwise keep the previous entry's icon state
         * and listener.
         */
        public void setBackground(final MainPageBean.DataInfo data) {
            Glide.with(activity)
                    .load(data.getImg())
                    .apply(new RequestOptions()
                            .transform(new GlideRoundTransform(activity, 5)))
                    .into(backImg);
            // The type comes from the shared bean, so all cards in one adapter take the same
            // branch. The comparison is case-sensitive and matches the TYPE_VIDEO constant that
            // createData stores.
            if ("video".equals(bean.getType())) {
                ivPlay.setVisibility(View.VISIBLE);
                Log.d("TAG", "setBackground: " + data.getVideo());
                backImg.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), PlayerActivity.class);
                    intent.putExtra("url", data.getVideo());
                    v.getContext().startActivity(intent);
                });
            } else {
                ivPlay.setVisibility(View.GONE);
                backImg.setOnClickListener(v -> {
                    String url = data.getUrlContent();
                    // A null or empty link makes the click do nothing.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            Intent intent = new Intent(activity, BaiduWebViewActivity.class);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else if (url.contains("/index/road")) {
                            Intent intent = new Intent(itemView.getContext(), RoboBusActivity.class);
                            itemView.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, BaiduWebViewActivity.class);
                            String h5url = NetManager.getH5Url();
                            // Drops the last path segment of the H5 base, then appends the
                            // relative link and a from parameter. For example, a base ending in
                            // /app/page becomes .../app, and a link /detail?id=3 yields
                            // .../app/detail?id=3&from=12.
                            int index = h5url.lastIndexOf("/");
                            h5url = h5url.substring(0, index);
                            intent.putExtra("url", h5url + url+"&from=12");
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
