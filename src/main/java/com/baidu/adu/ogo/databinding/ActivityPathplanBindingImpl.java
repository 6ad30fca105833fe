/*
 * Implements the path-planning binding: it pushes the view model's start and destination text and
 * its back and exchange click handlers into the views, and writes text edits back into the view
 * model. Changes are tracked as bits in mDirtyFlags. setPathPlan, invalidateAll and the LiveData
 * observers set bits and request a rebind, and executeBindings later reads and clears them and
 * updates only the affected views. Two text watchers, installed on a full refresh pass, feed typed
 * text back into the planFrom and planTo LiveData, making both fields two-way.
 */
package com.baidu.adu.ogo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel;

public class ActivityPathplanBindingImpl extends ActivityPathplanBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views found by id only; slots 0 through 4
     * hold the root and the tagged views, and the array has 21 slots in all.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; invalidateAll in the constructor then replaces it with the
     * full-refresh bit alone.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mLocationPlan, 5);
        sViewsWithIds.put(R.id.d_top, 6);
        sViewsWithIds.put(R.id.d_bottom, 7);
        sViewsWithIds.put(R.id.line0, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.iv_icon, 11);
        sViewsWithIds.put(R.id.notification_icon, 12);
        sViewsWithIds.put(R.id.mPathPlanList, 13);
        sViewsWithIds.put(R.id.empty_banner, 14);
        sViewsWithIds.put(R.id.no_car, 15);
        sViewsWithIds.put(R.id.no_car_txt, 16);
        sViewsWithIds.put(R.id.consume_content, 17);
        sViewsWithIds.put(R.id.line2, 18);
        sViewsWithIds.put(R.id.message, 19);
        sViewsWithIds.put(R.id.tv_auto_driving_bus, 20);
    }

    public ActivityPathplanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 21-element array, using sViewsWithIds
        // for id-mapped views and tags for the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityPathplanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 reserves observer slots 0 and 1 for the planFrom and planTo
        // LiveData.
        super(bindingComponent, root, 2, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[4], (android.widget.RelativeLayout) bindings[17], (android.widget.RelativeLayout) bindings[10], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[6], (android.widget.RelativeLayout) bindings[14], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[11], (android.view.View) bindings[8], (android.view.View) bindings[9], (android.view.View) bindings[18], (android.widget.RelativeLayout) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[13], (android.widget.TextView) bindings[19], (android.widget.ImageView) bindings[15], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[20]);
        // These tags were needed only by mapBindings to locate the views; clearing them leaves the
        // views' tags free.
        this.btBack.setTag(null);
        this.btExchange.setTag(null);
        this.etFrom.setTag(null);
        this.etTo.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind call on the same view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: any pending bits are dropped, because bit 3 alone makes
            // executeBindings refresh every view, since each mask checked there includes 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only pathPlan is accepted. Any other id is left unset and returns false.
        if (com.baidu.adu.ogo.BR.pathPlan == variableId) {
            setPathPlan((PathPlanViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPathPlan(@Nullable PathPlanViewModel PathPlan) {
        this.mPathPlan = PathPlan;
        synchronized (this) {
            // Bit 2 marks the model itself as changed, so the next pass rereads the listeners and
            // swaps which LiveData objects are observed.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding's own pathPlan property before the view update is
        // scheduled.
        notifyPropertyChanged(com.baidu.adu.ogo.BR.pathPlan);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePathPlanPlanFrom((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangePathPlanPlanTo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePathPlanPlanFrom(androidx.lifecycle.MutableLiveData<java.lang.String> PathPlanPlanFrom, int fieldId) {
        // fieldId 0 is the whole-object id that a LiveData value change reports, so only that sets
        // the planFrom bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePathPlanPlanTo(androidx.lifecycle.MutableLiveData<java.lang.String> PathPlanPlanTo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pathPlanPlanFromGetValue = null;
        android.view.View.OnClickListener pathPlanBackAndroidViewViewOnClickListener = null;
        com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel pathPlan = mPathPlan;
        androidx.lifecycle.MutableLiveData<java.lang.String> pathPlanPlanFrom = null;
        java.lang.String pathPlanPlanToGetValue = null;
        android.view.View.OnClickListener pathPlanExchangeAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> pathPlanPlanTo = null;

        // 0xf covers all four bits; the model is read only when some bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc is the model bit or the full-refresh bit: click handlers change only when the
            // model does.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (pathPlan != null) {
                        // read pathPlan.exchange
                        pathPlanExchangeAndroidViewViewOnClickListener = pathPlan.exchange;
                        // read pathPlan.back
                        pathPlanBackAndroidViewViewOnClickListener = pathPlan.back;
                    }
            }
            // 0xd is planFrom, model or full refresh; for example after setPathPlan, flags 0x4
            // match 0xc, 0xd and 0xe, so listeners and both texts are reread, but not 0x8, so the
            // watchers are not reinstalled.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (pathPlan != null) {
                        // read pathPlan.planFrom
                        pathPlanPlanFrom = pathPlan.getPlanFrom();
                    }
                    // Moves the slot-0 observer to the current planFrom LiveData; with a null
                    // model this passes null, which drops the previous registration.
                    updateLiveDataRegistration(0, pathPlanPlanFrom);


                    if (pathPlanPlanFrom != null) {
                        // read pathPlan.planFrom.getValue()
                        pathPlanPlanFromGetValue = pathPlanPlanFrom.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (pathPlan != null) {
                        // read pathPlan.planTo
                        pathPlanPlanTo = pathPlan.getPlanTo();
                    }
                    updateLiveDataRegistration(1, pathPlanPlanTo);


                    if (pathPlanPlanTo != null) {
                        // read pathPlan.planTo.getValue()
                        pathPlanPlanToGetValue = pathPlanPlanTo.getValue();
                    }
            }
        }
        // With a null model the listeners are null, which clears any click handlers set earlier.
        if ((dirtyFlags & 0xcL) != 0) {

            this.btBack.setOnClickListener(pathPlanBackAndroidViewViewOnClickListener);
            this.btExchange.setOnClickListener(pathPlanExchangeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
            // which ends the cycle where a watcher writes text into LiveData and the LiveData
            // writes it back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFrom, pathPlanPlanFromGetValue);
        }
        // Only the full-refresh bit installs the watchers, so they are attached after construction
        // or an invalidateAll, not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFrom, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etFromandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etToandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTo, pathPlanPlanToGetValue);
        }
    }
    /**
     * Runs after each edit of etFrom: it reads the current text and sets it on planFrom, doing
     * nothing if the model or its LiveData is null, so text typed before a model is set is not
     * stored.
     */
    private InverseBindingListener etFromandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of pathPlan.planFrom.getValue()
            //         is pathPlan.planFrom.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etFrom);
            // localize variables for thread safety
            // pathPlan.planFrom
            androidx.lifecycle.MutableLiveData<java.lang.String> pathPlanPlanFrom = null;
            // pathPlan != null
            boolean pathPlanJavaLangObjectNull = false;
            // pathPlan
            com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel pathPlan = mPathPlan;
            // pathPlan.planFrom != null
            boolean pathPlanPlanFromJavaLangObjectNull = false;



            pathPlanJavaLangObjectNull = (pathPlan) != (null);
            if (pathPlanJavaLangObjectNull) {


                pathPlanPlanFrom = pathPlan.getPlanFrom();

                pathPlanPlanFromJavaLangObjectNull = (pathPlanPlanFrom) != (null);
                if (pathPlanPlanFromJavaLangObjectNull) {




                    pathPlanPlanFrom.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the planFrom listener, for etTo and planTo; mPathPlan is read at edit time, so it
     * writes to whichever model is set at that moment.
     */
    private InverseBindingListener etToandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of pathPlan.planTo.getValue()
            //         is pathPlan.planTo.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etTo);
            // localize variables for thread safety
            // pathPlan != null
            boolean pathPlanJavaLangObjectNull = false;
            // pathPlan.planTo != null
            boolean pathPlanPlanToJavaLangObjectNull = false;
            // pathPlan.planTo
            androidx.lifecycle.MutableLiveData<java.lang.String> pathPlanPlanTo = null;
            // pathPlan
            com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel pathPlan = mPathPlan;



            pathPlanJavaLangObjectNull = (pathPlan) != (null);
            if (pathPlanJavaLangObjectNull) {


                pathPlanPlanTo = pathPlan.getPlanTo();

                pathPlanPlanToJavaLangObjectNull = (pathPlanPlanTo) != (null);
                if (pathPlanPlanToJavaLangObjectNull) {




                    pathPlanPlanTo.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): pathPlan.planFrom
        flag 1 (0x2L): pathPlan.planTo
        flag 2 (0x4L): pathPlan
        flag 3 (0x8L): null
    flag mapping end*/
}
