/*
 * Binds activity_guide by setting the GuideActivity as click listener on changeEnvViewOne, jump
 * and pass, while changeEnvViewTwo and viewPager are only looked up. setOnClickListener ORs bit
 * 0x1 into mDirtyFlags and invalidateAll sets 0x2. executeBindings clears the flags under the lock
 * and reapplies the listener when either bit was set. No observable fields are watched.
 */
package com.baidu.adu.ogo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.activity.GuideActivity;

public class ActivityGuideBindingImpl extends ActivityGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached only by id: viewPager in slot 4, changeEnvViewTwo in slot 5; slots 1 to 3
        // are the tagged views that take the listener.
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.change_env_view_two, 5);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so nothing is ever registered for onFieldChange.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ViewPager2) bindings[4]
            );
        this.changeEnvViewOne.setTag(null);
        this.jump.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pass.setTag(null);
        setRootTag(root);
        // Forces a first pass so the three listeners are set even if setOnClickListener is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 5 matches the id setOnClickListener passes to notifyPropertyChanged; other ids return
        // false.
        if (5 == variableId) {
            setOnClickListener((GuideActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable GuideActivity OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter running during the pass queues another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuideActivity onClickListener = mOnClickListener;

        // Mask 0x3 is the listener bit or full refresh; on a first pass with no activity set, all
        // three views get a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.changeEnvViewOne.setOnClickListener(onClickListener);
            this.jump.setOnClickListener(onClickListener);
            this.pass.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
