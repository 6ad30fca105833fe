/*
 * Wraps the utility library's runtime permission requests in RxJava Observables so callers learn
 * the outcome by subscribing. Each subscription starts a fresh request for its permission group,
 * and the two checks report denial differently.
 */
package com.baidu.adu.ogo.maas.controller;

import com.blankj.utilcode.util.PermissionUtils;

import io.reactivex.Observable;

public class PermissionController {

    public Observable<Boolean> checkStoragePermission() {
        return Observable.create(emitter -> PermissionUtils.permission("STORAGE").
                callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onDenied() {
                        // A denial emits no value and only completes, so subscribers must read an
                        // empty, completed stream as denied.
                        emitter.onComplete();
                    }
                }).request());
    }

    public Observable<Boolean> checkLocationPermission() {
        return Observable.create(emitter -> PermissionUtils.permission("LOCATION").
                callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onDenied() {
                        // Here denial is reported as false instead; neither stream calls
                        // onComplete after emitting a value.
                        emitter.onNext(false);
                    }
                }).request());
    }

}
