/*
 * Keeps a LiveData of the user's location for the order list screen and hands it to
 * OrderListRepository, which writes new fixes into it when refreshPersonLocation is called.
 * Location updates run until stopPersonLocation, which onCleared calls so updates end with the
 * ViewModel's owner.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.map.MyLocationData;

public class OrderListViewModel extends ViewModel {

    private MutableLiveData<MyLocationData> locationData = new MutableLiveData<>();
    private MutableLiveData<String> cityName = new MutableLiveData<>();

    protected OrderListRepository repository;

    public OrderListViewModel(OrderListRepository repository) {
        this.repository = repository;
    }

    /**
     * Defaults to continuous updates, with oneShot set to false.
     */
    public void refreshPersonLocation() {
        refreshPersonLocation(false);
    }

    public void refreshPersonLocation(boolean oneShot) {
        repository.refreshPersonLocation(locationData, oneShot);
    }

    public MutableLiveData<String> getCityName() {
        return cityName;
    }

    public MutableLiveData<MyLocationData> getLocationData() {
        return locationData;
    }

    public void stopPersonLocation(){
        repository.stopPersonLocation();
    }

    @Override
    protected void onCleared() {
        // Stops the repository's location updates before the framework finishes clearing.
        stopPersonLocation();
        super.onCleared();
    }
}
