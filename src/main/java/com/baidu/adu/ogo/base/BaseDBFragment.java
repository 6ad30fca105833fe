/*
 * Inflates the data-binding layout from getRootViewId in onCreateView and ties the binding to the
 * view lifecycle. Once the view exists it calls initialize, initUI and initData in that order.
 * Subclasses must supply the layout id and initData, while the other two hooks are optional.
 */
package com.baidu.adu.ogo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseDBFragment<D extends ViewDataBinding> extends Fragment {

    public D mBinding;

    private View inflate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getRootViewId(), container, false);
        // Uses the view lifecycle owner rather than the fragment, so bound LiveData follows the
        // view and stops updating once the view is destroyed.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());

        inflate = mBinding.getRoot();
        return inflate;
    }

    public abstract int getRootViewId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(savedInstanceState);
        initUI(view);
        initData();
    }

    public void initUI(View view) {

    }

    public abstract void initData();

    protected void initialize(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
