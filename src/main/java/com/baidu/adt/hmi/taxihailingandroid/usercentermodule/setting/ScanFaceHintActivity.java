/*
 * Hint page shown before face enrolment. The user must tick the agreement box, which also recolors
 * the start button, before capture can begin. The agreement text opens in a dialog whose WebView
 * loads a bundled HTML asset. Starting capture launches FaceSuccessActivity with the login token
 * and the face-upload URL under REQ_FACE. A RESULT_OK from that screen is passed on to this page's
 * own caller, and then this page finishes. The dialog is reused across openings and is dismissed
 * in onDestroy if it is still showing.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.idl.face.platform.ui.PermissionAndSDKInitManager;
import com.blankj.utilcode.util.ConvertUtils;

public class ScanFaceHintActivity extends BaseActivity {

    /**
     * The request code matched in onActivityResult; results under other codes are ignored.
     */
    public static final int REQ_FACE = 1;

    private Button startRecordBt;
    private Dialog dialog;
    private CheckBox agreeCb;
    private Button agreementBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_agree).setOnClickListener(v -> userAgreement());
        agreeCb = findViewById(R.id.cb_agree);
        startRecordBt = findViewById(R.id.bt_start_record);
        // Only the background changes here. The button stays clickable, and its click handler
        // checks the box again, showing a toast when the box is unticked.
        agreeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startRecordBt.setBackgroundResource(R.drawable.light_blue_corner_8);
            } else {
                startRecordBt.setBackgroundResource(R.drawable.btn_bg_disable);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v-> finish());
        findViewById(R.id.bt_start_record).setOnClickListener(v -> {
            if (agreeCb.isChecked()) {
                // The token is read at click time. The URL is the network base URL plus the
                // user_face path.
                FaceSuccessActivity.start(this,
                        PermissionAndSDKInitManager.InitType.APOLLO_RELEASE,
                        REQ_FACE,
                        LoginRepository.getInstance().getLoginToken(),
                        NetManager.getBaseUrl() + "/operation/api/users/minapp/user_face/");
            } else {
                Toast.makeText(this, "请您阅读并勾选上方协议再录入~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan_face_hint;
    }
    
    public void userAgreement() {
        DisplayMetrics dm;
        // Created once and reused. Every call replaces its content with a freshly inflated layout
        // and fresh listeners.
        if (dialog == null) {
            dialog = new Dialog(this);
        }
        final View bindMobileView = LayoutInflater.from(this)
                .inflate(R.layout.user_face_agreement, null);
        // Back presses and outside taps cannot close it; only the agreement button's cancel does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(bindMobileView);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.user_agreement_bg);
        // 获取屏幕宽、高用
        dm = getResources().getDisplayMetrics();
        RelativeLayout layout =
                (RelativeLayout) bindMobileView.findViewById(R.id.agreement_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The size is the screen minus fixed margins. For example, on a 1080 by 1920 px screen at
        // density 3, 26 dp is 78 px and 152 dp is 456 px, giving 1002 by 1464 px.
        params.width = dm.widthPixels - ConvertUtils.dp2px(26);
        params.height = dm.heightPixels - ConvertUtils.dp2px(152);
        layout.setLayoutParams(params);

        agreementBt = bindMobileView.findViewById(R.id.agreement_bt);

        WebView mWebView = (WebView) bindMobileView.findViewById(R.id.webview);
        mWebView.loadUrl("file:////android_asset/doc/service_face_protocol.html");
        mWebView.setVerticalScrollBarEnabled(false);

        agreementBt.setOnClickListener(v -> dialog.cancel());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture closes this page and reports RESULT_OK upward. Any other
        // result leaves the user here to try again.
        if (requestCode == REQ_FACE && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window if the page is
        // destroyed while the dialog is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected boolean showTitleBar() {
        // No base-class title bar is shown; the layout's own close icon finishes the page instead.
        return false;
    }

    @Override
    public String getPageName() {
        return "record_tips";
    }
}
