/*
 * Pad-layout face detection screen built on FaceDetectActivity. On create it hands camera
 * permission and SDK setup to a PermissionAndSDKInitManager, and detection starts through init()
 * only when that manager calls onEnd. Results come back through onDetectCompletion. On success it
 * calls refreshUiStatusToUpload; on a timeout it opens a dialog whose buttons either cancel the
 * activity or drop the detect strategy for another try. saveImage picks one base64 image, decodes
 * it and passes the bitmap to uploadBitmap, which subclasses can override. showRequestError lets
 * callers show a failure panel with their own button actions.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.widget.TimeoutDialog;

import java.util.HashMap;
import java.util.Map;

public class PadFaceDetectActivity extends FaceDetectActivity
        implements PermissionAndSDKInitManager.Listener {

    private FrameLayout flAnimateLayout;
    private LinearLayout llRecFail;

    public TextView tvQrVerify;
    public TextView tvRetry;
    public TextView tvFailTitle;
    public TextView tvJumpHint;

    private PermissionAndSDKInitManager permissionAndSDKInitManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pad layout is set before any findViewById, so every view lookup below reads from it.
        setContentView(R.layout.activity_face_detect_pad);

        llRecFail = findViewById(R.id.ll_rec_fail);

        tvQrVerify = findViewById(R.id.tv_qr_verify);
        tvRetry = findViewById(R.id.tv_retry);
        tvFailTitle = findViewById(R.id.tv_fail_title);
        tvJumpHint = findViewById(R.id.tv_jump_hint);


        // 返回按钮事件
        findViewById(R.id.icon_back).setOnClickListener(v -> finish());

        flAnimateLayout = findViewById(R.id.fl_animate_surface_layout);

        // This activity is passed both as the host for permission calls and as the Listener. If
        // the camera permission is already held, actOnCreate goes straight on to SDK setup.
        permissionAndSDKInitManager = new PermissionAndSDKInitManager(this, this);
        permissionAndSDKInitManager.actOnCreate();
    }

    /**
     * The manager posts this once the camera permission is marked ready and the SDK reports
     * success, so here init() waits for both.
     */
    @Override
    public void onEnd() {
        init();
    }

    public FrameLayout getAnimateContainer() {
        return flAnimateLayout;
    }

    /**
     * The InitType travels as a serializable extra under PermissionAndSDKInitManager.TYPE, which
     * setPermissionReady reads back to choose the license pair. The outcome reaches the caller's
     * onActivityResult with requestCode.
     */
    public static void start(Activity activity, PermissionAndSDKInitManager.InitType type, int requestCode) {
        Intent intent = new Intent(activity, PadFaceDetectActivity.class);
        intent.putExtra(PermissionAndSDKInitManager.TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    protected void onRefreshSuccessView(boolean small_screen) {
    }

    @Override
    public void onDetectCompletion(
            FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Success counts only when the status is OK and mIsCompletion is set. The three timeout
        // statuses open the retry dialog, and any other status does nothing here beyond the
        // superclass call.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // 刷新UI
            refreshUiStatusToUpload();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog();
        }
    }

    /**
     * 刷新UI
     */
    protected void refreshUiStatusToUpload() {

    }

    /**
     * 显示请求错误内容
     */
    public void showRequestError(View.OnClickListener onClickListener1,View.OnClickListener onClickListener2) {
        // Each call replaces both click listeners. The QR button leaves the panel showing, while
        // retry hides it before calling the second listener.
        llRecFail.setVisibility(View.VISIBLE);
        tvQrVerify.setOnClickListener(v -> {
            onClickListener1.onClick(tvQrVerify);
        });
        tvRetry.setOnClickListener(v -> {
            llRecFail.setVisibility(View.GONE);
            onClickListener2.onClick(tvRetry);
        });
    }

    /**
     * 上传bitmap照片
     */
    protected void uploadBitmap(Bitmap bmp) {
    }

    @Override
    protected void saveImage(HashMap<String, String> base64ImageMap) {
        // 没有 bestImage0 时取最后一个图片
        String secondKey = "bestImage0";
        // If the value under bestImage0 is absent or null, the loop keeps the key of whichever
        // entry HashMap iteration yields last. That order is unspecified, so with keys bestImage1
        // and bestImage2 either one may be chosen.
        if (base64ImageMap.get("bestImage0") == null) {
            for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
                secondKey = entry.getKey();
            }
        }
        Bitmap bitmap = base64ToBitmap(base64ImageMap.get(secondKey));
        uploadBitmap(bitmap);
    }

    @Override
    protected void onRefreshTipsView(boolean small_screen, String tipText) {
        // The small_screen flag is ignored; the tip text always goes to mTipsTopView.
        mTipsTopView.setText(tipText);
    }

    // 重置相关状态
    public void resetDetect(){
        // Unlike the dialog's retry button, this also sets mIsCompletion back to false, so the
        // next onDetectCompletion check starts from false.
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
        }
        mIsCompletion = false;
        mIDetectStrategy = null;
    }

    /**
     * Built with the pad layout and not dismissable by back. Cancel returns RESULT_CANCELED and
     * finishes; retry drops the strategy but leaves mIsCompletion as it was.
     */
    private void showMessageDialog() {
        TimeoutDialog.Builder builder = new TimeoutDialog.Builder(this);
        builder.setNegativeButtonClickListener(
                        (dialog, which) -> {
                            dialog.cancel();
                            setResult(RESULT_CANCELED);
                            finish();
                        })
                .setPositiveButtonClickListener(
                        (dialog, which) -> {
                            dialog.cancel();
                            if (mIDetectStrategy != null) {
                                mIDetectStrategy.reset();
                            }
                            mIDetectStrategy = null;
                        })
                .create(true)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] gResult) {
        // The manager is a plain class, not an Activity, and learns the camera permission result
        // only through this forwarding call.
        permissionAndSDKInitManager.onRequestPermissionsResult(requestCode, permissions, gResult);
    }

}
