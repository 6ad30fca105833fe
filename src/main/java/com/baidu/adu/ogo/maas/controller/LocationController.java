/*
 * Wraps the location SDK, the reverse geocoder and the orientation sensor as RxJava observables.
 * getLocationOnce yields a single fix, and getCityName chains that fix into a reverse-geocode
 * lookup that yields a city name. registerLocation and registerSensor each build a new
 * lifecycle-bound helper that streams filtered fixes or compass headings until the subscription is
 * disposed or the activity reaches ON_DESTROY. showMyLocation samples both streams and merges them
 * into locations that carry the current heading. Nothing starts until an observable is subscribed,
 * and each subscription creates its own client, geocoder or listener.
 */
package com.baidu.adu.ogo.maas.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LocationController{

    public Observable<BDLocation> getLocationOnce() {
        return Observable.create(new ObservableOnSubscribe<BDLocation>() {
            // Kept in the ObservableOnSubscribe so the listener can stop the client after the
            // first fix; the field lives as long as the returned observable, not just one
            // subscription.
            private LocationClient locationClient = null;

            @Override
            public void subscribe(ObservableEmitter<BDLocation> emitter) throws Exception {
                locationClient = new LocationClient(Util.getApplication());
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setNeedDeviceDirect(true);
                option.setWifiCacheTimeOut(100);
                option.setCoorType("bd09ll");
                // A 1000 ms scan span makes the SDK report repeatedly, so the listener stops the
                // client itself after the first report to make this a one-shot request.
                option.setScanSpan(1000);
                option.setNeedDeviceDirect(true);
                option.setIsNeedLocationDescribe(true);
                locationClient.setLocOption(option);
                locationClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        try {
                            // The location description is saved under key_current_location_desc
                            // only when it is present, so a fix without one leaves the earlier
                            // saved text in place.
                            if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                                SPUtils.getInstance().put("key_current_location_desc", bdLocation.getLocationDescribe());
                            }
                            // Emits the first fix and completes; stopping and dropping the client
                            // right after ends further reports for this subscription.
                            emitter.onNext(bdLocation);
                            emitter.onComplete();
                            locationClient.stop();
                            locationClient = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                locationClient.start();

            }
        });

    }

    /**
     * Subscribes to getLocationOnce, turns the fix into a reverse-geocode request, and forwards
     * the value, error and completion to the outer emitter on the io scheduler. It emits at most
     * one city name, or just completes when no address detail is found.
     */
    public Observable<String> getCityName() {
        return Observable.create(emitter -> {
            getLocationOnce()
                    .flatMap(bdLocation -> getCityName(bdLocation.getLatitude(),
                            bdLocation.getLongitude()))
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        
                        }

                        @Override
                        public void onNext(String s) {
                            emitter.onNext(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            emitter.onComplete();
                        }
                    });
        });
    }

    /**
     * Asks the geocoder for the address within 500 of the point. The result arrives in the
     * listener, which emits the city only when address detail exists, then completes and destroys
     * the geocoder in every case, so a failed lookup ends in an empty completion rather than an
     * error.
     */
    public Observable<String> getCityName(double latitude, double lontitude) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null && result.getAddressDetail() != null) {
                        emitter.onNext(result.getAddressDetail().city);
                    }
                    emitter.onComplete();
                    geoCoder.destroy();
                }
            });
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(latitude, lontitude)).radius(500));
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    //sensor获取方向
    public class SensorObservable implements LifecycleObserver {
        /**
         * Both fields are read by onDestroy when the owning activity is destroyed; they hold the
         * manager and listener from the latest registration.
         */
        private SensorManager sensorManager;
        private SensorEventListener sensorEventListener;

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (sensorManager != null && sensorEventListener != null) {
                sensorManager.unregisterListener(sensorEventListener);
                sensorManager = null;
            }
        }

        /**
         * Adds this helper to the activity's lifecycle and fetches the sensor manager when the
         * method is called, before any subscription. A new MySensorEvent listener is created, and
         * stored in the field, only when the returned observable is subscribed.
         */
        public Observable<Float> registerSensor(AppCompatActivity compatActivity) {
            compatActivity.getLifecycle().addObserver(this);
            sensorManager = (SensorManager) compatActivity
                    .getSystemService(Context.SENSOR_SERVICE);
            return Observable.create(emitter -> {
                sensorEventListener = new MySensorEvent(emitter);
                sensorManager.registerListener(sensorEventListener
                        , sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
                        , SensorManager.SENSOR_DELAY_UI);
                // Copied now so that disposal unregisters this subscription's own listener from
                // its own manager, even after onDestroy has nulled the field or a later
                // subscription has replaced it.
                SensorManager manager = sensorManager;
                SensorEventListener listener = sensorEventListener;
                emitter.setCancellable(() -> manager.unregisterListener(listener));
            });

        }
    }

    /**
     * Passes each orientation reading to the emitter as a float; accuracy changes are ignored, and
     * the stream never completes on its own.
     */
    public class MySensorEvent implements SensorEventListener {
        private Emitter<Float> floatEmitter;

        public MySensorEvent(Emitter<Float> emitter) {
            floatEmitter = emitter;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // DATA_X is index 0, which for the orientation sensor is the azimuth in degrees, so
            // the emitted value is the compass heading.
            float x = sensorEvent.values[SensorManager.DATA_X];
            floatEmitter.onNext(x);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }


    }

    //传感器执行
    public Observable<Float> registerSensor(AppCompatActivity compatActivity) {

        // A new helper on each call, so each call gets its own lifecycle observer and fields;
        // registerLocation below does the same.
        SensorObservable sensorObservable = new SensorObservable();

        return sensorObservable.registerSensor(compatActivity);

    }


    /**
     * Streams location fixes for an activity, dropping unusable ones and replacing imprecise ones
     * with a recent precise fix. cacheLocation and cacheTime are always set together, so a
     * non-zero cacheTime means a cached fix exists.
     */
    public class LocationObservable implements LifecycleObserver {
        private LocationClient locationClient;
        BDLocation cacheLocation;
        long cacheTime;

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Stops the client created by the latest subscription; each disposed subscription
            // stops its own client through its cancellable.
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        }

        public Observable<BDLocation> registerLocation(AppCompatActivity compatActivity) {
            compatActivity.getLifecycle().addObserver(this);

            return Observable.create(new ObservableOnSubscribe<BDLocation>() {
                @Override
                public void subscribe(ObservableEmitter<BDLocation> emitter) throws Exception {
                    locationClient = new LocationClient(Util.getApplication());
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setNeedDeviceDirect(true);
                    option.setWifiCacheTimeOut(100);
                    option.setCoorType("bd09ll");
                    option.setScanSpan(1000);
                    option.setNeedDeviceDirect(true);
                    locationClient.setLocOption(option);
                    locationClient.registerLocationListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // A fix that is null, or whose coordinates fail MapUtil.checkLatLng,
                            // is dropped without emitting anything.
                            if (bdLocation == null
                                    || !MapUtil.checkLatLng(bdLocation.getLatitude(), bdLocation.getLongitude())) {
                                return;
                            }
                            // skip error and unusable location types
                            if (!(bdLocation.getLocType() == 62
                                    || bdLocation.getLocType() == 63
                                    || bdLocation.getLocType() == 66
                                    || bdLocation.getLocType() == 67
                                    || bdLocation.getLocType() == 162
                                    || bdLocation.getLocType() == 167
                                    || bdLocation.getLocType() == 505)) {
                                // A radius of exactly 200 still counts as precise. Example: a fix
                                // with radius 30 at t=0 is cached; a fix with radius 500 at t=90 s
                                // is replaced by the cached one, since 90000 < 120000; a fix with
                                // radius 500 at t=130 s is emitted as it is, because the cache is
                                // then too old.
                                if (bdLocation.getRadius() > 200F) {
                                    // imprecise fix: reuse a recent precise one if available
                                    if (cacheTime != 0
                                            && System.currentTimeMillis() - cacheTime < 120000L) {
                                        bdLocation = cacheLocation;
                                    }
                                } else {
                                    // Only precise fixes refresh the cache, so imprecise fixes
                                    // never extend the two-minute window.
                                    cacheLocation = bdLocation;
                                    cacheTime = System.currentTimeMillis();
                                }
                                // Every accepted fix is emitted, cached or not, and there is no
                                // completion, so the stream runs until it is disposed.
                                emitter.onNext(bdLocation);
                            }

                        }
                    });
                    locationClient.start();
                    // Captured locally so disposing this subscription stops its own client, even
                    // if a later subscription has replaced the field.
                    LocationClient client = locationClient;
                    emitter.setCancellable(client::stop);
                }
            });
        }


    }

    public Observable<BDLocation> registerLocation(AppCompatActivity compatActivity) {

        LocationObservable locationObservable = new LocationObservable();

        return locationObservable.registerLocation(compatActivity);
    }

    /**
     * Each source is sampled to at most one value per 200 ms. Nothing is emitted until both
     * sources have produced a value; after that, every new value from either side yields the
     * latest location paired with the latest heading.
     */
    public Observable<BDLocation> showMyLocation(AppCompatActivity compatActivity) {

        // distinctUntilChanged drops only consecutive repeats. A heading of 90.0 arriving again
        // after 91.0 is emitted.
        return Observable.combineLatest(registerLocation(compatActivity).sample(200, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()//去重
                , registerSensor(compatActivity).sample(200, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                , (location, direction) -> {
                    // The heading is written into the location object itself, so the instance that
                    // is returned, possibly the cached precise fix, is changed in place.
                    location.setDirection(direction);
                    return location;
                });
    }
}
