/*
 * Typed access to the item_page layout: final references to the LinearLayout llInd, the
 * CustomVideoView video and the views viewInd1 and viewInd3, with no bindable variables. Static
 * inflate and bind methods build an instance for that layout id through ViewDataBinding, using the
 * default component from DataBindingUtil unless one is passed. The root view is attached to a
 * parent only when asked.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.widget.CustomVideoView;

public abstract class ItemPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llInd;

  @NonNull
  public final CustomVideoView video;

  @NonNull
  public final View viewInd1;

  @NonNull
  public final View viewInd3;

  /**
   * Receives the views found once in the inflated tree; _localFieldCount sizes the base class's
   * slots for watched observable fields.
   */
  protected ItemPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llInd, CustomVideoView video, View viewInd1, View viewInd3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llInd = llInd;
    this.video = video;
    this.viewInd1 = viewInd1;
    this.viewInd3 = viewInd3;
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated item_page to root only when attachToRoot is true.
    return ViewDataBinding.<ItemPageBinding>inflateInternal(inflater, R.layout.item_page, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout root comes back detached.
    return ViewDataBinding.<ItemPageBinding>inflateInternal(inflater, R.layout.item_page, null, false, component);
  }

  public static ItemPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from item_page; the cast assumes that layout.
    return (ItemPageBinding)bind(component, view, R.layout.item_page);
  }
}
