/*
 * Face-capture screen built on the liveness base activity. It shows a looping upload animation
 * while the face is sent and a confirm button once collection succeeds. The two refresh overrides
 * switch the views between the uploading and success states. The confirm button, hidden during
 * upload, finishes with RESULT_OK for the caller that launched the screen through start.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.idl.face.platform.ui.AppLivenessActivity;
import com.baidu.idl.face.platform.ui.PermissionAndSDKInitManager;

public class FaceSuccessActivity extends AppLivenessActivity {

    private LottieAnimationView lottieView;
    private View loadingContainer;
    private TextView tipView;
    private View confirmBtn;

    public static void start(Activity context, PermissionAndSDKInitManager.InitType
            initType, int requestCode, String token, String url) {
        Intent intent = new Intent(context, FaceSuccessActivity.class);
        // start passes the init type, the header token and the URL under these keys. The result
        // reaches the caller's onActivityResult under requestCode.
        intent.putExtra("type", initType);
        intent.putExtra("req_header", token);
        intent.putExtra("req_url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_success);
        lottieView = findViewById(R.id.tv_load_image);
        loadingContainer = findViewById(R.id.ll_upload_face);
        tipView = findViewById(R.id.tv_load_tip);
        // Set here so the collecting message shows until refreshSuccessUi replaces it.
        tipView.setText("人脸采集中");
        confirmBtn = findViewById(R.id.tv_confirm);
        confirmBtn.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void refreshUiStatusToUpload() {
        loadingContainer.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.INVISIBLE);
        lottieView.loop(true);
        lottieView.playAnimation();
        // Caps the looping animation at 35% of its length, so only the first part cycles.
        // refreshSuccessUi then stops the loop and lifts the cap to 1.0, letting the animation
        // play to its end.
        lottieView.setMaxProgress(0.35f);
    }

    @Override
    public void refreshSuccessUi() {
        tipView.setText("人脸采集成功");
        confirmBtn.setVisibility(View.VISIBLE);
        lottieView.loop(false);
        lottieView.setMaxProgress(1.0f);
    }
}
