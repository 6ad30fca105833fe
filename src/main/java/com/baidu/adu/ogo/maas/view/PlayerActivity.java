/*
 * Plays the video whose address comes in the WEB_URL intent extra through a JZVideoPlayerStandard
 * view, with a back bar and a retry view laid over it. A separate SurfaceView and MediaPlayer path
 * also exists: initMediaPlayer binds a new MediaPlayer to a holder and starts it once prepared,
 * and the surface callback releases a playing player when the surface is destroyed. A touch shows
 * the back bar through ControllerHandler, which hides it again five seconds later. Pausing the
 * activity releases all JZ videos, and a change to portrait is answered by requesting landscape.
 */
package com.baidu.adu.ogo.maas.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.adu.ogo.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

public class PlayerActivity extends AppCompatActivity{

    private RelativeLayout player_back;

    public static final String WEB_URL = "url";

    /**
     * The handler holds the activity only through a SoftReference, so queued delayed messages do
     * not keep it strongly reachable.
     */
    public Handler mHandler = new ControllerHandler(PlayerActivity.this);

    private SurfaceHolder holder;

    private MediaPlayer mediaPlayer;
    //播放用控件
    private SurfaceView mSurfaceView;
    private RelativeLayout player_retry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerview);

        mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        player_back = (RelativeLayout) findViewById(R.id.player_back);
        player_retry = (RelativeLayout) findViewById(R.id.player_retry);

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);

        // Hands the intent's URL to the player view; the empty string is the title argument.
        jzVideoPlayerStandard.setUp(
                getIntent().getStringExtra(WEB_URL),0,"");

        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Releases the player only while it is playing; a paused or stopped one is kept.
                // The field is nulled so later checks see no player.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });

        player_back.setOnClickListener((v)->{
            finish();
        });

        player_retry.setOnClickListener((v)->{
        });

    }

    public void initMediaPlayer(SurfaceHolder holder){
        mediaPlayer = new MediaPlayer();//创建一个mediaplayer
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // setDisplay sends the video output to the given holder, so the holder's surface must
        // already exist when this is called.
        mediaPlayer.setDisplay(holder); //与surfaceview 绑定到一起。
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra(WEB_URL));
            Log.d("TAG", "initMediaPlayer: "+getIntent().getStringExtra(WEB_URL));
            // prepare() is synchronous and blocks the calling thread until the source is ready; on
            // IOException only the stack trace is printed and the code goes on.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("TAG", "initMediaPlayer: url");
                mp.start();
            }
        });
    }

    public static final int SHOWCONTROLLER = 0x2711;
    /**
     * HIDECONTROLLER is one more than SHOWCONTROLLER, so the two message codes never collide in
     * handleMessage.
     */
    public static final int HIDECONTROLLER = SHOWCONTROLLER+1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN shows the bar; every event still goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mHandler.sendEmptyMessage(SHOWCONTROLLER);
        }
        return super.onTouchEvent(event);
    }

    public static class ControllerHandler extends android.os.Handler{
        SoftReference<PlayerActivity> playerActivitySoftReference;

        public ControllerHandler(PlayerActivity activity) {
            playerActivitySoftReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PlayerActivity playerActivity = playerActivitySoftReference.get();
            // If the activity has been reclaimed, the message is dropped.
            if (playerActivity == null){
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
     * 显示控制条
     */
    public void showControllerBar(){
        player_back.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting a new one restarts the 5000 ms timer on each
        // touch; touches at 0 s and 3 s hide the bar at 8 s.
        mHandler.removeMessages(HIDECONTROLLER);
        mHandler.sendEmptyMessageDelayed(HIDECONTROLLER,5000);
    }

    /**
     * 隐藏控制条
     */
    public void hideControllerBar(){
        player_back.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops and releases every JZ video.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current orientation and requests landscape when it is portrait, so each change
        // to portrait that reaches this callback is turned back to landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
