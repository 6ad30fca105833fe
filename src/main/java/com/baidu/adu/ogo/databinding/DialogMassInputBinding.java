/*
 * Declares typed handles for the views of the dialog_mass_input layout and a slot for its view
 * model. The layout holds a search bar with an input field, clear and search buttons, a loading
 * spinner inside a container, a result list and an empty-message label. Callers get an instance
 * through inflate or bind, which both hand the same layout resource to ViewDataBinding. They then
 * pass a MaasInputDialogViewModel to setMidv. The subclass that implements setMidv stores it in
 * mMidv and schedules a rebind, and getMidv reads it back.
 */
package com.baidu.adu.ogo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel;

public abstract class DialogMassInputBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btClear;

  @NonNull
  public final TextView btSearch;

  @NonNull
  public final FrameLayout dialogContentLayout;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final EditText poiInput;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RecyclerView rvPoiList;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final TextView tvEmptyMessage;

  /**
   * Bound view model, read by getMidv and by the implementing subclass when it rebinds; it stays
   * null until setMidv is called.
   */
  @Bindable
  protected MaasInputDialogViewModel mMidv;

  /**
   * Receives views already located in the inflated layout and stores them as given;
   * _localFieldCount tells the base class how many observable fields it will track.
   */
  protected DialogMassInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btClear, TextView btSearch, FrameLayout dialogContentLayout, ProgressBar pbLoading,
      EditText poiInput, RelativeLayout rlLoading, RecyclerView rvPoiList,
      RelativeLayout searchBar, TextView tvEmptyMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClear = btClear;
    this.btSearch = btSearch;
    this.dialogContentLayout = dialogContentLayout;
    this.pbLoading = pbLoading;
    this.poiInput = poiInput;
    this.rlLoading = rlLoading;
    this.rvPoiList = rvPoiList;
    this.searchBar = searchBar;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  public abstract void setMidv(@Nullable MaasInputDialogViewModel Midv);

  @Nullable
  public MaasInputDialogViewModel getMidv() {
    return mMidv;
  }

  /**
   * The inflate overloads that take no component pass the DataBindingComponent default from
   * DataBindingUtil into the deprecated variants.
   */
  @NonNull
  public static DialogMassInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogMassInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMassInputBinding>inflateInternal(inflater, R.layout.dialog_mass_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMassInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogMassInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogMassInputBinding>inflateInternal(inflater, R.layout.dialog_mass_input, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout; the cast relies on the view's layout being
   * R.layout.dialog_mass_input.
   */
  public static DialogMassInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static DialogMassInputBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMassInputBinding)bind(component, view, R.layout.dialog_mass_input);
  }
}
