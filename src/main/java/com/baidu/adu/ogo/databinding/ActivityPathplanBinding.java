/*
 * Declares the binding for the path-planning screen layout: references to its views, the bindable
 * PathPlanViewModel, and static factories that inflate the layout or bind an existing view. The
 * factories go through ViewDataBinding, which builds the concrete subclass for this layout and
 * passes the views to the constructor. That subclass implements setPathPlan and the update logic.
 * Callers inflate or bind first, then set a view model so its values and click handlers reach the
 * views.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.viewmodel.PathPlanViewModel;

public abstract class ActivityPathplanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btBack;

  @NonNull
  public final ImageView btExchange;

  @NonNull
  public final RelativeLayout consumeContent;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView dBottom;

  @NonNull
  public final ImageView dTop;

  @NonNull
  public final RelativeLayout emptyBanner;

  @NonNull
  public final TextView etFrom;

  @NonNull
  public final TextView etTo;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final View line0;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RelativeLayout mLocationPlan;

  @NonNull
  public final RecyclerView mPathPlanList;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView noCar;

  @NonNull
  public final TextView noCarTxt;

  @NonNull
  public final TextView notificationIcon;

  @NonNull
  public final TextView tvAutoDrivingBus;

  /**
   * Assigned by setPathPlan in the subclass; getPathPlan returns it and may be null before a view
   * model is set.
   */
  @Bindable
  protected PathPlanViewModel mPathPlan;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; every view argument is
   * stored as-is in a final field.
   */
  protected ActivityPathplanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btBack, ImageView btExchange, RelativeLayout consumeContent,
      RelativeLayout container, ImageView dBottom, ImageView dTop, RelativeLayout emptyBanner,
      TextView etFrom, TextView etTo, ImageView ivIcon, View line0, View line1, View line2,
      RelativeLayout mLocationPlan, RecyclerView mPathPlanList, TextView message, ImageView noCar,
      TextView noCarTxt, TextView notificationIcon, TextView tvAutoDrivingBus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btExchange = btExchange;
    this.consumeContent = consumeContent;
    this.container = container;
    this.dBottom = dBottom;
    this.dTop = dTop;
    this.emptyBanner = emptyBanner;
    this.etFrom = etFrom;
    this.etTo = etTo;
    this.ivIcon = ivIcon;
    this.line0 = line0;
    this.line1 = line1;
    this.line2 = line2;
    this.mLocationPlan = mLocationPlan;
    this.mPathPlanList = mPathPlanList;
    this.message = message;
    this.noCar = noCar;
    this.noCarTxt = noCarTxt;
    this.notificationIcon = notificationIcon;
    this.tvAutoDrivingBus = tvAutoDrivingBus;
  }

  /**
   * Implemented by the subclass, which stores the model, marks the bindings dirty and schedules a
   * rebind.
   */
  public abstract void setPathPlan(@Nullable PathPlanViewModel pathPlan);

  @Nullable
  public PathPlanViewModel getPathPlan() {
    return mPathPlan;
  }

  @NonNull
  public static ActivityPathplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil; attachToRoot has the
    // LayoutInflater meaning, so true adds the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPathplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPathplanBinding>inflateInternal(inflater, R.layout.activity_pathplan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPathplanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPathplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<ActivityPathplanBinding>inflateInternal(inflater, R.layout.activity_pathplan, null, false, component);
  }

  public static ActivityPathplanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPathplanBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_pathplan; the cast holds because the binding is
    // looked up by that layout id.
    return (ActivityPathplanBinding)bind(component, view, R.layout.activity_pathplan);
  }
}
