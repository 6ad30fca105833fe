/*
 * Creates and observes a map view through RxJava. createMapView builds a configured MapView on the
 * main thread, queryMapViewStatus waits for its map to report loaded, and observerBaiduMapView
 * streams the map's status after each change.
 */
package com.baidu.adu.ogo.maas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MapViewController{

    /**
     * Emits the view once, when the map's loaded callback fires, and then completes; subscribing
     * on the main thread registers the callback there.
     */
    public Observable<MapView> queryMapViewStatus(MapView mapView) {
        return Observable.create((ObservableOnSubscribe<MapView>) emitter -> mapView.getMap()
                .setOnMapLoadedCallback(() -> {
                    emitter.onNext(mapView);
                    emitter.onComplete();
                })).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the current status as soon as it is subscribed, then one status each time a change
     * finishes. Start and in-progress events are ignored, and the stream never completes.
     */
    public Observable<MapStatus> observerBaiduMapView(MapView mapView) {
        return Observable.create(emitter -> {
            mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    emitter.onNext(mapStatus);
                }
            });
            emitter.onNext(mapView.getMap().getMapStatus());
        });
    }

    /**
     * Subscribes on the main thread because Android views must be created there; with no
     * observeOn, the view is also delivered on the main thread.
     */
    public Observable<MapView> createMapView(Context context) {
        return Observable.create((ObservableOnSubscribe<MapView>) emitter -> {
            MapStatus.Builder builder = new MapStatus.Builder();

            BaiduMapOptions options = new BaiduMapOptions()
                    .mapStatus(builder.build())
                    .compassEnabled(false)
                    .zoomControlsEnabled(false);
            MapView mapView = new MapView(context, options);
            mapView.getMap().setMyLocationEnabled(true);
            mapView.showScaleControl(false);

            // Custom styling is turned on only when a non-empty style file path is found;
            // otherwise the default map style stays.
            String styleName = Util.getCustomStyleFilePath(context, MapConstant.mapStyleName);
            if (!TextUtils.isEmpty(styleName)) {
                mapView.setMapCustomStylePath(styleName);
                mapView.setMapCustomStyleEnable(true);
            }

            UiSettings uiSettings = mapView.getMap().getUiSettings();
            uiSettings.setEnlargeCenterWithDoubleClickEnable(true);
            uiSettings.setOverlookingGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);

            // The true argument turns on direction display for the location marker, and null keeps
            // the SDK's default marker icon.
            mapView.getMap()
                    .setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration
                            .LocationMode.NORMAL, true, null));
            emitter.onNext(mapView);
            emitter.onComplete();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
