/*
 * Fills WebTestBinding from an inflated web_test view. The id table below gives each view a slot,
 * mapBindings collects the views into an array of six with slot 0 holding the LinearLayout, and
 * the constructor casts the slots to the fields. The page binds no variables, so the dirty flag
 * only tracks whether a requested rebind is still pending.
 */
package com.baidu.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.baidu.adu.ogo.widget.DuWebView;
import com.baidu.base.R;

public class WebTestBindingImpl extends WebTestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the array indexes cast in the private constructor;
        // swapping two of them would cast a view to the wrong type.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.du_web_view, 3);
        sViewsWithIds.put(R.id.web_remind_rl, 4);
        sViewsWithIds.put(R.id.web_remind_content_tv, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public WebTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WebTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DuWebView) bindings[3]
            , (ProgressBar) bindings[2]
            , (TitleBar) bindings[1]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag of the LinearLayout in slot 0 once the views have been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind, which executeBindings clears back to
                // 0.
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
            // Any variable id is accepted and reported as set, but nothing is stored, since the
            // layout declares no variables.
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
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 1 before the
     * first rebind runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
