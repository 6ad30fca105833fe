/*
 * Typed access to the activity_permission_grant layout: final references to two LinearLayout rows
 * and two text views, with no bindable variables, so callers set the views directly. Static
 * inflate and bind methods build an instance for that layout id through ViewDataBinding, using the
 * default component from DataBindingUtil unless one is passed.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;

public abstract class ActivityPermissionGrantBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout netPermission;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final LinearLayout positionPermission;

  /**
   * Receives the views found once in the inflated tree; ActivityPermissionGrantBindingImpl passes
   * 0 for _localFieldCount because it watches nothing.
   */
  protected ActivityPermissionGrantBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout netPermission, TextView openBtn, TextView phoneTitle,
      LinearLayout positionPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.netPermission = netPermission;
    this.openBtn = openBtn;
    this.phoneTitle = phoneTitle;
    this.positionPermission = positionPermission;
  }

  @NonNull
  public static ActivityPermissionGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated activity_permission_grant to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityPermissionGrantBinding>inflateInternal(inflater, R.layout.activity_permission_grant, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionGrantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout root comes back detached.
    return ViewDataBinding.<ActivityPermissionGrantBinding>inflateInternal(inflater, R.layout.activity_permission_grant, null, false, component);
  }

  public static ActivityPermissionGrantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionGrantBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from activity_permission_grant; the cast assumes that
    // layout.
    return (ActivityPermissionGrantBinding)bind(component, view, R.layout.activity_permission_grant);
  }
}
