/*
 * Process-wide singleton that fills LiveData holders supplied by the caller for the service-center
 * screen. It fetches a city's available areas over the network, parses the FAQ from a bundled JSON
 * asset on the IO scheduler, and checks a city name against a list it is given. None of the
 * methods returns a value. Each one publishes its result into the holder it receives, and the
 * network and FAQ paths post null on failure, so callers observe the holder.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adu.ogo.network.NetUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.response.CityResponse;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * ServiceCenter相关功能。
 * <p>
 * 1. 获取每个城市的区域
 * 2. 获取首页faq信息
 * 3. 检查当前城市是否支持网约车
 */
public class ServiceCenterRepository {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ServiceCenterRepository instance;

    private ServiceCenterRepository() {
    }

    public static ServiceCenterRepository getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterRepository.class) {
                if (instance == null) {
                    instance = new ServiceCenterRepository();
                }
            }
        }
        return instance;
    }

    public void getAvailableAreas(String cityId,
                                  MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> dataLiveData) {
        // The empty-string arguments are sent as they are. A response that fails checkResp posts
        // nothing, so observers keep their previous value, while a stream error posts null.
        NetManager.getService().getAvailableAreas("", cityId, "", "", NetManager.getChannel())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    if (NetUtils.checkResp(data)) {
                        dataLiveData.postValue(data.getData().getAreas());
                    }
                }, throwable -> {
                    dataLiveData.postValue(null);
                    Util.showError(throwable);
                });
    }

    public void loadFAQ(MutableLiveData<FAQModel> faqLiveData) {
        Observable.create((ObservableOnSubscribe<FAQModel>) emitter -> {
            try {
                String data = Util.readAsset("doc/faq.json");
                FAQModel model = GsonUtils.fromJson(data, FAQModel.class);
                // parse runs after Gson has filled the fields. Any exception from reading,
                // decoding or parsing is routed to onError, and the subscriber then posts null.
                model.parse();
                emitter.onNext(model);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(faqLiveData::postValue, throwable -> faqLiveData.postValue(null));
    }

    public void currentCityIsOpen(String cityName, ArrayList<CityResponse.Data> cityList,
                                  MutableLiveData<Boolean> result) {
        // Stays false for a null or empty list or an empty name. The first match found by
        // Util.compareCityName ends the loop.
        boolean isOp = false;
        if (cityList != null && cityList.size() != 0 && !TextUtils.isEmpty(cityName)) {
            for (CityResponse.Data data : cityList) {
                if (Util.compareCityName(cityName, data.getCityName())) {
                    isOp = true;
                    break;
                }
            }
        }
        // Uses setValue rather than postValue, so this must be called on the main thread, and
        // observers get the result before the method returns.
        result.setValue(isOp);
    }

}
