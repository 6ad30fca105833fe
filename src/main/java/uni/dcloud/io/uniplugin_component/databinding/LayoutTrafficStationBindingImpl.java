/*
 * Keeps the station name text and the start/stop icon's visibility in step with the StationBean in
 * mData. setData sets dirty bit 0x1 and asks for a rebind. executeBindings later reads and clears
 * the bits under the lock and writes both views. invalidateAll runs from the constructor and sets
 * bit 0x2, so the first pass fills the views even before any station is set.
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

import com.baidu.adu.ogo.bean.StationBean;

public class LayoutTrafficStationBindingImpl extends LayoutTrafficStationBinding {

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

    public LayoutTrafficStationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are looked up: the root and its two children, which land in
        // bindings[0] to bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutTrafficStationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags served only to find these views. Once the views are held in fields, the tags
        // are cleared.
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
                // Assigns instead of ORing. Bit 0x2 alone is enough, because executeBindings tests
                // the mask 0x3, which covers both bits.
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
        // 3 is the generated id of data.
        if (3 == variableId) {
            setData((StationBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable StationBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 3 is the id of data, the same id setVariable accepts.
        notifyPropertyChanged(3);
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
            // Read and cleared in one locked step. A setData from another thread during the pass
            // sets a new bit and asks for another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StationBean data = mData;
        boolean dataShowStartOrStopIcon = false;
        String dataStationName = null;
        int dataShowStartOrStopIconViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null station the name becomes null and the icon is GONE, because the
                // boolean stays false.
                if (data != null) {
                    dataShowStartOrStopIcon = data.isShowStartOrStopIcon();
                    dataStationName = data.getStationName();
                }
                // data.showStartOrStopIcon ? View.VISIBLE : View.GONE
                dataShowStartOrStopIconViewVISIBLEViewGONE = ((dataShowStartOrStopIcon) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written for either bit. Example: setData alone gives 0x1, and
            // invalidateAll gives 0x2.
            this.mboundView1.setVisibility(dataShowStartOrStopIconViewVISIBLEViewGONE);
            this.mboundView2.setText(dataStationName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
