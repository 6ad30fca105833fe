/*
 * Typed access to the activity_guide layout: final references to two plain views, the jump and
 * pass text views and a ViewPager2, plus one bindable variable, the GuideActivity used as click
 * listener. Static inflate and bind methods build an instance for that layout id through
 * ViewDataBinding. A concrete subclass such as ActivityGuideBindingImpl implements
 * setOnClickListener to store the activity and schedule a rebind.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.activity.GuideActivity;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final View changeEnvViewOne;

  @NonNull
  public final View changeEnvViewTwo;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView pass;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Returned by getOnClickListener; null until setOnClickListener runs.
   */
  @Bindable
  protected GuideActivity mOnClickListener;

  /**
   * Receives the views found once in the inflated tree; _localFieldCount sizes the base class's
   * slots for watched observable fields.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View changeEnvViewOne, View changeEnvViewTwo, TextView jump, TextView pass,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeEnvViewOne = changeEnvViewOne;
    this.changeEnvViewTwo = changeEnvViewTwo;
    this.jump = jump;
    this.pass = pass;
    this.viewPager = viewPager;
  }

  public abstract void setOnClickListener(@Nullable GuideActivity onClickListener);

  @Nullable
  public GuideActivity getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated activity_guide to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout root comes back detached.
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, null, false, component);
  }

  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from activity_guide; the cast assumes that layout.
    return (ActivityGuideBinding)bind(component, view, R.layout.activity_guide);
  }
}
