/*
 * Keeps the dialog's views in step with a MaasInputDialogViewModel through a bitmask of pending
 * changes. setMidv, the observed startPoi LiveData and invalidateAll each set a bit, and
 * executeBindings later reads and clears the mask and updates only the views those bits affect.
 * Text flows both ways: startPoi's value is pushed into the input field, and edits in the field
 * are written back to startPoi through an inverse listener. The view model also supplies the click
 * listeners for the clear button, the search button and a dismiss image.
 */
package com.baidu.adu.ogo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;

public class DialogMassInputBindingImpl extends DialogMassInputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views without binding expressions to slots 5 to 9 of the bindings
     * array; slots 0 to 4 are filled from the layout's own binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 5);
        sViewsWithIds.put(R.id.rv_poiList, 6);
        sViewsWithIds.put(R.id.rl_loading, 7);
        sViewsWithIds.put(R.id.pb_loading, 8);
        sViewsWithIds.put(R.id.tv_emptyMessage, 9);
    }
    @NonNull
    private final android.widget.ImageView mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener poiInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of midv.startPoi.value
            //         is midv.startPoi.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(poiInput);
            androidx.lifecycle.MutableLiveData<java.lang.String> midvStartPoiValue = null;
            // midv
            com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel midv = mMidv;
            // midv != null
            boolean midvJavaLangObjectNull = false;



            midvJavaLangObjectNull = (midv) != (null);
            if (midvJavaLangObjectNull) {


                // read midv.startPoi
                midvStartPoiValue = midv.getStartPoi();
                // read midv.startPoi != null
                boolean midvStartPoiJavaLangObjectNull = false;
                midvStartPoiJavaLangObjectNull = (midvStartPoiValue) != (null);
                if (midvStartPoiJavaLangObjectNull) {
                    // write midv.startPoi.value
                    midvStartPoiValue.setValue(callbackArg_0);
                }
            }
        }
    };
    // General
    private long mDirtyFlags = -1;
    public DialogMassInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root FrameLayout and slot 1 the dismiss image, which has no public field;
     * localFieldCount 1 reserves the single observed field, startPoi. Clearing the tags removes
     * the markers mapBindings used to find these views, and invalidateAll queues the first full
     * bind.
     */
    private DialogMassInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.btClear.setTag(null);
        this.btSearch.setTag(null);
        this.dialogContentLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.poiInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only midv is accepted. Any other id leaves state untouched and returns false.
        if (com.baidu.adu.ogo.BR.midv == variableId) {
            setMidv((com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMidv(@Nullable com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel Midv) {
        // The field is assigned before the flag is set, so any pass that sees 0x2 already reads
        // the new model.
        this.mMidv = Midv;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.baidu.adu.ogo.BR.midv);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMidvStartPoi((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMidvStartPoi(androidx.lifecycle.MutableLiveData<java.lang.String> MidvStartPoi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the mask under the lock means a change arriving mid-pass sets a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String startPoiValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> midvStartPoi = null;
        com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel midv = mMidv;
        android.view.View.OnClickListener midvClearPoiStartText = null;
        android.view.View.OnClickListener midvDismissSearchDialog = null;
        android.view.View.OnClickListener midvSearchPoiOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (midv != null) {
                    // read midv.startPoi
                    midvStartPoi = midv.getStartPoi();
                }
                // Re-registers observation on whatever startPoi the current model returns; with a
                // null model this passes null, which drops the old observer.
                updateLiveDataRegistration(0, midvStartPoi);


                if (midvStartPoi != null) {
                    // read midv.startPoi.value
                    startPoiValue = midvStartPoi.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (midv != null) {
                    // read midv.clearPoiStartText
                    midvClearPoiStartText = midv.clearPoiStartText;
                    // read midv.dismissSearchDialog
                    midvDismissSearchDialog = midv.dismissSearchDialog;
                    // read midv.searchPoiOnClickListener
                    midvSearchPoiOnClickListener = midv.searchPoiOnClickListener;
                }
        }
        // Example: after setMidv alone the mask is 0x2, so this block and the text block run but
        // the watcher block does not; after a startPoi change the mask is 0x1, so only the text is
        // reset.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btClear.setOnClickListener(midvClearPoiStartText);
            this.btSearch.setOnClickListener(midvSearchPoiOnClickListener);
            this.mboundView1.setOnClickListener(midvDismissSearchDialog);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.poiInput, startPoiValue);
        }
        // The text watcher carrying the inverse listener is installed only on a full rebind (bit
        // 0x4), which the constructor guarantees for the first pass.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.poiInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, poiInputandroidTextAttrChanged);
        }
    }
}
