/*
 * Applies the face hint screen's bindings by tracking what changed as bits in mDirtyFlags. Setters
 * and LiveData callbacks set bits and request a rebind, and executeBindings later reads and clears
 * the bits under a lock and updates only the affected views. A change to the listener rewires the
 * click and checked-change handlers through four cached stub classes. A change to the view model
 * or its isChecked value re-observes the LiveData and swaps the start button's background. A full
 * invalidation sets the bit that both groups test, so everything is refreshed.
 */
package com.baidu.adu.ogo.face.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.adu.ogo.face.BR;
import com.baidu.adu.ogo.face.R;

public class ActivityScanFaceHintBindingImpl extends ActivityScanFaceHintBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 5 of the bindings array is found through this id; the other views fill slots 0 to
        // 4.
        sViewsWithIds.put(R.id.ll_agree, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mOnEvenListenerStartRecordClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mOnEvenListenerCloseClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnEvenListenerAgreeClickAndroidViewViewOnClickListener;
    private OnCheckedChangeListenerImpl mOnEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;

    public ActivityScanFaceHintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, ivClose, cbAgree, tvAgree, btStartRecord and llAgree, in the order that
        // the constructor below reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityScanFaceHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only viewModel.isChecked is observed, as
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags used to find the views once the lookup is done.
        this.btStartRecord.setTag(null);
        this.cbAgree.setTag(null);
        this.ivClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAgree.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings applies both variables even if
        // neither setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is included in both test masks of executeBindings, 0xa and 0xd, so every
                // view update runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onEvenListener == variableId) {
            setOnEvenListener((com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.baidu.adu.ogo.face.ScanFaceHintModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnEvenListener(@Nullable com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener OnEvenListener) {
        this.mOnEvenListener = OnEvenListener;
        synchronized(this) {
            // Bit 0x2 triggers only the listener group of executeBindings, the one tested with
            // mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onEvenListener);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.baidu.adu.ogo.face.ScanFaceHintModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 triggers only the background group, the one tested with mask 0xd, which also
            // re-registers the LiveData observer on the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the isChecked LiveData registered in executeBindings; other ids
                // are not tracked.
                return onChangeViewModelIsChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsChecked, int fieldId) {
        // A LiveData change arrives as BR._all; it sets bit 0x1 and returning true requests a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // while views are updating sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener onEvenListener = mOnEvenListener;
        com.baidu.adu.ogo.face.ScanFaceHintModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsChecked = null;
        java.lang.Boolean viewModelIsCheckedGetValue = false;
        boolean viewModelIsCheckedGetValueBoolean = false;
        androidx.databinding.InverseBindingListener cbAgreeandroidCheckedAttrChanged = null;
        android.graphics.drawable.Drawable btStartRecordAndroidViewViewGetBackgroundViewModelIsCheckedBtStartRecordAndroidViewViewGetBackgroundJavaLangObjectNull = null;
        OnClickListenerImpl onEvenListenerStartRecordClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 onEvenListenerAgreeClickAndroidViewViewOnClickListener = null;
        OnCheckedChangeListenerImpl onEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        OnClickListenerImpl2 onEvenListenerCloseClickAndroidViewViewOnClickListener = null;

        // 0xa is listener (0x2) or a full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // A null listener leaves all four handlers null, which clears the views' handlers
                // below.
                if (onEvenListener != null) {
                    // read onEvenListener::startRecordClick
                    onEvenListenerStartRecordClickAndroidViewViewOnClickListener = (((mOnEvenListenerStartRecordClickAndroidViewViewOnClickListener == null) ? (mOnEvenListenerStartRecordClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnEvenListenerStartRecordClickAndroidViewViewOnClickListener).setValue(onEvenListener));
                    // read onEvenListener::agreeClick
                    onEvenListenerAgreeClickAndroidViewViewOnClickListener = (((mOnEvenListenerAgreeClickAndroidViewViewOnClickListener == null) ? (mOnEvenListenerAgreeClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mOnEvenListenerAgreeClickAndroidViewViewOnClickListener).setValue(onEvenListener));
                    // read onEvenListener::cbAgreeChange
                    onEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mOnEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mOnEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mOnEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(onEvenListener));
                    // read onEvenListener::closeClick
                    onEvenListenerCloseClickAndroidViewViewOnClickListener = (((mOnEvenListenerCloseClickAndroidViewViewOnClickListener == null) ? (mOnEvenListenerCloseClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mOnEvenListenerCloseClickAndroidViewViewOnClickListener).setValue(onEvenListener));
                }
            cbAgreeandroidCheckedAttrChanged = (androidx.databinding.InverseBindingListener)cbAgreeandroidCheckedAttrChanged;
        }
        // 0xd is isChecked (0x1), viewModel (0x4) or a full invalidation (0x8).
        if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isChecked
                        viewModelIsChecked = viewModel.isChecked;
                    }
                    // Registering on every pass moves observation to the current LiveData, or
                    // drops it when the model is null.
                    updateLiveDataRegistration(0, viewModelIsChecked);


                    if (viewModelIsChecked != null) {
                        // read viewModel.isChecked.getValue()
                        viewModelIsCheckedGetValue = viewModelIsChecked.getValue();
                    }


                    // read safeUnbox(viewModel.isChecked.getValue())
                    viewModelIsCheckedGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCheckedGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsCheckedGetValueBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // For example, isChecked true gives light_blue_corner_8, while false or null gives
                // btn_bg_disable.
                btStartRecordAndroidViewViewGetBackgroundViewModelIsCheckedBtStartRecordAndroidViewViewGetBackgroundJavaLangObjectNull = androidx.appcompat.content.res.AppCompatResources.getDrawable(btStartRecord.getContext(), viewModelIsCheckedGetValueBoolean ? R.drawable.light_blue_corner_8 : R.drawable.btn_bg_disable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btStartRecord, btStartRecordAndroidViewViewGetBackgroundViewModelIsCheckedBtStartRecordAndroidViewViewGetBackgroundJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.btStartRecord.setOnClickListener(onEvenListenerStartRecordClickAndroidViewViewOnClickListener);
            // Sets the checked-change handler on cbAgree so that toggling calls cbAgreeChange,
            // which writes isChecked and, through the observer, recolours the button.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbAgree, (android.widget.CompoundButton.OnCheckedChangeListener)onEvenListenerCbAgreeChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)cbAgreeandroidCheckedAttrChanged);
            this.ivClose.setOnClickListener(onEvenListenerCloseClickAndroidViewViewOnClickListener);
            this.tvAgree.setOnClickListener(onEvenListenerAgreeClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value;
        public OnClickListenerImpl setValue(com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value) {
            this.value = value;
            // Returning null when the value is null lets the caller set a null handler instead of
            // one that would throw on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.startRecordClick(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Forwards clicks on ivClose to closeClick.
         */
        private com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value;
        public OnClickListenerImpl2 setValue(com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.closeClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Forwards clicks on tvAgree to agreeClick.
         */
        private com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value;
        public OnClickListenerImpl1 setValue(com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.agreeClick(arg0); 
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        /**
         * Forwards both the button and its new checked state to cbAgreeChange.
         */
        private com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value;
        public OnCheckedChangeListenerImpl setValue(com.baidu.adu.ogo.face.ScanFaceHintActivity.EventListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.cbAgreeChange(arg0, arg1); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isChecked
        flag 1 (0x2L): onEvenListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.appcompat.content.res.AppCompatResources.getDrawable(btStartRecord.getContext(), safeUnbox(viewModel.isChecked.getValue()) ? R.drawable.light_blue_corner_8 : R.drawable.btn_bg_disable)
        flag 5 (0x20L): androidx.appcompat.content.res.AppCompatResources.getDrawable(btStartRecord.getContext(), safeUnbox(viewModel.isChecked.getValue()) ? R.drawable.light_blue_corner_8 : R.drawable.btn_bg_disable)
    flag mapping end*/
}
