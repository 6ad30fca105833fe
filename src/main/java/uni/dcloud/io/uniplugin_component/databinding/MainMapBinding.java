/*
 * Typed entry point for the main_map layout. It exposes the three views that have ids as public
 * fields and holds the MapSelectBean in mBean. Every inflate and bind overload passes
 * R.layout.main_map to ViewDataBinding, so the result is a MainMapBindingImpl whenever the root's
 * tag matches. setBean is left to that subclass, which also refreshes the label.
 */
package uni.dcloud.io.uniplugin_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.bean.MapSelectBean;

import uni.dcloud.io.uniplugin_component.R;

/**
 * Binding for the main_map layout: the map container, the centre label and its tappable card.
 * The bean variable feeds the label text.
 */
public abstract class MainMapBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view with id fragment_map. The same holds for the two
   * fields below.
   */
  @NonNull
  public final FrameLayout fragmentMap;

  @NonNull
  public final RelativeLayout mainLocationRl;

  @NonNull
  public final RelativeLayout mainMapRl;

  /**
   * Returned by getBean and written only by the subclass's setBean.
   */
  @Bindable
  protected MapSelectBean mBean;

  /**
   * _localFieldCount is the number of observable objects the binding can listen to. The subclass
   * passes 1.
   */
  protected MainMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentMap, RelativeLayout mainLocationRl, RelativeLayout mainMapRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMap = fragmentMap;
    this.mainLocationRl = mainLocationRl;
    this.mainMapRl = mainMapRl;
  }

  public abstract void setBean(@Nullable MapSelectBean bean);

  @Nullable
  public MapSelectBean getBean() {
    return mBean;
  }

  @NonNull
  public static MainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainMapBinding>inflateInternal(inflater, R.layout.main_map, root, attachToRoot, component);
  }

  @NonNull
  public static MainMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned unattached.
    return ViewDataBinding.<MainMapBinding>inflateInternal(inflater, R.layout.main_map, null, false, component);
  }

  public static MainMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMapBinding bind(@NonNull View view, @Nullable Object component) {
    // With a tag other than "layout/main_map_0" for this layout, the mapper throws
    // IllegalArgumentException instead of returning.
    return (MainMapBinding)bind(component, view, R.layout.main_map);
  }
}
