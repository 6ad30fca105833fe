/*
 * Turns a View's clicks into a throttled Observable that emits the clicked view itself on the main
 * thread.
 */
package com.baidu.adu.ogo.maas.controller;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ViewController {

    public static Observable<View> click(View view) {
        // sample keeps only the latest click in each 200 ms window, so rapid double taps give one
        // emission; setDisposable ends the inner click subscription when the outer one is
        // disposed.
        return Observable.create(emitter -> emitter.setDisposable(RxView.clicks(view).sample(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> emitter.onNext(view))));
    }

}
