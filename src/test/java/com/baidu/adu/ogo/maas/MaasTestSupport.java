package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.location.LocationClient;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import localbackend.LocalBackend;

/** Shared steps of the MaaS screen tests: the local backend, the device position and a signed-in user. */
final class MaasTestSupport {
    /** Near the 荣华中路 stop of bus line 1 in 亦庄, Beijing. */
    static final String RONGHUA_ROAD = "39.7955,116.5045,15";

    private MaasTestSupport() {
    }

    static LocalBackend startBackend(String devicePosition) throws Exception {
        LocalBackend backend = TaxiTestBackend.start();
        System.setProperty(LocationClient.POSITION_PROPERTY, devicePosition);
        // the bus lines run 07:00 to 21:00: their clock is set to midday
        System.setProperty("localbackend.time", "12:00");
        return backend;
    }

    /** Signs in through the app's passport check and keeps the token the server issues. */
    static String signIn(String bduss) {
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        LoginRepository.getInstance().validPassport(bduss, new NetManager.HttpListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        TaxiTestBackend.waitFor(() -> answer.get() != null);
        LoginResponse.LoginData data = ((LoginResponse) answer.get()).getData();
        LoginRepository.getInstance().saveLoginInfo(data.getToken(), data.getPhoneNum());
        return data.getToken();
    }

    /** The first answer of a request, waited for on the main looper. */
    static <T> T get(Observable<T> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.subscribe(answer::set, e -> {
            throw new AssertionError(e);
        });
        TaxiTestBackend.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper for the given time. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        TaxiTestBackend.waitFor(() -> System.currentTimeMillis() >= end);
    }
}
