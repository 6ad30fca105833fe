/*
 * Runs the liveness capture screen and, once a capture completes, uploads one captured face image
 * to the URL given to start, then shows success or offers retry and cancel. start puts the init
 * type, Authorization value and URL into the Intent, and onCreate hands permissions and SDK init
 * to PermissionAndSDKInitManager, whose onEnd callback runs init. A completed OK status shows the
 * upload panel, and saveImage posts the image with OkHttp on a background thread. Network
 * callbacks reach the UI only through handler, and isUploadSuccess, set after a good upload, lets
 * onBackPressed still report RESULT_OK.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.adu.ogo.network.TLSSocketFactory;
import com.baidu.idl.face.platform.ui.widget.TimeoutDialog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 实现app的所在的称为所需要的界面
 */
public class AppLivenessActivity extends FaceLivenessActivity implements PermissionAndSDKInitManager.Listener {
    /**
     * Intent extra key for the upload URL; saveImage reads it for every request.
     */
    public static final String REQ_URL = "req_url";
    /**
     * Intent extra key whose value is sent unchanged as the Authorization header of the upload.
     */
    public static final String REQ_HEAD = "req_header";

    private PermissionAndSDKInitManager permissionAndSDKInitManager;
    /**
     * Set only by uploadSuccess and read only by onBackPressed.
     */
    private boolean isUploadSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_liveness_app);
        permissionAndSDKInitManager = new PermissionAndSDKInitManager(this, this);
        permissionAndSDKInitManager.actOnCreate();
        // Created on the UI thread, so it is bound to the main looper and OkHttp callbacks can run
        // UI code through it. It stays null until this line, so it must exist before saveImage's
        // callbacks post to it.
        handler = new Handler();
    }

    /**
     * The caller gets RESULT_OK from the confirm button or from back after a good upload, and
     * RESULT_CANCELED from either cancel button.
     */
    public static void start(Activity from, PermissionAndSDKInitManager.InitType type, int requestCode, String header, String url) {
        Intent intent = new Intent(from, AppLivenessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra(REQ_HEAD, header);
        intent.putExtra(REQ_URL, url);
        from.startActivityForResult(intent, requestCode);
    }


    public Handler handler;

    @Override
    // 根据不同的结果回调字符串，查看当前错误码和状态
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        // Only OK together with mIsCompletion moves to the upload panel; the three timeout
        // statuses open the retry dialog, and every other status does nothing beyond the
        // superclass handling.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            refreshUiStatusToUpload();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // 活体检测超时操作
            showMessageDialog();
        }
    }

    /**
     * Hides the confirm button so the screen cannot return RESULT_OK while the upload result is
     * still pending.
     */
    public void refreshUiStatusToUpload() {
        findViewById(R.id.ll_upload_face).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_load_tip)).setText("人脸采集中…");
        ((ImageView) findViewById(R.id.tv_load_image)).setImageResource(R.drawable.img_face_upload);
        findViewById(R.id.tv_confirm).setVisibility(View.INVISIBLE);
    }

    private void uploadSuccess() {
        isUploadSuccess = true;
        refreshSuccessUi();
    }

    /**
     * Left empty; the success view is shown by refreshSuccessUi once the upload reports success.
     */
    @Override
    public void onRefreshSuccessView(boolean success) {
    }

    public void refreshSuccessUi() {
        findViewById(R.id.ll_upload_face).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_load_tip)).setText("人脸采集成功");
        ((ImageView) findViewById(R.id.tv_load_image)).setImageResource(R.drawable.img_face_success);
        findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
        // The listener is set only here, after a good upload, so confirm always returns RESULT_OK.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }


    /**
     * 判断网络是否已连接
     *
     * @return true:已连接；false:未连接
     */
    public boolean isConnected() {
        // A missing ConnectivityManager and no active network both give null and count as not
        // connected.
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取当前激活状态的网络信息
     *
     * @return NetworkInfo
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager col = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (col == null) {
            return null;
        }
        return col.getActiveNetworkInfo();
    }

    private void uploadFail() {
        // The result is posted from a network callback and may arrive after the activity has begun
        // finishing; returning here keeps a dialog from being shown on a closing window.
        if (isFinishing()) {
            return;
        }
        // No network offers only a retry; otherwise the positive button closes with
        // RESULT_CANCELED and the negative one retries. Both dialogs are non-cancelable, so one
        // button must be pressed.
        if (!isConnected()) {
            new AlertDialog.Builder(this)
                    .setTitle("当前无网络")
                    .setMessage("请检测当前网络状态")
                    .setPositiveButton("好的",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    resetStrategy();
                                }
                            }).setCancelable(false).create().show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle("人脸采集失败")
                    .setMessage("请尝试重新录入");
            dialog.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
            dialog.setNegativeButton("重试",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            resetStrategy();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    /**
     * Hides the upload panel and resets the current strategy before dropping its reference, since
     * it cannot be reached afterwards. Clearing mIsCompletion means a later OK status reaches
     * refreshUiStatusToUpload only after the inherited code sets that flag again.
     */
    private void resetStrategy() {
        findViewById(R.id.ll_upload_face).setVisibility(View.GONE);
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
        }
        mIsCompletion = false;
        mILivenessStrategy = null;
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not see the success.
        if (isUploadSuccess) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 显示弹出框提示
     */
    private void showMessageDialog() {
        new TimeoutDialog.Builder(this)
                .setNegativeButtonClickListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        })
                .setPositiveButtonClickListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                resetStrategy();
                            }
                        }).create(false).show();
    }


    @Override
    protected void onRefreshTipsView(boolean errorCode, String message) {
        // An empty or null message leaves the current tip text and background as they are.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mTipsTopView.setText(message);
        // Error tips get a red background and all other tips a blue one.
        if (errorCode) {
            mTipsTopView.setBackgroundResource(R.drawable.bg_red_tip);
        } else {
            mTipsTopView.setBackgroundResource(R.drawable.bg_blue_tip);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the grant results so the manager can continue; its onEnd callback then starts
        // init.
        permissionAndSDKInitManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onEnd() {
        init();
    }

    /**
     * 获取系统默认的证书信任管理器
     */
    private static X509TrustManager systemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager");
    }

    @Override
    protected void saveImage(HashMap<String, String> base64ImageMap) {
        // The key is chosen like this: if src_0 has a value it is used, otherwise the last key in
        // HashMap iteration order is used, and that order is unspecified. Example: a map with only
        // best_0 and best_1 may give either key. An empty map keeps src_0, so null is passed to
        // base64ToBitmap.
        String first = "src_0";
        if (null == base64ImageMap.get(first)) {
            // 没有src_0时取遍历到的最后一个key
            for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
                first = entry.getKey();
            }
        }
        Bitmap bitmap = base64ToBitmap(base64ImageMap.get(first));
        if (bitmap != null) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), bos.toByteArray());
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("file", "face.jpg", fileBody);
            builder.setType(MultipartBody.FORM);
            MultipartBody multipartBody = builder.build();
            try {
                // A new client is built for each upload. enqueue returns at once and runs the
                // callbacks on an OkHttp worker thread, which is why every result goes through
                // handler.post.
                new OkHttpClient.Builder()
                        .sslSocketFactory(new TLSSocketFactory(), systemTrustManager()).build()
                        .newCall(new Request.Builder()
                                .url(getIntent().getStringExtra(REQ_URL))
                                .post(multipartBody).header("Authorization", getIntent().getStringExtra(REQ_HEAD))
                                .build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            handler.post(() -> {
                                uploadFail();
                            });
                            bos.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        boolean success = false;
                        // The upload counts as a success only when all of these hold: HTTP 2xx, a
                        // non-empty body, JSON that Gson parses into UploadResp, and code 0 or
                        // 101. Example: {"code":101} gives success, while HTTP 200 with {"code":5}
                        // or a non-JSON body gives failure, because parse errors are caught and
                        // success stays false.
                        if (null != response && response.isSuccessful() && null != response.body()) {
                            String responseStr = "";
                            try {
                                responseStr = response.body().string();
                            } catch (Exception ignore) {

                            }
                            if (!TextUtils.isEmpty(responseStr)) {
                                Gson gson = new Gson();
                                try {
                                    UploadResp uploadResp = gson.fromJson(responseStr, UploadResp.class);
                                    success = uploadResp != null
                                            && (uploadResp.getCode() == 0 || uploadResp.getCode() == 101);
                                } catch (Exception ignore) {

                                }
                            }
                        }
                        if (!success) {
                            handler.post(() -> {
                                uploadFail();
                            });
                        } else {
                            handler.post(() -> {
                                uploadSuccess();
                            });
                        }
                        bos.close();
                    }
                });
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
                handler.post(() -> {
                    uploadFail();
                });
            }
        } else {
            handler.post(() -> {
                uploadFail();
            });
        }
    }


    /**
     * Gson fills code and msg from the JSON fields with the same names. A response without code
     * leaves it at 0, which the check in onResponse accepts.
     */
    public static class UploadResp {
        int code;
        String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
