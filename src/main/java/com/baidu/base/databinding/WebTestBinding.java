/*
 * Gives typed access to the five views of the web_test page: the web view, the progress bar, the
 * title bar, and a reminder row with its text. That access is built either by inflating the layout
 * or by binding a view that is already inflated. The overloads that take no component pass
 * DataBindingUtil's default component to the deprecated ones, which do the work through
 * ViewDataBinding.
 */
package com.baidu.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.baidu.adu.ogo.widget.DuWebView;
import com.baidu.base.R;

/**
 * Binding for the web_test layout. It has no variables and only exposes views by id.
 */
public abstract class WebTestBinding extends ViewDataBinding {
  @NonNull
  public final DuWebView duWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView webRemindContentTv;

  @NonNull
  public final RelativeLayout webRemindRl;

  /**
   * Takes views already found in the layout, passed by the subclass in this order;
   * _localFieldCount counts observed fields, and the subclass passes 0.
   */
  protected WebTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DuWebView duWebView, ProgressBar progressBar, TitleBar titleBar, TextView webRemindContentTv,
      RelativeLayout webRemindRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duWebView = duWebView;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.webRemindContentTv = webRemindContentTv;
    this.webRemindRl = webRemindRl;
  }

  @NonNull
  public static WebTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; when false, root is used only for
    // layout params.
    return ViewDataBinding.<WebTestBinding>inflateInternal(inflater, R.layout.web_test, root, attachToRoot, component);
  }

  @NonNull
  public static WebTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller decides where the root view
    // goes.
    return ViewDataBinding.<WebTestBinding>inflateInternal(inflater, R.layout.web_test, null, false, component);
  }

  public static WebTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view's tag is "layout/web_test_0", for which this module's mapper
    // returns a WebTestBindingImpl; with any other tag that mapper throws.
    return (WebTestBinding)bind(component, view, R.layout.web_test);
  }
}
