/*
 * Plays the video URL passed in the "url" intent extra with a JZVideoPlayerStandard. Lifecycle and
 * back-press events are forwarded to JZVideoPlayer's static methods. It also holds a
 * SurfaceView-based MediaPlayer path, whose player initMediaPlayer creates and which is released
 * when the surface is destroyed while playing. A ControllerHandler drives the back button: a touch
 * down posts a show message, and showing schedules a hide 5 seconds later. When a configuration
 * change reports portrait, the activity requests landscape.
 */
package com.baidu.adu.ogo.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.base.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Extra key read both by the JZ player setup in onCreate and by initMediaPlayer.
     */
    public static final String WEB_URL = "url";
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private SurfaceView mSurfaceView;
    private RelativeLayout playerBack;
    private RelativeLayout playerRetry;

    /**
     * Message codes handled by ControllerHandler.
     */
    public static final int SHOWCONTROLLER = 10001;
    public static final int HIDECONTROLLER = 10002;

    public Handler mHandler = new ControllerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerview);
        mSurfaceView = findViewById(R.id.mSurfaceView);
        playerBack = findViewById(R.id.player_back);
        playerRetry = findViewById(R.id.player_retry);
        JZVideoPlayerStandard jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(getIntent().getStringExtra(WEB_URL), 0, "");

        //3，SurfaceView 的 holder 回调，销毁时释放播放器
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is released only while it is playing. The field is then nulled so
                // later checks see no player.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        playerBack.setOnClickListener(v -> finish());
        playerRetry.setOnClickListener(v -> {

        });
    }

    public void initMediaPlayer(SurfaceHolder holder) {
        //1，实例化一个mediaPlayer播放器对象。
        mediaPlayer = new MediaPlayer();
        // 设置音频流类型为音乐
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //2，将视频输出的位置设置为SurfaceView对象（holder）之上
        mediaPlayer.setDisplay(holder);
        //    设置播放地址
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra(WEB_URL));
            Log.d("TAG", "initMediaPlayer: " + getIntent().getStringExtra(WEB_URL));
            mediaPlayer.prepare();
        } catch (IOException e) {
            // A failed setDataSource or prepare is only logged, and the method carries on to
            // register the prepared listener.
            e.printStackTrace();
        }

        //当mediaPlayer准备完成了后，开始播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("TAG", "initMediaPlayer: url");
                mp.start();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN shows the controls, and it does so through the handler rather
                // than a direct call. Every event still goes to super.
                mHandler.sendEmptyMessage(SHOWCONTROLLER);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 展示按钮界面
     */
    public void showControllerBar() {
        playerBack.setVisibility(View.VISIBLE);
        // Clearing any pending hide first makes each touch restart the window. For example,
        // touches at 0 s and 3 s hide the button at 8 s, not 5 s.
        mHandler.removeMessages(HIDECONTROLLER);
        mHandler.sendEmptyMessageDelayed(HIDECONTROLLER, 5000);
    }

    /**
     * 隐藏按钮界面
     */
    public void hideControllerBar() {

        playerBack.setVisibility(View.GONE);
    }

    public static class ControllerHandler extends Handler {
        //软引用持有 Activity，避免泄漏
        SoftReference<PlayerActivity> playerActivitySoftReference;

        public ControllerHandler(PlayerActivity playerActivity) {
            playerActivitySoftReference = new SoftReference<>(playerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns without action once the activity has been collected.
            PlayerActivity playerActivity = playerActivitySoftReference.get();
            if (playerActivity == null) {
                return;
            }
            switch (msg.what) {
                case SHOWCONTROLLER:
                    playerActivity.showControllerBar();
                    break;
                case HIDECONTROLLER:
                    playerActivity.hideControllerBar();
                    break;
            }
        }
    }

    /**
     * Skips forwarding the first onResume, which follows onCreate, so goOnPlayOnResume runs only
     * after an onPause.
     */
    boolean isFirst = true;
    @Override
    public void onBackPressed() {
        // When JZVideoPlayer handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst)
            JZVideoPlayer.goOnPlayOnResume();
        else {
            isFirst = false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resources' current orientation. If it is portrait, the activity asks for
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
