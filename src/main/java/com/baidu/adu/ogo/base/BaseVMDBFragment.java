/*
 * Adds a view model to the data-binding fragment, built from createViewModel and registered as an
 * observer of the fragment's lifecycle until onDestroy.
 */
package com.baidu.adu.ogo.base;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseVMDBFragment<D extends ViewDataBinding, VM extends BaseViewModel> extends BaseDBFragment<D> {

    protected VM mViewModel;

    @Override
    protected void initialize(Bundle savedInstanceState) {
            VM viewModel = createViewModel();
            // The provider is scoped to the hosting activity, so fragments of that activity that
            // ask for the same class share one view model.
            mViewModel = (VM) new ViewModelProvider(requireActivity(), BaseViewModel.createViewModelFactory(viewModel)).get(viewModel.getClass());
            getLifecycle().addObserver(mViewModel);
    }

    protected abstract VM createViewModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(mViewModel);
    }
}
