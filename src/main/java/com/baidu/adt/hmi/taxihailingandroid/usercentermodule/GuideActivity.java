/*
 * Shows a three-page swipeable onboarding guide where each page plays an alpha video from assets,
 * and logs the time on each page to StatService. onCreate calls LoginManager.logout, stores
 * key_guide_shown, and sets up a ViewPager2 whose adapter keeps a list of bound page holders
 * indexed by position. Selecting a page ends the previous page's stat, starts the new one and
 * plays that page's video through the holder bound at that position. The jump button and the pass
 * link both store key_is_first_open as false, open the permission screen and finish; they set
 * lastPosition to -1 so that onDestroy knows the stat has already ended.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.mobstat.StatService;
import com.baidu.searchbox.afx.AlphaVideo;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    /**
     * Holds one page's views and its own video player; which indicators and buttons show depends
     * on the bound position.
     */
    private static class PagerViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout fl;
        private View pass;
        private final View btn;
        private View llInd;
        private View ind1;
        private View ind3;
        /**
         * Back reference the button handlers use to read and reset lastPosition and to finish the
         * guide.
         */
        private GuideActivity activity;
        private AlphaVideo alphaVideo;

        public PagerViewHolder(GuideActivity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            fl = itemView.findViewById(R.id.fl);
            ind1 = itemView.findViewById(R.id.view_ind_1);
            ind3 = itemView.findViewById(R.id.view_ind_3);
            llInd = itemView.findViewById(R.id.ll_ind);
            btn = itemView.findViewById(R.id.jump);
            pass = itemView.findViewById(R.id.pass);

            btn.setOnClickListener(v -> {
                // Jump and pass behave the same: clear key_is_first_open, open
                // GrantPermissionActivity, end the current page stat and close the guide.
                SPUtils.getInstance().put("key_is_first_open", false);
                itemView.getContext().startActivity(new Intent(itemView.getContext(), GrantPermissionActivity.class));
                StatService.onPageEnd(itemView.getContext(), "guide_" + this.activity.lastPosition);
                this.activity.lastPosition = -1;
                this.activity.finish();
            });
            pass.setOnClickListener(v -> {
                SPUtils.getInstance().put("key_is_first_open", false);
                itemView.getContext().startActivity(new Intent(itemView.getContext(), GrantPermissionActivity.class));
                StatService.onPageEnd(itemView.getContext(), "guide_" + this.activity.lastPosition);
                this.activity.lastPosition = -1;
                this.activity.finish();
            });

        }

        public void bindData(int position) {
            // Worked cases: position 0 hides ind1 and jump, position 1 hides ind3 and jump, and
            // position 2 hides the indicator row and pass but shows jump, so only the last page
            // offers jump.
            llInd.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            ind1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            ind3.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            btn.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            pass.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        }

        /**
         * Each call replaces any earlier AlphaVideo with a new one at index 0, beneath the other
         * children. Returning true marks playback errors as handled.
         */
        public void play(String videoPath) {
            if (alphaVideo != null) {
                fl.removeView(alphaVideo);
            }
            alphaVideo = new AlphaVideo(activity);
            fl.addView(alphaVideo, 0);
            alphaVideo.setOnVideoErrorListener(errorInfo -> {
                return true;
            });
            alphaVideo.setSourceAssets(videoPath);
            alphaVideo.play();
        }
    }

    /**
     * One page for each video asset path; the list's size sets the page count.
     */
    private static class MyAdapter extends RecyclerView.Adapter<PagerViewHolder> {

        private List<String> list;
        private GuideActivity activity;
        /**
         * Slot i holds the holder currently bound to position i, or null; onBindViewHolder keeps
         * this mapping so startPlay can find a page's player.
         */
        private List<PagerViewHolder> viewHolders;

        public MyAdapter(GuideActivity activity, List<String> list) {
            this.activity = activity;
            this.list = list;
            viewHolders = new ArrayList<>();
        }

        @NonNull
        @Override
        public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page, parent, false);
            return new PagerViewHolder(activity, v);
        }

        @Override
        public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
            holder.bindData(position);
            // Each holder is stored at the index of the position it is bound to, and startPlay(i)
            // reads viewHolders.get(i).
            int oldPosition = viewHolders.indexOf(holder);
            // A recycled holder that is rebound leaves its old slot, so two positions never share
            // one player; for example, holder H moved from 0 to 2 leaves slot 0 null and puts H in
            // slot 2.
            if (oldPosition >= 0) {
                viewHolders.set(oldPosition, null);
            }
            // Pads with nulls so set(position) stays in range; binding position 2 into an empty
            // list adds three nulls, giving size 3.
            while (viewHolders.size() <= position) {
                viewHolders.add(null);
            }
            viewHolders.set(position, holder);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void startPlay(int i) {
            // get(i) needs the list to reach index i, which holds once position i has been bound;
            // the offscreen limit of 1 binds a page's neighbours before they are selected.
            PagerViewHolder pagerViewHolder = viewHolders.get(i);
            pagerViewHolder.play(list.get(i));
        }
    }

    private ViewPager2 viewPager;
    private MyAdapter adapter;
    /**
     * Index of the page whose stat is open, 0 at first; -1 after a button has ended it, which
     * onDestroy checks.
     */
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.view_pager);
        LoginManager.logout();
        List<String> list = new ArrayList<>();
        list.add("afx/afx_1.mp4");
        list.add("afx/afx_2.mp4");
        list.add("afx/afx_3.mp4");
        SPUtils.getInstance().put("key_guide_shown", 1);

        adapter = new MyAdapter(this, list);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side attached, so a neighbour's holder is bound and in
        // viewHolders before it is selected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // lastPosition starts at 0, so the first selection of page 0 ends nothing; after
                // that every change ends the previous page, so 0 to 1 ends guide_0 and 1 to 0 ends
                // guide_1.
                if (position > 0 || lastPosition > 0) {
                    StatService.onPageEnd(GuideActivity.this, "guide_" + lastPosition);
                }
                StatService.onPageStart(GuideActivity.this, "guide_" + position);
                lastPosition = position;
                // Starts a fresh player on the selected page; players on other pages are not
                // stopped here.
                adapter.startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page last shown, unless a button handler already ended it.
        if (lastPosition >= 0) {
            StatService.onPageEnd(this, "guide_" + lastPosition);
        }
    }
}
