/*
 * Shows the hint screen that comes before face enrolment. It binds an EventListener to the layout,
 * asks for the camera permission, and once that is granted starts the walking-navigation engine.
 * The consent checkbox writes into the view model's isChecked, and the start button reads it back
 * to choose between launching FaceLivenessExpActivity and showing a toast. Tapping the agreement
 * text opens a dialog with a local HTML page, and a RESULT_OK from the liveness screen is passed
 * on to this activity's caller before it closes.
 */
package com.baidu.adu.ogo.face;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.adu.ogo.base.BaseVMDBActivity;
import com.baidu.adu.ogo.face.databinding.ActivityScanFaceHintBinding;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;

public class ScanFaceHintActivity extends BaseVMDBActivity<ActivityScanFaceHintBinding, ScanFaceHintModel> {
    /**
     * Request code passed to FaceLivenessExpActivity.start and matched again in onActivityResult.
     */
    public static final int REQ_FACE = 0x01;

    private Button agreementBt;
    /**
     * Created on the first agreement tap and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    private Dialog dialog;
    private Button startRecordBt;

    @Override
    protected ScanFaceHintModel createViewModel() {
        return new ScanFaceHintModel();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_scan_face_hint;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // The binding routes clicks and checkbox changes to this listener's methods.
        mBinding.setOnEvenListener(new EventListener());

        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                try {
                    // Runs only on grant; any exception from engine setup is printed and the
                    // screen stays usable.
                    WalkNavigateHelper.getInstance().initNaviEngine(ScanFaceHintActivity.this, new IWEngineInitListener() {
                        @Override
                        public void engineInitSuccess() {
                        }

                        @Override
                        public void engineInitFail() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {

            }
        }).request();
    }

    public class EventListener {
        public void agreeClick(View view) {
            userAgreement();
        }

        public void closeClick(View view) {
            finish();
        }

        public void startRecordClick(View view) {
            // isChecked starts with no value, so before the checkbox is ever toggled this is null
            // and the toast branch runs.
            Boolean agree = mViewModel.isChecked.getValue();
            if (agree != null && agree) {
                FaceLivenessExpActivity.start(ScanFaceHintActivity.this, REQ_FACE);
            } else {
                Toast.makeText(ScanFaceHintActivity.this, "请您阅读并勾选上方协议再录入~", Toast.LENGTH_SHORT).show();
            }
        }

        public void cbAgreeChange(CompoundButton buttonView, boolean isChecked) {
            mViewModel.isChecked.setValue(isChecked);
        }
    }

    /**
     * Inflates a fresh view on every call and sets it as the dialog content, so the reused Dialog
     * always shows a new page and agreementBt points at the latest button.
     */
    public void userAgreement() {
        if (dialog == null) {
            dialog = new Dialog(this);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.user_face_agreement, null);
        // With back and outside touches disabled, the only way out is the agreement button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        // The window background is set only after show(), once the dialog window has been set up.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.user_agreement_bg);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout agreementLayout = view.findViewById(R.id.agreement_layout);
        ViewGroup.LayoutParams params = agreementLayout.getLayoutParams();
        // Sizes the panel from the screen size, e.g. 1080x1920 px at density 3 gives 1080-78 =
        // 1002 px wide and 1920-456 = 1464 px high.
        params.width = dm.widthPixels - ConvertUtils.dp2px(26);
        params.height = dm.heightPixels - ConvertUtils.dp2px(152);
        agreementLayout.setLayoutParams(params);

        agreementBt = view.findViewById(R.id.agreement_bt);
        WebView webView = view.findViewById(R.id.webview);
        webView.loadUrl("file:////android_asset/doc/service_face_protocol.html");
        webView.setVerticalScrollBarEnabled(false);

        agreementBt.setOnClickListener(v -> {
            dialog.cancel();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the user on this screen.
        if (requestCode == REQ_FACE && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
