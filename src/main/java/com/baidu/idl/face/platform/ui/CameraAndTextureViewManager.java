/*
 * Opens a camera once the TextureView's surface appears, preferring the first front-facing one,
 * and configures orientation and a preview size chosen from the screen size. Preview frames and
 * camera errors go to the FaceDetectActivity, and the preview rectangle and rotation go to its
 * detection strategy. init must run before the surface becomes available, because the display size
 * it stores decides the preview size. degree and mPreviewRect are written during surface setup and
 * read again by resetStrategy, and the activity drives onResume, onPause and onStop.
 */
package com.baidu.idl.face.platform.ui;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;

/**
 * Owns the TextureView and the camera. The camera is opened only when the texture surface becomes
 * available, and it is released on pause, on stop, or when the surface is destroyed.
 */
public class CameraAndTextureViewManager implements TextureView.SurfaceTextureListener {
    /**
     * Set by openFrontCamera and read by displayOrientation, so the camera must be opened before
     * the orientation is computed.
     */
    protected int mCameraId;
    protected int mPreviewWidth;
    protected int mPreviewHight;
    /**
     * Filled by init; both stay 0 until it runs.
     */
    protected int mDisplayWidth = 0;
    protected int mDisplayHeight = 0;


    private TextureView textureView;
    private Camera mCamera;
    private Camera.Parameters mCameraParam;
    private FaceDetectActivity activity;
    /**
     * Its right edge is the preview height and its bottom the preview width, so a 640x480 preview
     * gives a 480x640 rect.
     */
    private Rect mPreviewRect = new Rect();

    public CameraAndTextureViewManager(FaceDetectActivity activity) {
        // The caller must add getTextureView to a layout; until then no surface exists and the
        // camera is never opened.
        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(this);
        this.activity = activity;
    }


    /**
     * This restarts a camera that is still open. After onPause or onStop releases it, the camera is
     * opened again here if the surface is still available, otherwise by onSurfaceTextureAvailable.
     */
    public void onResume() {
        if (mCamera == null && textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        } else {
            // Also reached when mCamera is null and the surface is not yet available; startPreview
            // then does nothing, and onSurfaceTextureAvailable opens the camera later.
            startPreview();
        }
    }
    public void onPause() {
        stopPreview();
    }
    public void onStop() {
        stopPreview();
    }

    public void init() {
        // 保存屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
    }

    public View getTextureView() {
        return textureView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 打开摄像头
        try {
            // Camera.open throws RuntimeException when the camera cannot be connected, for example
            // when it is in use. The view is then left without a camera and the strategy is not
            // configured.
            mCamera = openFrontCamera();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        mCameraParam = mCamera.getParameters();

        textureView.setAlpha(1.0f);
        // Mirrors the view horizontally on one specific device brand and model.
        if ("KTE".equals(Build.BRAND) && "T10_FHD".equals(Build.MODEL)) {
            textureView.setRotationY(180);
        }
        mCameraParam.setPictureFormat(ImageFormat.JPEG);
        // The same value drives the display orientation, the picture rotation, and the preview
        // degree later passed to the strategy.
        degree = displayOrientation(activity);
        mCamera.setDisplayOrientation(degree);
        mCameraParam.set("rotation", degree);
        mCameraParam.setRotation(degree);
        mCameraParam.setPictureFormat(ImageFormat.JPEG);

        // 设置最佳预览尺寸
        Point screenResolution = new Point(mDisplayWidth, mDisplayHeight);
        Point cameraResolution = CameraPreviewUtils.getBestPreview(mCameraParam, screenResolution);
        mPreviewWidth = cameraResolution.x;
        mPreviewHight = cameraResolution.y;
        // 设置预览区域
        mPreviewRect.set(0, 0, mPreviewHight, mPreviewWidth);
        // The view is sized from the preview size chosen above, so it keeps the frames' aspect.
        // For example, 640x480 gives 448x336.
        textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (mPreviewWidth * 0.7f), (int) (mPreviewHight * 0.7f), Gravity.CENTER));

        mCameraParam.setPreviewSize(mPreviewWidth, mPreviewHight);
        try {
            mCamera.setParameters(mCameraParam);
            mCamera.setPreviewTexture(surface);
            mCamera.stopPreview();
            // Both callbacks are set before startPreview, so the activity receives frames from the
            // first one.
            mCamera.setErrorCallback(activity);
            mCamera.setPreviewCallback(activity);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(mCamera);
            mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(mCamera);
            mCamera = null;
        }

        resetStrategy();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The camera is released first; returning true lets the TextureView release the
        // SurfaceTexture.
        stopPreview();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    private int degree;

    /**
     * 获取摄像头预览角度
     *
     * @param activity Activity
     * @return degrees
     */
    private int displayOrientation(Context activity) {
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // 角度校准
        int result = (0 - degrees + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }

    /**
     * 打开摄像头
     *
     * @return Camera
     */
    private Camera openFrontCamera() {
        // Returns null when there are no cameras. Otherwise it opens the first front-facing index,
        // or index 0 when none faces front, and records that index in mCameraId.
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }
        int index = 0;
        for (; index < numCameras; index++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // 尝试开启前置摄像头
                break;
            }
        }
        Camera camera;
        if (index < numCameras) {
            // 打开前置摄像头
            camera = Camera.open(index);
            mCameraId = index;
        } else {
            // 打开后置摄像头
            camera = Camera.open(0);
            mCameraId = 0;
        }
        return camera;
    }

    protected void stopPreview() {
        if (mCamera != null) {
            try {
                // Callbacks are cleared first so no frame or error reaches the activity after
                // release. The finally block releases and nulls the camera even if stopping fails,
                // so every call here ends with the camera closed.
                mCamera.setErrorCallback(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(mCamera);
                mCamera = null;
            }
        }
    }

    /**
     * Only restarts a camera that is already open. On failure the camera is released and nulled,
     * so it is reopened only through onResume or a new surface.
     */
    protected void startPreview() {
        if (mCamera != null) {
            // 打开摄像头预览画面
            try {
                mCamera.stopPreview();
                mCamera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
                CameraUtils.releaseCamera(mCamera);
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
                CameraUtils.releaseCamera(mCamera);
                mCamera = null;
            }
        }
    }


    public void resetStrategy() {
        // Does nothing when the activity has no detection strategy yet. Otherwise it turns off
        // strategy sounds and passes mPreviewRect as both rectangle arguments along with the
        // current degree.
        if (null != activity.mIDetectStrategy) {
            activity.mIDetectStrategy.setDetectStrategySoundEnable(false);
            activity.mIDetectStrategy.setDetectStrategyConfig(mPreviewRect, mPreviewRect, activity);
            activity.mIDetectStrategy.setPreviewDegree(degree);
        }
    }
}
