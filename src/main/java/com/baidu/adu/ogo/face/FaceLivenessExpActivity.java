/*
 * Extends the SDK's liveness screen to upload the captured face. When detection completes with OK,
 * it switches the UI to an uploading state, picks the highest-scoring best image and posts it as a
 * multipart PNG to the user_face endpoint with the login token. The OkHttp callbacks run off the
 * main thread, so all of their UI changes go through handler, which onCreate creates on the main
 * thread. Success shows a confirm button that ends with RESULT_OK. Failure opens a dialog whose
 * retry resets the inherited liveness strategy; when online, its other button ends with
 * RESULT_CANCELED.
 */
package com.baidu.adu.ogo.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.adu.ogo.network.TLSSocketFactory;
import com.baidu.adu.ogo.network.response.BaseResponse;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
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

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    public Handler handler;
    private LottieAnimationView lottieView;
    private View loadingContainer;
    private TextView tipView;
    private View confirmBtn;
    /**
     * Set only in uploadSuccess, on the main thread; onBackPressed reads it to decide whether to
     * report RESULT_OK.
     */
    private boolean isUploadSuccess = false;

    /**
     * resultCode is passed as the request code, so the caller gets it back in onActivityResult.
     */
    public static void start(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread so callbacks from the network thread can post UI work back to
        // it; handler is null until onCreate runs.
        handler = new Handler();
        lottieView = findViewById(R.id.tv_load_image);
        loadingContainer = findViewById(R.id.ll_upload_face);
        tipView = findViewById(R.id.tv_load_tip);
        tipView.setText("\u4eba\u8138\u91c7\u96c6\u4e2d");
        confirmBtn = findViewById(R.id.tv_confirm);
        // Confirming ends the screen with RESULT_OK for the caller.
        confirmBtn.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * 活体检测的回掉，获得检测结果
     *
     * @param status    人脸检测结果 ok 成功
     * @param message   人脸检测结果描述
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> base64BestImageMap,
                                     int liveness) {
        super.onLivenessCompletion(status, message, base64ImageMap, base64BestImageMap, liveness);
        // The upload starts only when the SDK reports OK and the inherited mIsCompletion flag is
        // set. A timeout instead pauses the screen, and any other status is left to the base
        // class.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            refreshUiStatusToUpload();
            getBestImage(base64ImageMap, base64BestImageMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            showMessageDialog();
        }
    }

    private void getBestImage(HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> base64BestImageMap) {
        if (base64ImageMap != null && base64ImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> obj1,
                                   Map.Entry<String, ImageInfo> obj2) {
                    String videoImageScore1 = obj1.getKey().split("_")[2];
                    String videoImageScore2 = obj2.getKey().split("_")[2];
                    return Float.valueOf(videoImageScore2).compareTo(Float.valueOf(videoImageScore1));
                }
            });
        }
        String imageBest = null;
        if (base64BestImageMap != null && base64BestImageMap.size() > 0) {

            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64BestImageMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> obj1,
                                   Map.Entry<String, ImageInfo> obj2) {
                    // Keys are split on underscores and the third part is parsed as the score, so
                    // a key with fewer than three parts, or a non-numeric third part, throws.
                    // Comparing score2 to score1 sorts in descending order; for example, scores
                    // 0.9 and 0.7 put the 0.9 entry first.
                    String videoImageScore1 = obj1.getKey().split("_")[2];
                    String videoImageScore2 = obj2.getKey().split("_")[2];
                    return Float.valueOf(videoImageScore2).compareTo(Float.valueOf(videoImageScore1));
                }
            });

            // After the descending sort, the first entry has the highest score; its base64 image
            // is what gets uploaded.
            Map.Entry<String, ImageInfo> bestEntry = list.get(0);
            imageBest = bestEntry.getValue().getBase64();
        }
        // imageBest stays null when the best-image map is null or empty and is still passed on;
        // uploadImage treats a null bitmap as a failed upload.
        Bitmap myBitmap = base64ToBitmap(imageBest);
        uploadImage(myBitmap);
    }

    /**
     * 上传人脸
     */
    public void uploadImage(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 has no effect on lossless PNG. The bytes are held in memory in bos,
            // which the callbacks close once a response or failure arrives.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/png"), bos.toByteArray());
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.addFormDataPart("file", "face.jpg", imgBody);
            multipartBodyBuilder.setType(MultipartBody.FORM);
            RequestBody requestBody = multipartBodyBuilder.build();
            OkHttpClient httpClient = null;
            try {
                // TLSSocketFactory is paired with the platform's default X509 trust manager. If
                // building either throws one of the three caught exceptions, the failure dialog is
                // posted and no request is sent.
                httpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(new TLSSocketFactory(), defaultTrustManager())
                        .build();
                Call call = httpClient.newCall(new Request.Builder()
                        .url(NetManager.getEnvironmentInfo().getBaseUrl() + "/operation/api/app/v1/user_face")
                        .post(requestBody)
                        .header("Authorization", LoginManager.getInstance().getToken())
                        .build());
                // enqueue runs the request asynchronously, so this method returns at once and the
                // callbacks run on an OkHttp worker thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            handler.post(() -> uploadFail());
                            bos.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        boolean isUploadSuc = false;
                        // A reply counts as success only when HTTP succeeds, the body parses as a
                        // BaseResponse and its code is 0 or 101. Any read or parse exception is
                        // printed and leaves the flag false.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            String result = "";
                            try {
                                result = response.body().string();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(result)) {
                                BaseResponse response1 = null;
                                try {
                                    response1 = new Gson().fromJson(result, BaseResponse.class);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                if (response1 != null && (response1.getCode() == 0 || response1.getCode() == 101)) {
                                    isUploadSuc = true;
                                }
                            }
                        }
                        if (!isUploadSuc) {
                            handler.post(() -> uploadFail());
                        } else {
                            handler.post(() -> uploadSuccess());
                        }
                        bos.close();
                    }
                });
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
                handler.post(() -> uploadFail());
            }
        } else {
            handler.post(() -> uploadFail());
        }
    }

    /**
     * 系统默认的证书校验
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        // The first X509TrustManager found is returned; if there is none, NoSuchAlgorithmException
        // is thrown, which uploadImage catches.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    private void uploadSuccess() {
        isUploadSuccess = true;
        refreshSuccessUi();
    }

    public void refreshUiStatusToUpload() {
        loadingContainer.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.INVISIBLE);
        // The animation loops over only the first 35 percent of its progress while the upload
        // runs.
        lottieView.loop(true);
        lottieView.playAnimation();
        lottieView.setMaxProgress(0.35f);
    }

    public void refreshSuccessUi() {
        loadingContainer.setVisibility(View.VISIBLE);
        tipView.setText("\u4eba\u8138\u91c7\u96c6\u6210\u529f");
        // Shows a static success image in the Lottie view, stops looping and lifts the progress
        // cap to the full range.
        lottieView.setImageResource(R.drawable.img_face_success);
        confirmBtn.setVisibility(View.VISIBLE);
        lottieView.loop(false);
        lottieView.setMaxProgress(1f);
    }


    private void uploadFail() {
        // Skips the dialog if the activity is already finishing, because the posted callback can
        // arrive after the screen has closed.
        if (isFinishing()) {
            return;
        }
        // With no network, the only choice is retry. Otherwise the negative button retries and the
        // positive one ends the screen with RESULT_CANCELED. Both dialogs are non-cancelable, so
        // one of their buttons must be pressed.
        if (!isConnected()) {
            new AlertDialog.Builder(this).setTitle("\u5f53\u524d\u65e0\u7f51\u7edc").setMessage("\u8bf7\u68c0\u6d4b\u5f53\u524d\u7f51\u7edc\u72b6\u6001")
                    .setPositiveButton("\u597d\u7684", (dialog, which) -> {
                        dialog.cancel();
                        resetStrategy();
                    }).setCancelable(false).create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u4eba\u8138\u91c7\u96c6\u5931\u8d25").setMessage("\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u5f55\u5165");
            builder.setPositiveButton("\u53d6\u6d88", (dialog, which) -> {
                dialog.cancel();
                setResult(RESULT_CANCELED);
                finish();
            });
            builder.setNegativeButton("\u91cd\u8bd5", (dialog, which) -> {
                dialog.cancel();
                resetStrategy();
            }).setCancelable(false).create().show();
        }

    }

    private void resetStrategy() {
        // Resets and drops the inherited strategy and clears mIsCompletion, which
        // onLivenessCompletion requires before it uploads.
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
        }
        mIsCompletion = false;
        mILivenessStrategy = null;
    }

    /**
     * 检测超时后暂停
     */
    private void showMessageDialog() {
        onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 检查网络是否可用
     */
    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    /**
     * 网络模块
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void onBackPressed() {
        // Only a finished upload reports RESULT_OK on back; otherwise any result already set, or
        // the default RESULT_CANCELED, is kept.
        if (isUploadSuccess) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

}
