/*
 * Typed access to the activity_change_env layout: final references to a radio group, four radio
 * buttons and the apply button, plus two bindable variables, a string holder and the
 * ChangeEnvActivity used as click listener. Instances come from the static inflate or bind
 * methods, which pass that layout id to ViewDataBinding. A concrete subclass such as
 * ActivityChangeEnvBindingImpl implements the two abstract setters, which store the value and
 * schedule a rebind. The getters only return what was last stored, and give null before any setter
 * runs.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.activity.ChangeEnvActivity;

public abstract class ActivityChangeEnvBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rbEnvCheck;

  @NonNull
  public final RadioButton rbPre;

  @NonNull
  public final RadioButton rbRds;

  @NonNull
  public final RadioButton rbRelease;

  @NonNull
  public final RadioButton rbTest;

  @NonNull
  public final Button tvApply;

  /**
   * Set through setChangeInfo, which also watches the holder so later value changes reach the
   * view.
   */
  @Bindable
  protected ObservableField<String> mChangeInfo;

  /**
   * Activity handed to tvApply as its click listener on the next binding pass.
   */
  @Bindable
  protected ChangeEnvActivity mOnClickListener;

  /**
   * Each view argument is found once in the inflated tree; _localFieldCount sizes the base class's
   * slots for watched observable fields.
   */
  protected ActivityChangeEnvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rbEnvCheck, RadioButton rbPre, RadioButton rbRds, RadioButton rbRelease,
      RadioButton rbTest, Button tvApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbEnvCheck = rbEnvCheck;
    this.rbPre = rbPre;
    this.rbRds = rbRds;
    this.rbRelease = rbRelease;
    this.rbTest = rbTest;
    this.tvApply = tvApply;
  }

  public abstract void setChangeInfo(@Nullable ObservableField<String> changeInfo);

  @Nullable
  public ObservableField<String> getChangeInfo() {
    return mChangeInfo;
  }

  public abstract void setOnClickListener(@Nullable ChangeEnvActivity onClickListener);

  @Nullable
  public ChangeEnvActivity getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_change_env and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityChangeEnvBinding>inflateInternal(inflater, R.layout.activity_change_env, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout root comes back detached.
    return ViewDataBinding.<ActivityChangeEnvBinding>inflateInternal(inflater, R.layout.activity_change_env, null, false, component);
  }

  public static ActivityChangeEnvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeEnvBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from activity_change_env; the cast assumes that layout.
    return (ActivityChangeEnvBinding)bind(component, view, R.layout.activity_change_env);
  }
}
