/*
 * Builds Retrofit services and caches the main RestService. Each service gets a fresh OkHttpClient
 * configured with a TLS socket factory and the platform's default trust manager,
 * TokenAuthenticator, header and logging interceptors, and fixed timeouts. Responses are converted
 * with CompatibilityGsonConverterFactory, and RxJava2 call adapting lets interface methods return
 * Observables.
 */
package com.baidu.adu.ogo.network;

import com.baidu.adu.ogo.network.interceptor.RetrofitHeaderInterceptor;
import com.baidu.adu.ogo.network.interceptor.RetrofitLogInterceptor;
import com.google.gson.Gson;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpUtils {

    private RestService mRestService;

    /**
     * The read timeout is 30 s and the connect timeout is 20 s, both given in milliseconds.
     */
    public static final long READ_TIMEOUT_MILLIS = 30000;
    public static final long CONNECT_TIMEOUT_MILLIS = 20000;

    private volatile static HttpUtils httpUtils;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static HttpUtils getInstance() {
        if (null == httpUtils) {
            synchronized (HttpUtils.class) {
                if (null == httpUtils) {
                    httpUtils = new HttpUtils();
                }
            }
        }
        return httpUtils;
    }

    /**
     * The base URL is read from NetManager only when the service is first built. After the
     * environment or a stored URL changes, clearRestService must be called, or the old host stays
     * in use.
     */
    public RestService getService() {
        if (null == mRestService) {
            mRestService = getService(NetManager.getEnvironmentInfo().getBaseUrl(), RestService.class);
        }
        return mRestService;
    }

    /**
     * Nothing is cached here: every call builds a new client and a new Retrofit instance for the
     * given base URL.
     */
    public <T> T getService(String baseUrl, Class<T> service) {

        OkHttpClient okHttpClient = getOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CompatibilityGsonConverterFactory.create(new Gson()))
                .build();
        return retrofit.create(service);
    }

    public void clearRestService() {
        mRestService = null;
    }

    /**
     * If the TLS factory or the trust manager throws one of the listed exceptions, it is printed
     * and null is returned.
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient client = null;
        try {
            // Application interceptors run in the order they are added, so the header interceptor
            // comes before the logging one.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(new TLSSocketFactory(), getDefaultTrustManager())
                    .authenticator(new TokenAuthenticator())
                    .addInterceptor(new RetrofitHeaderInterceptor())
                    .addInterceptor(new RetrofitLogInterceptor())

                    .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        return client;
    }

    // 使用系统默认的证书校验
    private X509TrustManager getDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore loads the platform's default CA certificates. The first
        // X509TrustManager found is used, and an exception is thrown if there is none.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

}
