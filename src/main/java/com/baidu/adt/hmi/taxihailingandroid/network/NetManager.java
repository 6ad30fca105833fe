/*
 * Builds and caches the app's Retrofit services on a process-wide instance, all sharing one OkHttp
 * client. At send time the client adds platform, channel, device, version and login-token headers
 * to each request. It logs full bodies with the Authorization header masked, and uses
 * TLSSocketFactory with the platform trust store. Base URLs and the channel are kept in SPUtils
 * preferences. setBaseUrl stores new URLs and replaces the instance, so every service is rebuilt
 * against them on its next lookup.
 */
package com.baidu.adt.hmi.taxihailingandroid.network;

import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.network.TLSSocketFactory;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.android.common.util.DeviceId;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetManager {
    public static final String MOCK_ENDPOINT = "http://203.0.113.10:8080";
    public static final String SP_KEY_CHANNEL = "sp_key_channel";
    public static final String SP_KEY_URL = "sp_key_url";
    public static final String SP_KEY_OP_URL = "sp_key_op_url";
    public static final String SP_KEY_H5_URL = "sp_key_h5_url";
    /**
     * A stored URL takes priority; an empty or missing one falls back to the built-in default.
     */
    public static String getBaseUrl() {
        String url = SPUtils.getInstance().getString(SP_KEY_URL);
        return !TextUtils.isEmpty(url)?url:"https://taxi.example";
    }

    public static String getBaseOpUrl() {
        String url = SPUtils.getInstance().getString(SP_KEY_OP_URL);
        return !TextUtils.isEmpty(url)?url:"https://taxi.example";
    }

    public static String getH5Url() {
        String url = SPUtils.getInstance().getString(SP_KEY_H5_URL);
        return !TextUtils.isEmpty(url)?url:"https://taxi.example/mobile/";
    }

    /**
     * The true flag commits each write before the instance is replaced, so the next getService or
     * getOpService builds with the new URLs.
     */
    public static void setBaseUrl(String normalUrl, String opUrl, String h5Url) {
        SPUtils.getInstance().put(SP_KEY_URL, normalUrl, true);
        SPUtils.getInstance().put(SP_KEY_OP_URL, opUrl, true);
        SPUtils.getInstance().put(SP_KEY_H5_URL, h5Url, true);
        sInstance = new NetManager();
    }

    private OkHttpClient client;
    private RestService mRestService;
    private RestService mMockRestService;
    private RestService mOPRestService;
    public static final long CONNECT_TIMEOUT_MILLIS = 20 * 1000L;
    public static final long READ_TIMEOUT_MILLIS = 30 * 1000L;
    /**
     * Created lazily by the service getters and replaced by setBaseUrl; each instance has its own
     * client and its own service caches.
     */
    private static NetManager sInstance;
    /**
     * Marks an unset channel in preferences; getChannel returns 3 in that case.
     */
    public static final int CHANNEL_NONE = -1;

    public static int getChannel() {
        int channel = SPUtils.getInstance().getInt(SP_KEY_CHANNEL, CHANNEL_NONE);
        return channel != CHANNEL_NONE ? channel : 3;
    }

    public static void setChannel(int channel) {
        SPUtils.getInstance().put(SP_KEY_CHANNEL, channel, true);
    }


    /**
     * Creates the instance if needed, then builds the service against getBaseUrl once and caches
     * it. A stored URL change reaches this service only through setBaseUrl replacing the instance.
     */
    public static RestService getService() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        if (sInstance.mRestService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(sInstance.client)
                    .baseUrl(getBaseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CompatibilityGsonConverterFactory.create(new Gson()))
                    .build();
            sInstance.mRestService = retrofit.create(RestService.class);
        }
        return sInstance.mRestService;
    }

    /**
     * Same caching as getService, but always against MOCK_ENDPOINT whatever URLs are stored.
     */
    public static RestService getMockService() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        if (sInstance.mMockRestService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(sInstance.client)
                    .baseUrl(MOCK_ENDPOINT)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CompatibilityGsonConverterFactory.create(new Gson()))
                    .build();
            sInstance.mMockRestService = retrofit.create(RestService.class);
        }
        return sInstance.mMockRestService;
    }
    /**
     * Same caching pattern, built against getBaseOpUrl.
     */
    public static RestService getOpService() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        if (sInstance.mOPRestService == null) {
            sInstance.mOPRestService = new Retrofit.Builder()
                    .client(sInstance.client)
                    .baseUrl(getBaseOpUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CompatibilityGsonConverterFactory.create(new Gson()))
                    .build().create(RestService.class);
        }
        return sInstance.mOPRestService;
    }

    public NetManager() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Sends OkHttp's log lines to HLog at info level.
        HttpLoggingInterceptor.Logger logger = message -> HLog.i(message);

        // This will print logs to logcat
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level logs the headers and full bodies of every request and response; only
        // Authorization is masked.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization");
        try {
            // Platform default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The cast relies on the default factory, initialised with a null keystore, returning
            // an X509 manager over the system certificates first.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // OkHttp asks TokenAuthenticator for a retry request when a response demands
            // authentication. The logging interceptor is added after the header interceptor, so
            // logged requests include the added headers.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(new TLSSocketFactory(), trustManager)
                    .authenticator(new TokenAuthenticator())
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // header() replaces any value a service method set under these names.
                        // Channel and token are read for each request, so changes apply without
                        // rebuilding the client.
                        Request.Builder builder = request.newBuilder().header("platform", "android")
                                .header("channel", ""+getChannel())
                                .header("cuid", DeviceId.getCUID(AppRuntime.getAppContext()))
                                .header("app_version", AppUtils.getAppVersionName())
                                .header("app_version_code", AppUtils.getAppVersionCode() + "")
                                .header("Content-Type", "application/x-www-form-urlencoded")
                                ;
                        // Authorization is added only when a login token exists; before login,
                        // requests go out without it.
                        if (!TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken())) {
                            builder.addHeader("Authorization",  LoginRepository.getInstance().getLoginToken());
                        }
                        // Rebuilds with the original method and body, so only the headers change.
                        Request build = builder.method(request.method(), request.body()).build();
                        return chain.proceed(build);
                    })
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // On a TLS setup failure the exception is only printed, and the client field stays
            // unset.
            e.printStackTrace();
        }
    }

    /**
     * Callback pair that receives either a parsed BaseResponse or an error message.
     */
    public interface HttpListener {
        void onSuccess(BaseResponse response);
        void onFailed(String errorMsg);
    }
}
