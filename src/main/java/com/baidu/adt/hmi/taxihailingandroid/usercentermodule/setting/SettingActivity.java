/*
 * Builds the settings screen: it shows the app version and cache size, sends each row tap to
 * another screen, web page, dialog or action, and runs a face-verification switch. The switch's
 * state comes from the FaceViewModel: onCreate registers observers on the status and delete
 * responses, then requests the status. Turning the switch on opens the face scan screen, and the
 * switch only shows on after a successful result; turning it off asks for confirmation and
 * requests deletion. The isIntercept flag marks setChecked calls made by code so the change
 * listener ignores them. Logout and account cancellation are refused while the launch extra says
 * an order is active.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.ChangeEnvActivity2;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update.UpdateManager;
import com.baidu.adu.ogo.utils.AppStoreUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.CacheDataUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.DialogUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the face scan screen; onActivityResult matches it before turning the switch
     * on.
     */
    public static final int REQ_FACE = 1;
    private TextView versionView;
    /**
     * Cache size text read in onCreate; it stays null if reading failed, and the clear-cache trace
     * reports it, so the trace gets the size from before clearing.
     */
    private String cacheSize;
    private TextView cacheView;


    /**
     * Read once from the "has_order" extra in onCreate and not refreshed while the screen is open;
     * logout and gotoCancel both check it.
     */
    private boolean hasOrder;//是否有正在进行的订单

    private CompoundButton cbFace;

    private FaceViewModel faceViewModel;

    /**
     * When true, the next call to checkAgree only resets it and returns, so a setChecked made by
     * code is not taken as a user toggle; it is set just before such calls.
     */
    private boolean isIntercept = false;

    /**
     * onCreate reads the flag back under the same "has_order" key, defaulting to false when
     * absent.
     */
    public static void startNewActivity(Context context, boolean hasOrder) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("has_order", hasOrder);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        hasOrder = getIntent().getBooleanExtra("has_order", false);

        versionView = (TextView) findViewById(R.id.version_value);
        // A pending update turns the version label into a red badge; setVersionInfo later restores
        // the plain style.
        if (UpdateManager.getInstance().hasNewVersion()) {
            versionView.setText("有新版本");
            versionView.setTextColor(Color.WHITE);
            versionView.setTextSize(11);
            versionView.setBackgroundResource(R.drawable.red_circle);
        } else {
            setVersionInfo();
        }

        // The environment row is hidden, so its click branch cannot be reached from this screen.
        findViewById(R.id.change_env).setVisibility(View.GONE);

        cacheView = findViewById(R.id.cache_value);
        // If measuring the cache throws, the label keeps its layout text.
        try {
            cacheSize = CacheDataUtils.getTotalCacheSize(this);
            cacheView.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.about_us_box).setOnClickListener(this);
        findViewById(R.id.version_box).setOnClickListener(this);
        findViewById(R.id.cache_box).setOnClickListener(this);
        findViewById(R.id.notification_box).setOnClickListener(this);
        findViewById(R.id.language_box).setOnClickListener(this);
        findViewById(R.id.protocol_box).setOnClickListener(this);
        findViewById(R.id.avoidpwd_box).setOnClickListener(this);
        findViewById(R.id.brush_face_box).setOnClickListener(this);
        findViewById(R.id.comment_box).setOnClickListener(this);
        findViewById(R.id.reset_box).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.privacy_box).setOnClickListener(this);
        findViewById(R.id.notice_box).setOnClickListener(this);
        findViewById(R.id.change_env).setOnClickListener(this);

        cbFace = (CompoundButton) findViewById(R.id.sb_face);
        // With state saving off, Android does not restore the checked state on recreation, which
        // would fire the listener and open the scan screen or dialog; the server status sets the
        // switch instead.
        cbFace.setSaveEnabled(false);
        cbFace.setOnCheckedChangeListener((buttonView, isChecked) -> checkAgree(isChecked));

        faceViewModel = ViewModelProviders.of(this, new FaceViewModelFactory()).get(FaceViewModel.class);

        // Only a response with code 0 and data changes the switch; status 1 means face
        // verification is on, and isIntercept is set first so checking it does not start a scan.
        faceViewModel.getFaceStatus().observe(this, response -> {
            if (response != null && response.getCode() == 0 && response.data != null) {
                if (response.data.getStatus() == 1) {
                    isIntercept = true;
                    cbFace.setChecked(true);
                } else {
                    cbFace.setChecked(false);
                }
            }
        });

        faceViewModel.getDeleteResp().observe(this,
                response -> {
                    // Codes 0 and 100 both count as a successful close; any other code, or a null
                    // response, puts the switch back on without reacting to it.
                    if (response != null && (response.getCode() == 0 || response.getCode() == 100)) {
                        ToastUtils.showShort("关闭成功");
                    } else {
                        ToastUtils.showShort("网络错误");
                        isIntercept = true;
                        cbFace.setChecked(true);
                    }
                });

        // Sent after both observers are registered, so the response reaches them.
        faceViewModel.reqFaceStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Called by the switch listener. Example: the user turns it on; the code turns it back off,
     * and isIntercept makes the listener skip that change. It then opens the scan screen, and only
     * a RESULT_OK there turns the switch on.
     */
    public void checkAgree(boolean isChecked) {
        if (isIntercept) {
            isIntercept = false;
            return;
        }
        if (isChecked) {
            isIntercept = true;
            cbFace.setChecked(false);
            Intent intent = new Intent(this, ScanFaceHintActivity.class);
            startActivityForResult(intent, REQ_FACE);
            // Reset again so the flag is left false whether or not the setChecked above reached
            // the listener.
            isIntercept = false;
        } else {
            //需要弹框提示
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //设置title
            builder.setTitle("您确定关闭刷脸认证吗？");
            builder.setMessage("关闭后，您乘车时将无法采用刷脸进行身份验证；重新开启需要重新完成人脸录入");
            // Confirming requests deletion and leaves the switch off; the delete observer puts it
            // back on if deletion fails.
            builder.setPositiveButton("确定", (dialog, which) -> {
                dialog.cancel();
                faceViewModel.reqDeleteFace();
            }).setNegativeButton("取消", (dialog, which) -> {
                dialog.cancel();
                isIntercept = true;
                cbFace.setChecked(true);
            });
            builder.show();
        }


    }

    /**
     * Undoes the red badge from onCreate and shows the app version name prefixed with "v" in grey.
     */
    private void setVersionInfo() {
        String versionText = "v" + AppUtils.getAppVersionName();
        versionView.setText(versionText);
        versionView.setTextSize(14);
        versionView.setBackground(null);
        versionView.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avoidpwd_box) {
            startActivity(new Intent(SettingActivity.this, AvoidpwdActivity.class));
        } else if (id == R.id.about_us_box) {
            WebViewActivity.startNewActivity(SettingActivity.this, "关于我们", NetManager.getH5Url() + "about.html");
            TraceLog.id("dutaxi_click_about us").report();
        } else if (id == R.id.version_box) {
            // When no update exists, onNoNew shows a toast and clears the badge; errors are
            // ignored.
            UpdateManager.getInstance()
                    .check(true, new UpdateManager.NoNewVersionCallback() {
                        @Override
                        public void onNoNew() {
                            Util.showToast("已是最新版本");
                            setVersionInfo();
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else if (id == R.id.cache_box) {
            DialogUtils.getConfirmDialog(SettingActivity.this, "确定清理缓存？",
                    null, "取消", "确定", (dialog, which) -> {
                        CacheDataUtils.clearAllCache(SettingActivity.this);
                        Util.showToast("清理完成");
                        // After clearing, the label shows only the formatted length of the log
                        // directory rather than a recomputed total cache size.
                        cacheView.setText(Util.convertSize(FileUtils.getLength(HLog.getLogDir())));
                        // cacheSize still holds the value read in onCreate, so the trace reports
                        // the size before clearing.
                        TraceLog.id("dutaxi_click_clear cache").add("size", cacheSize).report();
                    });
        } else if (id == R.id.notification_box) {
            NotificationActivity.startNewActivity(this);
        } else if (id == R.id.protocol_box) {
            WebViewActivity.startNewActivity(SettingActivity.this, "法律条款及用户服务协议", NetManager.getH5Url() + "service.html");
            TraceLog.id("dutaxi_click_articles of law").report();
        } else if (id == R.id.privacy_box) {
            WebViewActivity.startNewActivity(SettingActivity.this, "用户隐私政策", NetManager.getH5Url() + "privacy.html");
            TraceLog.id("dutaxi_click_privacy").report();
        } else if (id == R.id.comment_box) {
            // A null intent means no app store can open this package, so the user gets a toast and
            // nothing starts.
            Intent intent = AppStoreUtils.getAppStoreIntent(AppUtils.getAppPackageName());
            if (intent == null) {
                Util.showToast("未找到可用的应用商店，请确认您是否正确安装应用商店");
                return;
            }
            startActivity(intent);
        } else if (id == R.id.reset_box) {
            gotoCancel();
        } else if (id == R.id.notice_box) {
            // The stored user key and sign are appended as query parameters of the notice page.
            String userKey = SPUtils.getInstance().getString(MainConstant.KEY_USER_KEY);
            String userSign = SPUtils.getInstance().getString(MainConstant.KEY_USER_SIGN);
            WebViewActivity.startNewActivity(this, "自动驾驶测试告知书",
                    NetManager.getH5Url() + "tell.html?app_k=" + userKey + "&app_s=" + userSign
                            + "&platform=android&app_name=apolloone");
        } else if (id == R.id.tv_logout) {
            // Confirming only calls logout, which still refuses while an order is ongoing.
            DialogUtils.getConfirmDialog(SettingActivity.this,
                    "确定退出登录？",
                    "", "取消", "确定",
                    (dialog, which) -> logout());
        } else if (id == R.id.change_env) {
            startActivity(new Intent(SettingActivity.this, ChangeEnvActivity2.class));
        }
    }

    /**
     * Blocks account cancellation while hasOrder is set; otherwise hands off to the LoginManager
     * account center.
     */
    private void gotoCancel() {
        if (hasOrder) {
            Util.showToast("您当前有正在进行的订单，请结束后再注销账号");
            return;
        }
        LoginManager.getInstance().gotoAccountCenter();
    }

    /**
     * Reports the trace, removes "key_is_information" from preferences, logs out through
     * LoginManager and closes this screen; none of this happens while an order is ongoing.
     */
    private void logout() {
        if (hasOrder) {
            Util.showToast("您当前有正在进行的订单，请结束后再退出登录");
            return;
        }
        TraceLog.id("dutaxi_click_sign_out").report();
        Util.showToast("退出登录成功");
        SPUtils.getInstance().remove("key_is_information");
        LoginManager.logout();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan turns the switch on; a cancelled scan leaves it off, as
        // checkAgree set it.
        if (REQ_FACE == requestCode && RESULT_OK == resultCode) {
            isIntercept = true;
            cbFace.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the UpdateManager singleton, which was handed a callback holding this activity
        // in the version check.
        UpdateManager.getInstance().onDestory();
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}
