/*
 * Plays three bundled guide videos in a ViewPager2 and then hands off to the permission screen.
 * Each page is a video view whose background is the clip's first frame until rendering starts.
 * Selecting a page starts its video after a 200 ms delay, and starting to drag pauses the page
 * being left. The adapter keeps a map from position to item binding, filled in convert, so
 * startPlay and pausePlay do nothing for pages not yet bound. On the last page, five taps on one
 * hidden view followed by a long press on another within 3 seconds opens ChangeEnvActivity.
 */
package com.baidu.adu.ogo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.base.BaseDBActivity;
import com.baidu.adu.ogo.databinding.ActivityGuideBinding;
import com.baidu.adu.ogo.databinding.ItemPageBinding;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.widget.CustomVideoView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 启动视频
 */
public class GuideActivity extends BaseDBActivity<ActivityGuideBinding> implements View.OnClickListener {
    /**
     * Number of taps on change_env_view_one needed before the long press on change_env_view_two
     * can open the environment switch.
     */
    public static final int MAX_COUNT = 5;

    /**
     * Index of the selected page, set in onPageSelected. The drag callback reads it to pause the
     * page being left. The environment-switch gestures read it and act only on index 2, the third
     * and last video.
     */
    private int mPosition = 0;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding.setOnClickListener(this);
        List<String> list = new ArrayList<>();
        // Each entry is an android.resource URI built from the package name and a raw resource id.
        // The adapter passes it both to the video view and to MediaMetadataRetriever.
        list.add("android.resource://" + getPackageName() + "/" + R.raw.guide_page_one);
        list.add("android.resource://" + getPackageName() + "/" + R.raw.guide_page_two);
        list.add("android.resource://" + getPackageName() + "/" + R.raw.guide_page_three);
        adapter = new MyAdapter(this, mBinding);
        adapter.setList(list);
        mBinding.viewPager.setAdapter(adapter);
        // Lets ViewPager2 keep pages up to two positions away. With three entries this reaches
        // every page, so convert can run for pages before they are selected.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored before startPlay so that a drag that follows pauses this page.
                mPosition = position;
                adapter.startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Pausing when the drag begins, not when the next page is selected, stops the old
                // video as soon as the swipe starts. It also cancels a start that is still
                // pending.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    adapter.pausePlay(mPosition);
                }
            }
        });
        mBinding.changeEnvViewTwo.setOnLongClickListener(v -> {
            // All three conditions must hold. For example, if the fifth tap lands at time t, a
            // long press at t+2500 ms opens the screen and one at t+3200 ms does not. Another tap
            // then refreshes changeEnvTime, because count stays at 5.
            if (mPosition == 2 && count == MAX_COUNT && (System.currentTimeMillis() - changeEnvTime) < 3_000) {
                startActivity(new Intent(this, ChangeEnvActivity.class));
            }
            // Returning true consumes the long press whether or not the screen opened.
            return true;
        });
    }

    /**
     * Set each time a tap finds count at MAX_COUNT, so every later tap restarts the 3-second
     * window.
     */
    public long changeEnvTime;
    public int count;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass:
            case R.id.jump: // 跳过
                // Writing false makes WelcomeActivity skip this guide on later launches. Both the
                // pass and jump buttons reach this line.
                SPUtils.getInstance().put("key_is_first_open", false);
                startActivity(new Intent(this, GrantPermissionActivity.class));
                // Finishing removes the guide from the back stack, so going back from the
                // permission screen does not return here.
                finish();
                break;
            case R.id.change_env_view_one:
                if (mPosition == 2) {
                    // Capped at MAX_COUNT. Taps are counted only on the last page.
                    if (count < MAX_COUNT) {
                        count++;
                    }
                    if (count == MAX_COUNT) {
                        changeEnvTime = System.currentTimeMillis();
                        ToastUtils.showShort("请注意3秒内长按切换环境");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guide;
    }

    private static class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * activity is the context for MediaMetadataRetriever. mBinding lets bindData toggle the
         * activity-level jump and pass buttons.
         */
        private GuideActivity activity;
        private ActivityGuideBinding mBinding;
        /**
         * Position-to-binding map, written at the end of convert. A later bind of the same
         * position overwrites its entry.
         */
        private Map<Integer, ItemPageBinding> bindings;
        /**
         * Holds only the most recently scheduled start runnable, shared by all pages.
         */
        private Runnable pendingStart;

        public MyAdapter(GuideActivity activity, ActivityGuideBinding binding) {
            super(R.layout.item_page);
            this.activity = activity;
            this.mBinding = binding;
            this.bindings = new HashMap<>();
        }


        /**
         * 停止播放
         */
        public void pausePlay(int index) {
            // Removes the delayed start before pausing, so a page swiped away within 200 ms of
            // selection does not begin playing afterwards.
            MaasLogger.d("视频播放：pausePlay ->>> index: 0");
            ItemPageBinding item = bindings.get(index);
            if (Objects.isNull(item)) {
                return;
            }
            CustomVideoView video = item.video;
            if (!Objects.isNull(video)) {
                video.removeCallbacks(pendingStart);
            }
            if (!Objects.isNull(video) && video.isPlaying()) {
                video.pause();
            }
        }

        /**
         * 开始播放
         */
        public void startPlay(int index) {
            MaasLogger.d("视频播放：startPlay ->>> index: 0");
            ItemPageBinding item = bindings.get(index);
            if (Objects.isNull(item)) {
                return;
            }
            // Reapplies the indicator and button visibility for the selected position. convert may
            // have run last for a neighbouring page and set the activity buttons for that page
            // instead.
            bindData(item, index);
            CustomVideoView video = item.video;
            if (!Objects.isNull(video) && !video.isPlaying()) {
                // The start runs 200 ms later and is kept in pendingStart so that pausePlay can
                // cancel it.
                pendingStart = () -> {
                    video.start();
                };
                video.postDelayed(pendingStart, 200L);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            MaasLogger.d("视频播放：convert ->>> index: " + holder.getAdapterPosition());
            ItemPageBinding binding = DataBindingUtil.bind(holder.itemView);
            bindData(binding, holder.getAdapterPosition());
            //1、设置播放资源
            binding.video.setVideoPath(item);
            //2、设置播放信息监听器
            binding.video.setOnInfoListener((mp, what, extra) -> {
                // On the first rendered frame the background turns transparent, uncovering video
                // that was hidden behind the first-frame bitmap.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 视频缓冲开始
                    MaasLogger.d("视频缓冲开始");
                    binding.video.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    MaasLogger.d("视频缓冲结束");
                }
                return true;
            });
            binding.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once the player is prepared, this listener replaces the earlier one. It
                    // clears the background on any info event and returns false.
                    binding.video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            binding.video.setBackgroundColor(Color.TRANSPARENT);
                            return false;
                        }
                    });
                }
            });
            //3.设置第一帧图像
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                retriever.setDataSource(activity, Uri.parse(item));
                bitmap = retriever.getFrameAtTime(0);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            binding.video.setBackground(new BitmapDrawable(Resources.getSystem(), bitmap));
            bindings.put(holder.getAdapterPosition(),binding);
        }

        public void bindData(ItemPageBinding binding, int position) {
            // For position 0, the indicator row is shown with viewInd1 hidden, jump is gone and
            // pass is visible. Position 1 hides viewInd3 instead. Position 2 hides the row, shows
            // jump, and makes pass INVISIBLE, which keeps its layout space.
            binding.llInd.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            binding.viewInd1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            binding.viewInd3.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            mBinding.jump.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            mBinding.pass.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
