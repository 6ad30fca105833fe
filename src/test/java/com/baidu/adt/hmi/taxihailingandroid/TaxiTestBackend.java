package com.baidu.adt.hmi.taxihailingandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.OgoFlowTestSupport;
import com.baidu.adu.ogo.network.HttpUtils;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.baidu.location.LocationClient;
import com.baidu.sapi2.PassportLoginActivity;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

/** Test support: the local backend replacement, a passport login through the app, and waiting for replies. */
public final class TaxiTestBackend {

    private TaxiTestBackend() {
    }

    /**
     * Starts the backend on a free port and points both network stacks at it, dropping the
     * services they built for an earlier test's backend, as the environment switch does.
     */
    public static LocalBackend start() throws Exception {
        LocalBackend backend = LocalBackend.start(0);
        LocalBackend.pointAppAt(backend.getBaseUrl());
        NetManager.setBaseUrl(backend.getBaseUrl(), backend.getBaseUrl(), backend.getBaseUrl() + "/mobile/");
        HttpUtils.getInstance().clearRestService();
        return backend;
    }

    /** Signs in through LoginRepository.validPassport and stores the token the way LoginManager does. */
    public static void login(String bduss) {
        AtomicReference<BaseResponse> reply = new AtomicReference<>();
        LoginRepository.getInstance().validPassport(bduss, new NetManager.HttpListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                reply.set(response);
            }

            @Override
            public void onFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> reply.get() != null);
        LoginResponse.LoginData data = ((LoginResponse) reply.get()).getData();
        LoginRepository.getInstance().saveLoginInfo(data.getToken(), data.getPhoneNum());
    }

    /**
     * Opens the passport page (with this listener, not one an earlier screen left waiting), types the
     * phone number there and signs in with the session it gives, as {@link #login}.
     */
    public static void signIn(String phone) {
        PassportSDK.getInstance().startLogin(RuntimeEnvironment.getApplication(), new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult result) {
            }

            @Override
            public void onFailure(WebAuthResult result) {
            }
        }, new WebLoginDTO());
        OgoFlowTestSupport.signInOnPassportPage(OgoFlowTestSupport.nextStartedOf(PassportLoginActivity.class), phone);
        login(SapiAccountManager.getInstance().getSession().bduss);
    }

    /**
     * Puts the phone at the point: sets the location stand-in's position and lets the app's shared
     * location client (ChildModuleLocationUtils, started once per JVM) report it again, as its
     * periodic report does not outlive the test that started it. Clear the property afterwards.
     */
    public static void phoneAt(double lat, double lng) throws Exception {
        System.setProperty(LocationClient.POSITION_PROPERTY, lat + "," + lng);
        ChildModuleLocationUtils.getUserLocationInfo();
        Field field = ChildModuleLocationUtils.class.getDeclaredField("locationClient");
        field.setAccessible(true);
        LocationClient client = (LocationClient) field.get(null);
        client.stop();
        client.start();
        waitFor(() -> {
            UserLocationInfo fix = ChildModuleLocationUtils.getUserLocationInfo();
            return fix != null && fix.getLatitude() == lat && fix.getLongitude() == lng;
        });
    }

    /** Runs the main looper until the condition holds (replies arrive on io threads), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast, also for toasts that carry their text in a custom view (ToastUtils). */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if ((text == null || text.isEmpty()) && toast != null && toast.getView() != null) {
            text = firstText(toast.getView());
        }
        return text;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
