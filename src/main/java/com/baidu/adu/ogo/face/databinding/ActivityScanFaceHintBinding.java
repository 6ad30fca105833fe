/*
 * Declares the layout binding for the face hint screen: typed references to its five views plus
 * two bindable variables, the view model and the event listener. The setters are abstract so that
 * the concrete binding can mark what changed and schedule a rebind. The static inflate and bind
 * overloads all funnel into ViewDataBinding with the activity_scan_face_hint layout, using the
 * default binding component unless one is given.
 */
package com.baidu.adu.ogo.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.face.R;
import com.baidu.adu.ogo.face.ScanFaceHintActivity;
import com.baidu.adu.ogo.face.ScanFaceHintModel;

public abstract class ActivityScanFaceHintBinding extends ViewDataBinding {
  @NonNull
  public final Button btStartRecord;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final TextView tvAgree;

  @Bindable
  protected ScanFaceHintModel mViewModel;

  @Bindable
  protected ScanFaceHintActivity.EventListener mOnEvenListener;

  /**
   * Receives views already resolved from the layout, so the fields are set once and never change.
   */
  protected ActivityScanFaceHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btStartRecord, CheckBox cbAgree, ImageView ivClose, LinearLayout llAgree,
      TextView tvAgree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btStartRecord = btStartRecord;
    this.cbAgree = cbAgree;
    this.ivClose = ivClose;
    this.llAgree = llAgree;
    this.tvAgree = tvAgree;
  }

  /**
   * Implementations must store the model and schedule a rebind so the button background tracks
   * isChecked.
   */
  public abstract void setViewModel(@Nullable ScanFaceHintModel viewModel);

  @Nullable
  public ScanFaceHintModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations must store the listener and rewire the click and checked-change handlers on
   * the next rebind.
   */
  public abstract void setOnEvenListener(@Nullable ScanFaceHintActivity.EventListener onEvenListener);

  @Nullable
  public ScanFaceHintActivity.EventListener getOnEvenListener() {
    return mOnEvenListener;
  }

  /**
   * Delegates with the default component; passing attachToRoot true adds the inflated root to
   * root.
   */
  @NonNull
  public static ActivityScanFaceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanFaceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanFaceHintBinding>inflateInternal(inflater, R.layout.activity_scan_face_hint, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanFaceHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanFaceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<ActivityScanFaceHintBinding>inflateInternal(inflater, R.layout.activity_scan_face_hint, null, false, component);
  }

  public static ActivityScanFaceHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanFaceHintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_scan_face_hint.
    return (ActivityScanFaceHintBinding)bind(component, view, R.layout.activity_scan_face_hint);
  }
}
