/*
 * Writes the marker's name into its text view and shows or hides the circle view from showCircle.
 * Each setter sets its own dirty bit (0x1 name, 0x2 showCircle) and asks for a rebind, and
 * invalidateAll sets 0x4. executeBindings updates only the views whose bits are set. The
 * constructor calls invalidateAll, so the first pass fills both views, with a null name and the
 * circle GONE.
 */
package uni.dcloud.io.uniplugin_component.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MarkerCityBindingImpl extends MarkerCityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final TextView mboundView2;

    public MarkerCityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views: the root, the circle view and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MarkerCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both masks used by executeBindings, so it refreshes both
                // views.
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
        // 4 and 7 are the generated ids of name and showCircle.
        if (4 == variableId) {
            setName((String) variable);
        }
        else if (7 == variableId) {
            // The value is unboxed, so a null variable throws NullPointerException.
            setShowCircle((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 4 is the id of name, and 7 below is the id of showCircle, matching setVariable.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setShowCircle(boolean ShowCircle) {
        this.mShowCircle = ShowCircle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
            // Read and cleared in one locked step, so a setter called during the pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String name = mName;
        boolean showCircle = mShowCircle;
        int showCircleViewVISIBLEViewGONE = 0;

        // The mask 0x6 covers showCircle and invalidateAll, but not name. Example: after only
        // setName, the bits are 0x1, so the visibility is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
                // showCircle ? View.VISIBLE : View.GONE
                showCircleViewVISIBLEViewGONE = ((showCircle) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setVisibility(showCircleViewVISIBLEViewGONE);
        }
        // The mask 0x5 covers name and invalidateAll. Example: after only setShowCircle, the bits
        // are 0x2, so the text is not rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setText(name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): showCircle
        flag 2 (0x4L): null
    flag mapping end*/
}
