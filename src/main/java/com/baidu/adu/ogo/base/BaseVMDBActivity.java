/*
 * Adds a view model to the data-binding activity. initialize builds it from createViewModel,
 * registers it as a lifecycle observer, and turns its loadingEvent into showing or hiding the
 * loading dialog. onDestroy removes the observer again.
 */
package com.baidu.adu.ogo.base;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseVMDBActivity<D extends ViewDataBinding, VM extends BaseViewModel> extends BaseDBActivity<D> {

    protected VM mViewModel;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            getLifecycle().removeObserver(mViewModel);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        VM viewModel = createViewModel();
        if (viewModel != null) {
            // The factory returns the instance from createViewModel, and the provider stores it on
            // the first request and hands back the stored one after that.
            mViewModel = (VM) new ViewModelProvider(this, BaseViewModel.createViewModelFactory(viewModel)).get(viewModel.getClass());
            getLifecycle().addObserver(mViewModel);
        }
        initInternalObserver();
    }

    protected abstract VM createViewModel();

    /**
     * If createViewModel returned null there is nothing to observe, so the loading dialog is never
     * driven.
     */
    protected void initInternalObserver() {
        if (mViewModel == null) {
            return;
        }
        mViewModel.loadingEvent.observe(this, show -> {
            if (show) {
              showLoading();
            } else {
                dismissLoading();
            }
        });
    }
}
