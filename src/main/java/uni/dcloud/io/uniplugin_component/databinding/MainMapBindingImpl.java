/*
 * Shows bean.locationName in the label and follows later changes of that observable field. setBean
 * sets dirty bit 0x2. A change inside the ObservableField arrives through onFieldChange as local
 * field 0 and sets 0x1, and invalidateAll sets 0x4. executeBindings clears the bits, moves the
 * listener to the current bean's field, and writes its value into the label. The views that have
 * ids go to the parent's public fields; the root and the label stay private.
 */
package uni.dcloud.io.uniplugin_component.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.bean.MapSelectBean;

import uni.dcloud.io.uniplugin_component.R;

public class MainMapBindingImpl extends MainMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the tagged label; the views with ids and no expression take slots 2 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_map, 2);
        sViewsWithIds.put(R.id.main_location_rl, 3);
        sViewsWithIds.put(R.id.main_map_rl, 4);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public MainMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root in 0, the label in 1, and the three id views in 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MainMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: bean.locationName is observed as field 0.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, because executeBindings tests the mask 0x7.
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
        // 1 is the generated id of bean.
        if (1 == variableId) {
            setBean((MapSelectBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable MapSelectBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 1 is the id of bean, the same id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one registered, in executeBindings.
                return onChangeBeanLocationName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanLocationName(ObservableField<String> BeanLocationName, int fieldId) {
        // An ObservableField reports a new value with field id 0, which is _all in the mapper's
        // name table. Any other id leaves the label as it is.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MapSelectBean bean = mBean;
        ObservableField<String> beanLocationName = null;
        String beanLocationNameGet = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (bean != null) {
                    beanLocationName = bean.locationName;
                }
                // Runs even when the bean or its field is null. With null, field 0 stops
                // listening, so a field from an earlier bean no longer marks the label dirty.
                updateRegistration(0, beanLocationName);

                if (beanLocationName != null) {
                    // With no bean or no field, the label text is set to null.
                    beanLocationNameGet = beanLocationName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits rewrites the label: a new bean, a new value in its field, or
            // invalidateAll.
            this.mboundView1.setText(beanLocationNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean.locationName
        flag 1 (0x2L): bean
        flag 2 (0x4L): null
    flag mapping end*/
}
