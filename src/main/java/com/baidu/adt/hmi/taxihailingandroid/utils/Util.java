package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Shared helpers of the taxi module.
 */
public class Util {

    /**
     * Placeholder keys, like the app's other "YOUR_..." keys: the real ones are agreed with the
     * server. ENCRYPT_KEY must be 16 bytes (AES-128).
     */
    private static final String ENCRYPT_KEY = "YOUR_AES_KEY_16B";
    private static final String SIGN_KEY = "YOUR_APP_SIGN_KEY";

    private static Application application;

    public static void initApplication(Application app) {
        application = app;
    }

    /**
     * The application given to initApplication; a host that never calls it gets the running one.
     */
    public static Application getApplication() {
        if (application == null) {
            application = Utils.getApp();
        }
        return application;
    }

    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Logs a failed request and tells the user.
     */
    public static void showError(Throwable throwable) {
        HLog.e("request error: " + throwable);
        showToast("网络服务异常，请稍后重试");
    }

    public static boolean notLogin() {
        return TextUtils.isEmpty(LoginRepository.getInstance().getUserToken());
    }

    /**
     * AES/ECB/PKCS5 with ENCRYPT_KEY, as Base64 on one line. Null or empty text is returned as is.
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        byte[] encrypted = EncryptUtils.encryptAES(text.getBytes(StandardCharsets.UTF_8),
                ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES/ECB/PKCS5Padding", null);
        return encrypted == null ? "" : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Hides the middle four digits of a phone number, e.g. 13812345678 gives 138****5678. Numbers
     * shorter than 11 digits come back unchanged; null gives "".
     */
    public static String getEncryptPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Lower-case MD5 of the parameters sorted by key as k=v joined by "&", followed by SIGN_KEY.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(SIGN_KEY);
        return EncryptUtils.encryptMD5ToString(builder.toString()).toLowerCase();
    }

    /**
     * Adds the parameters, URL-encoded, to the query of url. Null values are left out.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Runs the action on the main thread after delay milliseconds.
     */
    public static Disposable delayToDo(long delay, Consumer<Long> action) {
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, throwable -> HLog.e("delayToDo error: " + throwable));
    }

    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setOnClick(View[] views, View.OnClickListener listener) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same city when both are non-empty and equal once "市" is dropped, e.g. "北京市" and "北京".
     */
    public static boolean compareCityName(String city1, String city2) {
        if (TextUtils.isEmpty(city1) || TextUtils.isEmpty(city2)) {
            return false;
        }
        return city1.replace("市", "").equals(city2.replace("市", ""));
    }

    public static boolean isInCity(List<OpenCityResponse.Data> cities, String cityName) {
        if (cities != null) {
            for (OpenCityResponse.Data city : cities) {
                if (compareCityName(city.getName(), cityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The centre marker picks the start station, which happens only before an order exists.
     */
    public static boolean checkShowCenterMarker(TaxiHailingStatus status) {
        return status == TaxiHailingStatus.INIT;
    }

    /**
     * Price text followed by a "元" at half the view's text size.
     */
    public static CharSequence formatPrice(TextView textView, String price) {
        SpannableString text = new SpannableString(price + "元");
        text.setSpan(new AbsoluteSizeSpan((int) (textView.getTextSize() / 2)), price.length(),
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Size as shown for the cache, e.g. 1572864 bytes gives "1.5M".
     */
    public static String convertSize(long size) {
        return CacheDataUtils.getFormatSize(Math.max(size, 0));
    }

    /**
     * Metres as "850米" below one kilometre and "1.2公里" from there on; negative gives "".
     */
    public static String convertDistance(int meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(java.util.Locale.US, "%.1f公里", meters / 1000f);
    }

    /**
     * Turns map search suggestions into fuzzy-search stations, with the distance from
     * userLatLng (metres in dis, km text in km). Suggestions without a position are left out.
     */
    public static ArrayList<StationInfo> convertStation(List<SuggestionResult.SuggestionInfo> suggestions,
                                                        LatLng userLatLng) {
        ArrayList<StationInfo> stations = new ArrayList<>();
        if (suggestions == null) {
            return stations;
        }
        for (SuggestionResult.SuggestionInfo info : suggestions) {
            LatLng position = info.getPt();
            if (position == null) {
                continue;
            }
            StationInfo station = new StationInfo();
            station.setName(info.getKey());
            station.setCity(info.getCity());
            station.setFuzzyAddress(info.getAddress());
            station.setFuzzySearch(true);
            station.setBdLat(String.valueOf(position.latitude));
            station.setBdLng(String.valueOf(position.longitude));
            if (userLatLng != null) {
                double distance = DistanceUtil.getDistance(userLatLng, position);
                station.setDis(distance);
                station.setKm(MapUtil.getKm(distance));
            }
            stations.add(station);
        }
        return stations;
    }

    public static String readAsset(String path) throws IOException {
        try (InputStream in = getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    public static String getCustomStyleFilePath(Context context, String fileName) {
        return MaasUtils.getCustomStyleFilePath(context, fileName);
    }

    public static boolean isNotificationEnabled(Context context) {
        return MaasUtils.isNotificationEnabled(context);
    }

    public static void startSystemNotice(Context context) {
        MaasUtils.startSystemNotice(context);
    }
}
