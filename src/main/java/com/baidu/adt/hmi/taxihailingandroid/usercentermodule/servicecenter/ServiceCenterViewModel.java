/*
 * Holds the service-center screen's LiveData and forwards requests to the repository, which writes
 * its results back into these same holders. setCitys must run before isCurrentCityOpen, because
 * the open check reads the list's value at call time. availableTime is only filled through setTime
 * and exposed. city is only exposed, so whoever holds it through the getter writes it.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adu.ogo.response.CityResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterViewModel extends ViewModel {

    private ServiceCenterRepository repository;

    private MutableLiveData<FAQModel> faqLiveData = new MutableLiveData<>();
    private MutableLiveData<List<CityResponse.Data>> availableTime = new MutableLiveData<>();
    private MutableLiveData<ArrayList<CityResponse.Data>> cityList = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> areaInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> currentIsOp = new MutableLiveData<>();
    private MutableLiveData<String> city = new MutableLiveData<>();

    public ServiceCenterViewModel(ServiceCenterRepository repository) {
        this.repository = repository;
    }

    public void loadFaq() {
        repository.loadFAQ(faqLiveData);
    }

    public MutableLiveData<FAQModel> getFaqLiveData() {
        return faqLiveData;
    }

    public MutableLiveData<List<CityResponse.Data>> getAvailableTime() {
        return availableTime;
    }

    public MutableLiveData<Boolean> getCurrentIsOp() {
        return currentIsOp;
    }

    public void setTime(ArrayList<CityResponse.Data> list) {
        availableTime.setValue(list);
    }

    public void setCitys(ArrayList<CityResponse.Data> list) {
        cityList.setValue(list);
    }

    public MutableLiveData<ArrayList<CityResponse.Data>> getCityList() {
        return cityList;
    }

    public void isCurrentCityOpen(String cityName) {
        // Reads cityList at call time. If setCitys has not run yet, the repository receives null
        // and currentIsOp becomes false.
        repository.currentCityIsOpen(cityName, cityList.getValue(), currentIsOp);
    }

    public void reqOpArea(String cityName) {
        // The argument is forwarded unchanged as the repository's cityId parameter. Areas, or null
        // on error, arrive later in areaInfo.
        repository.getAvailableAreas(cityName, areaInfo);
    }

    public MutableLiveData<ArrayList<AvailableAreaResponse.AreaData>> getAreaInfo() {
        return areaInfo;
    }

    public MutableLiveData<String> getCity() {
        return city;
    }
}
