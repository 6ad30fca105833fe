/*
 * Binds activity_change_env: copies the string in changeInfo into the TextView at slot 1 and sets
 * the ChangeEnvActivity as tvApply's click listener. Setters and the observable's change callback
 * OR bits into mDirtyFlags and request a rebind. executeBindings then takes and clears the flags
 * under the lock and updates only the views whose inputs are flagged. Bit 0x1 stands for
 * changeInfo, 0x2 for the listener and 0x4 for a full refresh set by invalidateAll.
 */
package com.baidu.adu.ogo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.activity.ChangeEnvActivity;

public class ActivityChangeEnvBindingImpl extends ActivityChangeEnvBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached only by id get fixed slots 3 to 7; slots 0 to 2 are the views found by
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rb_env_check, 3);
        sViewsWithIds.put(R.id.rb_rds, 4);
        sViewsWithIds.put(R.id.rb_test, 5);
        sViewsWithIds.put(R.id.rb_pre, 6);
        sViewsWithIds.put(R.id.rb_release, 7);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ActivityChangeEnvBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills 8 slots, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChangeEnvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives one watched slot, used as field 0 for changeInfo. Slots are
        // passed in the parent's parameter order, so rbPre is slot 6 and rbTest slot 5.
        super(bindingComponent, root, 1
            , (RadioGroup) bindings[3]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[5]
            , (Button) bindings[2]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // The tags only marked views for mapBindings; clearing them leaves the views' tags null.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvApply.setTag(null);
        setRootTag(root);
        // Forces a first pass so the text and the listener are applied even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: 0x4 alone matches both masks 0x5 and 0x6 in
                // executeBindings, so every bound view is refreshed.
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
        // Ids 2 and 5 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, meaning this binding has no such variable.
        if (2 == variableId) {
            setChangeInfo((ObservableField<String>) variable);
        }
        else if (5 == variableId) {
            setOnClickListener((ChangeEnvActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChangeInfo(@Nullable ObservableField<String> ChangeInfo) {
        // Moves the field-0 watcher from the previous holder to this one, or drops it when null,
        // so a later set on the holder reaches onFieldChange.
        updateRegistration(0, ChangeInfo);
        this.mChangeInfo = ChangeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable ChangeEnvActivity OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is changeInfo's holder; returning true tells the base class a rebind is
                // needed.
                return onChangeChangeInfo((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChangeInfo(ObservableField<String> ChangeInfo, int fieldId) {
        // Field id 0 reports a change of the whole value, as a set on ObservableField does; other
        // ids leave the flags alone.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change arriving during the pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> changeInfo = mChangeInfo;
        String changeInfoGet = null;
        ChangeEnvActivity onClickListener = mOnClickListener;

        // Mask 0x5 is changeInfo or full refresh; if only the listener changed, 0x2 & 0x5 is 0 and
        // the text is not read.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null holder leaves the text null, which empties the TextView.
                if (changeInfo != null) {
                    changeInfoGet = changeInfo.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setText(changeInfoGet);
        }
        // Mask 0x6 is listener or full refresh; a null activity removes the button's click
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvApply.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changeInfo
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
