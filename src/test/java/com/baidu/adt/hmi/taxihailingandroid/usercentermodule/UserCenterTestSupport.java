package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;
import localbackend.PaidOrders;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Shared fixture of the user centre tests: the local backend, a signed-in user and seeded trips. */
public final class UserCenterTestSupport {

    private UserCenterTestSupport() {
    }

    public static LocalBackend startBackend() throws Exception {
        LoginManager.logout();
        LocalBackend backend = TaxiTestBackend.start();
        return backend;
    }

    /** Signs in through the app's passport_login call and stores the token as the app does. */
    public static String login(String bduss) {
        LoginResponse resp = NetManager.getService().passportLogin(bduss).blockingFirst();
        LoginRepository.getInstance().saveLoginInfo(resp.getData().getToken(), resp.getData().getPhoneNum());
        return resp.getData().getToken();
    }

    /** Books a Beijing trip, walks it through dispatch and settles it paid: it ends waiting for a rating (47). */
    public static String seedPaidTrip(LocalBackend backend, String token) throws Exception {
        JsonObject submit = call(backend, token, "POST", "/operation/api/orders/order_submit/",
                new FormBody.Builder().add("start_station_id", "S1001").add("end_station_id", "S1002")
                        .add("passenger_num", "1").build());
        String orderNo = submit.getAsJsonObject("data").get("order_no").getAsString();
        for (int i = 0; i < 20; i++) {
            JsonObject detail = call(backend, token, "GET", "/operation/api/orders/order_detail/?order_no=" + orderNo, null);
            if ("46".equals(detail.getAsJsonObject("data").get("status").getAsString())) {
                break;
            }
        }
        PaidOrders.settle(backend, orderNo);
        return orderNo;
    }

    public static JsonObject call(LocalBackend backend, String token, String method, String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(backend.getBaseUrl() + path).header("Authorization", token)
                .method(method, body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after about ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
