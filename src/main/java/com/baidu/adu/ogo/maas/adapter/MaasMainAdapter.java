/*
 * Feeds the main page RecyclerView from items built once by MaasMainBean.createData.
 * getItemViewType maps each item's type string to one of five holder kinds, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder calls setUp and then addListener. Each
 * created holder and each bound video holder is stored in baseHolder. When that holder is a video
 * holder whose pager has more than one page, an RxJava timer advances the pager every three
 * seconds. The video, banner and article holders are inner classes because they read the adapter's
 * activity and baseHolder fields.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.bean.MaasMainBean;
import com.baidu.adu.ogo.maas.view.BaiduWebViewActivity;
import com.baidu.adu.ogo.response.MainPageBean;
import com.baidu.adu.ogo.response.MainPageContainerBean;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MaasMainAdapter extends RecyclerView.Adapter<MaasMainAdapter.BaseHolder> {
    /**
     * Filled only in the constructor; getItemViewType and onBindViewHolder index into it by
     * position.
     */
    private List<MaasMainBean> mutableLiveData = new ArrayList<>();
    /**
     * Used by the inner holders for Glide loading, pager adapters and starting web pages.
     */
    private Activity activity;
    /**
     * Holds the most recently created holder of any type, or the last bound video holder.
     * startIntervalShowVideoPage reads it.
     */
    private BaseHolder baseHolder;

    public MaasMainAdapter(Activity activity, MainPageContainerBean data) {
        this.activity = activity;
        // The list is not changed afterwards in this class, so getItemCount is fixed at
        // construction.
        mutableLiveData.addAll(MaasMainBean.createData(data));
    }

    @Override
    public int getItemViewType(int position) {
        String type = mutableLiveData.get(position).getType();
        // Three card types share one view type; MaasMainAdapterBusOrTaxiHolder.setUp tells them
        // apart again by the same strings.
        if ("taxi".equals(type) || "bus".equals(type) || "taxi_bus".equals(type)) {
            return 1;
        } else if ("video".equals(type)) {
            return 2;
        } else if ("banner".equals(type)) {
            return 3;
        } else if ("article".equals(type)) {
            return 4;
        }
        // Any other type string, or null, falls through to 0, which onCreateViewHolder renders as
        // a plain error TextView.
        return 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Every branch overwrites baseHolder, so after a non-video holder is created,
            // startIntervalShowVideoPage does nothing until a video holder is bound again.
            baseHolder = new MaasMainAdapter.MaasMainAdapterBusOrTaxiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.maas_main_type_bus_or_taxi, parent, false));
        } else if (viewType == 2) {
            baseHolder = new MaasMainAdapterVideo(LayoutInflater.from(parent.getContext()).inflate(R.layout.maas_main_type_video, parent, false));
        } else if (viewType == 3) {
            baseHolder = new MaasMainAdapterBanner(LayoutInflater.from(parent.getContext()).inflate(R.layout.maas_main_type_banner, parent, false));
        } else if (viewType == 4) {
            baseHolder = new MaasMainAdapterArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.maas_main_type_article, parent, false));
        } else {
            TextView textView = new TextView(parent.getContext());
            textView.setText("错误");
            // Fallback for view type 0; its NormalHolder ignores binding.
            baseHolder = new NormalHolder(textView);
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        MaasMainBean maasMainBean = mutableLiveData.get(position);
        // setUp runs before addListener on every bind, so recycled holders get fresh content and
        // listeners that replace the previous ones.
        holder.setUp(maasMainBean);
        holder.addListener(maasMainBean);
    }

    @Override
    public int getItemCount() {
        return mutableLiveData.size();
    }

    public static abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void addListener(MaasMainBean bean);

        public abstract void setUp(MaasMainBean bean);
    }

    public static class NormalHolder extends BaseHolder {
        public NormalHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void addListener(MaasMainBean bean) {

        }

        @Override
        public void setUp(MaasMainBean bean) {

        }
    }


    /**
     * Static because it touches no adapter state; it shows one of three sections and wires the bus
     * entry points.
     */
    public static class MaasMainAdapterBusOrTaxiHolder extends BaseHolder {

        private View typeTaxi;
        private View typeBus;
        private View typeTaxiBus;
        private View taxiCard;
        private View busCard;

        public MaasMainAdapterBusOrTaxiHolder(View itemView) {
            super(itemView);
            typeTaxi = itemView.findViewById(R.id.type_taxi);
            typeBus = itemView.findViewById(R.id.type_bus);
            typeTaxiBus = itemView.findViewById(R.id.type_taxi_bus);
            taxiCard = itemView.findViewById(R.id.rl_taxi);
            busCard = itemView.findViewById(R.id.rl_bus);
        }

        @Override
        public void addListener(MaasMainBean bean) {
            // Both the bus card and the bus type section start RoboBusActivity; no taxi view gets
            // a listener here.
            busCard.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), RoboBusActivity.class);
                itemView.getContext().startActivity(intent);
            });

            typeBus.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), RoboBusActivity.class);
                itemView.getContext().startActivity(intent);
            });
        }

        @Override
        public void setUp(MaasMainBean bean) {
            // Exactly one of the three sections is made visible; getItemViewType routes only these
            // three type strings to this holder.
            if ("bus".equals(bean.getType())) {
                typeBus.setVisibility(View.VISIBLE);
                typeTaxi.setVisibility(View.GONE);
                typeTaxiBus.setVisibility(View.GONE);
            } else if ("taxi".equals(bean.getType())) {
                typeBus.setVisibility(View.GONE);
                typeTaxi.setVisibility(View.VISIBLE);
                typeTaxiBus.setVisibility(View.GONE);
            } else if ("taxi_bus".equals(bean.getType())) {
                typeBus.setVisibility(View.GONE);
                typeTaxi.setVisibility(View.GONE);
                typeTaxiBus.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MaasMainAdapterVideo extends BaseHolder {

        ViewPager2 mViewPager;

        public MaasMainAdapterVideo(View itemView) {
            super(itemView);
            mViewPager = itemView.findViewById(R.id.mViewPager);
        }

        @Override
        public void setUp(MaasMainBean bean) {
            // A new VideoPagerAdapter is set on every bind, so the item count read by
            // startIntervalShowVideoPage reflects the current bean.
            mViewPager.setAdapter(new VideoPagerAdapter(activity, bean));
            // Stored before the call below so that startIntervalShowVideoPage, which checks
            // baseHolder, finds this holder.
            baseHolder = this;
            startIntervalShowVideoPage();
        }

        @Override
        public void addListener(MaasMainBean bean) {
        }
    }

    // 轮播条
    public class MaasMainAdapterBanner extends BaseHolder {

        private ViewPager2 mViewPager;

        public MaasMainAdapterBanner(View itemView) {
            super(itemView);
            mViewPager = itemView.findViewById(R.id.mViewPager);
        }

        @Override
        public void setUp(MaasMainBean bean) {
            // Uses the same pager adapter as the video holder but starts no auto-advance timer.
            mViewPager.setAdapter(new VideoPagerAdapter(activity, bean));
        }

        @Override
        public void addListener(MaasMainBean bean) {
        }
    }

    public class MaasMainAdapterArticleHolder extends BaseHolder {

        private View container;
        private ImageView icon;
        private TextView title;
        private TextView description;

        public MaasMainAdapterArticleHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.article_container);
            icon = itemView.findViewById(R.id.article_icon);
            title = itemView.findViewById(R.id.article_title);
            description = itemView.findViewById(R.id.article_des);
        }

        @Override
        public void addListener(MaasMainBean bean) {
            container.setOnClickListener(v -> {
                // Guards each link of the chain and an empty data list before reading the first
                // item; without a URL the click does nothing.
                if (bean != null && bean.getMainBean() != null && bean.getMainBean().getData() != null && bean.getMainBean().getData().size() > 0) {
                    String urlContent = ((MainPageBean.DataInfo) bean.getMainBean().getData().get(0)).getUrlContent();
                    if (!TextUtils.isEmpty(urlContent)) {
                        // Absolute http or https links are opened unchanged.
                        if (urlContent.startsWith("http://") || urlContent.startsWith("https://")) {
                            Intent intent = new Intent(activity, BaiduWebViewActivity.class);
                            intent.putExtra("url", urlContent);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, BaiduWebViewActivity.class);
                            // Relative content is appended to the H5 base URL cut before its last
                            // slash, followed by "&from=12". For example, base a/b/c and content
                            // /x?y=1 give a/b/x?y=1&from=12.
                            int index = NetManager.getH5Url().lastIndexOf("/");
                            String url = NetManager.getH5Url().substring(0, index) + urlContent + "&from=" + 12;
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        }
                    }
                }
            });

        }

        @Override
        public void setUp(MaasMainBean bean) {
            // Unlike the click handler, this assumes the bean, its main bean and a non-empty data
            // list are present.
            MainPageBean.DataInfo dataInfo = (MainPageBean.DataInfo) bean.getMainBean().getData().get(0);
            Glide.with(activity).load(dataInfo.getImg()).into(icon);
            title.setText(dataInfo.getTitle());
            description.setText(dataInfo.getDescription());
        }
    }

    /**
     * Page count captured when the timer starts; each tick compares the current page against it to
     * wrap around.
     */
    private int viewPagerCount;
    /**
     * Handle of the running timer, replaced on each start after the previous one is disposed.
     */
    private Disposable disposable;

    /**
     * 开启轮播任务（轮播视频Page）
     */
    public void startIntervalShowVideoPage() {
        // Acts only when baseHolder is a video holder; otherwise the call does
        // nothing.
        if (baseHolder != null && (baseHolder instanceof MaasMainAdapterVideo)) {
            MaasMainAdapterVideo maasMainAdapterVideo = (MaasMainAdapterVideo) baseHolder;
            if (maasMainAdapterVideo.mViewPager != null) {
                // getAdapter() was set by MaasMainAdapterVideo.setUp just before this call on the
                // bind path.
                viewPagerCount = maasMainAdapterVideo.mViewPager.getAdapter().getItemCount();
                // With zero or one page there is nothing to rotate, so no new timer is started.
                if (viewPagerCount > 1) {
                    // Stops any earlier timer so that repeated binds do not stack several timers
                    // on this adapter.
                    disposableIntervalShowVideoPage();
                    // The first tick fires at once and then every 3000 ms, delivered on the main
                    // thread where ViewPager2 is changed.
                    disposable = Observable
                            .interval(0, 3000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(it -> {
                                int currentItem = maasMainAdapterVideo.mViewPager.getCurrentItem();
                                // Wraps from the last page to the first. With three pages starting
                                // at 0, the ticks show 1, 2, 0, 1.
                                if (currentItem == viewPagerCount - 1) {
                                    maasMainAdapterVideo.mViewPager.setCurrentItem(0);
                                } else {
                                    maasMainAdapterVideo.mViewPager.setCurrentItem(currentItem + 1);
                                }
                            }, throwable -> {
                                // An error ends the subscription and is only logged, so rotation
                                // stops until startIntervalShowVideoPage is called again.
                                Log.e("MaasMainAdapter", "@@...startShowVideoPageInterval 有异常 = " + throwable.getMessage());
                            });
                }
            }
        }
    }

    /**
     * 停止轮播任务（轮播视频Page）
     */
    public void disposableIntervalShowVideoPage() {
        // Leaves the field set; disposing an already disposed handle again has no effect in
        // RxJava.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
