/*
 * Typed entry point for the marker_city layout. It holds the marker's name and the showCircle
 * flag. The inflate and bind overloads all pass R.layout.marker_city to ViewDataBinding, so a
 * matching tag yields a MarkerCityBindingImpl. The two setters are left to that subclass, which
 * marks only the affected view for refresh.
 */
package uni.dcloud.io.uniplugin_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uni.dcloud.io.uniplugin_component.R;

/**
 * Binding for the marker_city layout. Its variables are the marker's name and whether the circle
 * in front of it shows.
 */
public abstract class MarkerCityBinding extends ViewDataBinding {
  /**
   * Returned by getName and written only by setName in the subclass.
   */
  @Bindable
  protected String mName;

  /**
   * Defaults to false until setShowCircle runs.
   */
  @Bindable
  protected boolean mShowCircle;

  /**
   * The subclass passes 0 here because it observes no fields.
   */
  protected MarkerCityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setShowCircle(boolean showCircle);

  public boolean getShowCircle() {
    return mShowCircle;
  }

  @NonNull
  public static MarkerCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MarkerCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MarkerCityBinding>inflateInternal(inflater, R.layout.marker_city, root, attachToRoot, component);
  }

  @NonNull
  public static MarkerCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MarkerCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned unattached.
    return ViewDataBinding.<MarkerCityBinding>inflateInternal(inflater, R.layout.marker_city, null, false, component);
  }

  public static MarkerCityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MarkerCityBinding bind(@NonNull View view, @Nullable Object component) {
    // With a tag other than "layout/marker_city_0" for this layout, the mapper throws
    // IllegalArgumentException.
    return (MarkerCityBinding)bind(component, view, R.layout.marker_city);
  }
}
