/*
 * Data binding for a layout whose root FrameLayout holds a video view, an indicator LinearLayout
 * and two indicator views, with no bound variables. The constructor resolves those views through
 * mapBindings, hands them to ItemPageBinding and then marks itself dirty. executeBindings only
 * clears the dirty flags, because there is nothing to bind.
 */
package com.baidu.adu.ogo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;

public class ItemPageBindingImpl extends ItemPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array. Slot 0 is the root, so the four listed
     * views take slots 1 to 4 and the array has 5 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video, 1);
        sViewsWithIds.put(R.id.ll_ind, 2);
        sViewsWithIds.put(R.id.view_ind_1, 3);
        sViewsWithIds.put(R.id.view_ind_3, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.baidu.adu.ogo.widget.CustomVideoView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            );
        // Slot 0 is the root FrameLayout, which has no entry in sViewsWithIds; its tag is cleared
        // once mapping is done.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single dirty bit; requestRebind
                // schedules executeBindings, which clears it again.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
