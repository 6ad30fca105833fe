/*
 * Carries a loading flag as LiveData for the host to observe and collects RxJava disposables,
 * which it clears when the view model is cleared. It also records the last lifecycle owner
 * reported through onAny. The other lifecycle callbacks are empty hooks for subclasses.
 */
package com.baidu.adu.ogo.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel implements ViewModelLifecycle, ViewBehavior {

    private LifecycleOwner lifecycleOwner;
    /**
     * Package-private so the base activity can observe it, and setValue in showLoadingUI must run
     * on the main thread.
     */
    MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        lifecycleOwner = owner;
    }

    @Override
    public void showLoadingUI(boolean show) {
        loadingEvent.setValue(show);
    }

    public BaseViewModel() {

    }

    public static <T extends BaseViewModel> ViewModelProvider.Factory createViewModelFactory(T viewModel) {
        return new ViewModelFactory(viewModel);
    }


    public void addDisposable(Disposable disposable) {
        // Once onCleared has set the composite to null, later disposables are not added to it.
        if (mCompositeDisposable != null
                && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
