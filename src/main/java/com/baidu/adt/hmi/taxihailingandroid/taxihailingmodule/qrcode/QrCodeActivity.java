/*
 * Runs a full-screen camera preview with a ZXing viewfinder, decodes a QR code and returns its
 * text to the calling activity through setResult. The camera starts only when three things hold
 * together: camera permission, a live preview surface and a resumed activity. onResume,
 * surfaceCreated and the permission callback can each trigger the start, and all of them post
 * INITCAMERA to myHandler so initCamera runs on the main thread. The background start threads wait
 * 500 ms and then recheck isPause and qr_view visibility before posting. onPause stops the capture
 * handler and closes the camera, so every resume opens them again.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.zxing.client.CaptureActivityHandler;
import com.baidu.zxing.client.ViewfinderView;
import com.baidu.zxing.client.camera.CameraManager;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Timer;

/**
 * This activity opens the camera and scans a QR code with a viewfinder,
 * then returns the decoded text to the caller.
 */
public class QrCodeActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Request code used by getQrCode; the caller matches it in onActivityResult and reads the text
     * stored under QR_INFO.
     */
    public static final int REQUEST_QR_CODE = 0x003;
    /**
     * Message code that myHandler turns into an initCamera call for the preview surface.
     */
    private static final int INITCAMERA = 0x005;
    public static final String QR_INFO = "qr_info";
    /**
     * Request code for the runtime camera prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION_CAMERA = 1;
    private FrameLayout qr_view;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether a resume can start the
     * camera now or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Set in onPause and cleared in onResume; the delayed start threads and initCamera return
     * early while it is true.
     */
    private boolean isPause;
    private boolean isInitingCamera;

    private ViewfinderView viewfinderView;
    private View resultView;
    private SurfaceView surfaceView;

    /**
     * While this is non-null, onKeyDown treats Back as a request to scan again; onCreate and
     * resetStatusView clear it.
     */
    private Result lastResult;
    /**
     * Starts as true so devices below Android M, which have no runtime prompt, never wait for
     * onRequestPermissionsResult.
     */
    private boolean hasPermission = true;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's Looper and initCamera runs there even when a worker thread sends the message.
     */
    private Handler myHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) { // 在主线程中初始化相机
            if (msg.what == INITCAMERA) {
                initCamera(surfaceView.getHolder());
            }
        }
    };

    private Timer timer;


    /**
     * Creates the capture handler on demand, so callers get a non-null handler even before
     * initCamera has made one; initCamera then reuses it instead of making a second one.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
        return handler;
    }

    private CaptureActivityHandler handler;


    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android M and later the camera permission is checked at runtime; until it is granted,
        // hasPermission stays false and camera start waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+ Permission APIs
            // 相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQ_PERMISSION_CAMERA);
            } else {
                hasPermission = true;
            }
        }
        Window window = this.getWindow();
        // Translucent system bars plus the full-screen flag below let the preview draw under the
        // status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 这里是为了禁止屏幕休眠
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        qr_view = findViewById(R.id.qr_view);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        resultView = findViewById(R.id.result_view);

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);

        // Starts with no capture handler and no surface, so the first camera start comes from
        // surfaceCreated and not from onResume.
        handler = null;
        lastResult = null;
        hasSurface = false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With qr_view hidden the scanner is inactive, so the resume leaves the camera closed and
        // isPause keeps its previous value.
        if (qr_view.getVisibility() == View.GONE) {
            return;
        }
        isPause = false;
        resetStatusView();
        checkSurfaceAndInitCamera();

    }

    /**
     * Chooses between the two start paths: if the surface survived a pause, a delayed thread
     * starts the camera; otherwise this activity registers as the surface callback and
     * surfaceCreated starts it.
     */
    private void checkSurfaceAndInitCamera() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            // 等待500ms初始化相机
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sleep runs on the worker thread; the checks after it are repeated
                        // because the activity may have paused or hidden qr_view while it waited.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (qr_view.getVisibility() == View.GONE || isPause) {
                        return;
                    }
                    if (hasPermission) {
                        myHandler.sendEmptyMessage(INITCAMERA);
                    }
                }
            }).start();
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // setType is ignored from API 11 on, where the system picks the buffer type itself; it
            // only matters for older preview surfaces.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                    // The message is sent without checking hasSurface; initCamera itself still
                    // returns early if the activity is paused.
                    myHandler.sendEmptyMessage(INITCAMERA);
                }
                return;
            }
        }
    }


    @Override
    public void onPause() {
        // Set before teardown, so a start thread that wakes during or after the pause sees it and
        // posts nothing.
        isPause = true;
        super.onPause();
        if (handler != null) {
            // The capture handler is stopped before the driver closes, and clearing it makes
            // initCamera build a new one on the next start.
            handler.quitSynchronously();
            handler = null;
        }
        // The camera is released on every pause; the next onResume opens it again through
        // checkSurfaceAndInitCamera.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a result on screen, Back goes back to scanning instead of leaving: the views
            // reset and the capture handler gets a restart_preview message.
            if (lastResult != null) {
                resetStatusView();
                if (handler != null) {
                    handler.sendEmptyMessage(R.id.restart_preview);
                }
                return true;
            }
            // Closes the scanner without setting a result, and then falls through to the default
            // key handling.
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Handle these events so they don't launch the Camera app
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation counts; surfaceDestroyed clears hasSurface, so a recreated
        // surface starts the camera again.
        if (!hasSurface) {
            hasSurface = true;
            // Without permission nothing starts here; onRequestPermissionsResult posts INITCAMERA
            // once the permission is granted.
            if (qr_view.getVisibility() != View.GONE && !isPause && hasPermission) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (qr_view.getVisibility() == View.GONE || isPause) {
                            return;
                        }
                        myHandler.sendEmptyMessage(INITCAMERA);
                    }
                }).start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of starting the camera on
        // a surface that is gone.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param result The contents of the barcode.
     */
    public void handleDecode(final Result result) {
        handleDecodeInternally(result);
    }

    /**
     * Shows the result view, and then onGetQrCode finishes the activity, so the text goes back to
     * the caller right after the first decode.
     */
    private void handleDecodeInternally(Result rawResult) {
        resultView.setVisibility(View.VISIBLE);
        onGetQrCode(rawResult.getText().toString());
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // Guards against a pause and against re-entry; isInitingCamera is cleared once openDriver
        // succeeds or fails.
        if (isPause){
            return;
        }
        if (isInitingCamera) {
            return;
        }
        isInitingCamera = true;
        try {
            // Binds the camera preview to the surface; an IOException or RuntimeException shows
            // the error dialog, and then no capture handler is created.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            isInitingCamera = false;
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            isInitingCamera = false;
            displayFrameworkBugMessageAndExit();
            return;
        }

        // The capture handler is created only after the driver has opened, unless getHandler
        // already made one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
        isInitingCamera = false;
    }

    /**
     * Builds a plain alert titled with the app name; it sets no buttons, so the user dismisses it
     * with Back or a touch outside.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("很抱歉，相机出现问题。您可能需要重新启动设备。");
        builder.show();

    }

    /**
     * Puts the screen back into scanning mode: the result view hides, the viewfinder shows, and
     * lastResult is cleared so Back leaves instead of restarting.
     */
    private void resetStatusView() {
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Stores the text under QR_INFO with RESULT_OK and closes the scanner, so the caller receives
     * it in onActivityResult with REQUEST_QR_CODE.
     */
    void onGetQrCode(String qrInfo) {
        Intent intent = new Intent();
        intent.putExtra(QR_INFO, qrInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the scanner for a result; the caller must handle REQUEST_QR_CODE in its own
     * onActivityResult.
     */
    public static void getQrCode(Activity activity) {
        Intent qrIntent = new Intent(activity, QrCodeActivity.class);
        activity.startActivityForResult(qrIntent, REQUEST_QR_CODE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
