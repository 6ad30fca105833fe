/*
 * Typed entry point for the layout_traffic_station layout. The inflate overloads inflate the
 * layout, and the bind overloads attach to a view that is already inflated. All of them pass
 * R.layout.layout_traffic_station to ViewDataBinding, and the module's mapper turns that into a
 * LayoutTrafficStationBindingImpl. The station lives in mData, and setData is left to that
 * subclass, which marks the views for refresh.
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

import com.baidu.adu.ogo.bean.StationBean;

import uni.dcloud.io.uniplugin_component.R;

/**
 * Binding for the layout_traffic_station layout. Its only variable is the station shown.
 */
public abstract class LayoutTrafficStationBinding extends ViewDataBinding {
  /**
   * Returned by getData and written only by the subclass's setData.
   */
  @Bindable
  protected StationBean mData;

  protected LayoutTrafficStationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable StationBean data);

  @Nullable
  public StationBean getData() {
    return mData;
  }

  @NonNull
  public static LayoutTrafficStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand that uses the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrafficStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTrafficStationBinding>inflateInternal(inflater, R.layout.layout_traffic_station, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTrafficStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrafficStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned unattached.
    return ViewDataBinding.<LayoutTrafficStationBinding>inflateInternal(inflater, R.layout.layout_traffic_station, null, false, component);
  }

  public static LayoutTrafficStationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTrafficStationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view's tag is "layout/layout_traffic_station_0". With another tag
    // for this layout id, the mapper throws IllegalArgumentException.
    return (LayoutTrafficStationBinding)bind(component, view, R.layout.layout_traffic_station);
  }
}
