/*
 * Builds and shows an AlertDialog that holds a paged carousel of operation entries, with a tab-dot
 * indicator and an optional close button. The Builder collects options, and create() passes it to
 * the constructor, which inflates the layout, sizes the pager and creates the dialog at once.
 * setData then fills the OpAdapter and show() displays it. A tap on a page comes back through
 * onItemClick, which opens the matching screen and dismisses. When an exit animator is supplied,
 * dismiss first copies the pager into an image on the activity's window and hands that copy to the
 * animator.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting.ScanFaceHintActivity;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/** 弹窗 */
public class OpDialog implements OpAdapter.OnItemClickListener {
  private Activity activity;
  private AlertDialog alertDialog;
  private ViewPager2 viewPager;
  private TabLayout indicator;
  private View rootView;
  private OpAdapter adapter;
  private List<OperationResponse.Operation> list;
  /**
   * The animator's start and end coordinates, read on the first dismiss and kept after that.
   */
  private int[] originStart;
  private int[] originEnd;
  private DialogAnimator exitAnimator;

  public OpDialog(Builder builder) {
    this.activity = builder.activity;
    initDialog(builder);
  }

  private void initDialog(Builder builder) {
    exitAnimator = builder.exitAnimator;
    // Starts with an empty list so the pager has an adapter before any data arrives. setData fills
    // it later.
    adapter = new OpAdapter(new ArrayList<>(), this);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_op, null);
    dialogBuilder.setView(rootView);
    viewPager = rootView.findViewById(R.id.view_pager);
    viewPager.setAdapter(adapter);
    indicator = rootView.findViewById(R.id.indicator);
    // The empty configurator leaves every tab blank, so each page becomes one plain indicator tab.
    // The mediator rebuilds the tabs whenever the adapter reports changes.
    new TabLayoutMediator(indicator, viewPager, (tab, position) -> {
    }).attach();
    ImageView close = rootView.findViewById(R.id.close);
    // The close button and back/outside cancelling follow the same flag. A non-cancelable dialog
    // closes only through dismiss(), which a page tap also calls.
    close.setVisibility(builder.cancelable ? View.VISIBLE : View.GONE);
    dialogBuilder.setCancelable(builder.cancelable);
    dialogBuilder.setOnDismissListener(builder.dismissListener);

    alertDialog = dialogBuilder.create();
    // A transparent window background hides the default dialog frame, so only the layout's own
    // shapes are visible.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
    // Width is 70% of the app screen width, e.g. 1080 px gives 756 px. A HINT type gets a fixed
    // 355 dp height, while OP or no type gets 60% of the screen height, e.g. 1920 px gives 1152
    // px.
    params.width = ScreenUtils.getAppScreenWidth() * 7 / 10;
    if (builder.type != null && builder.type != DialogType.OP) {
      params.height = ConvertUtils.dp2px(355);
    } else {
      params.height = ScreenUtils.getAppScreenHeight() * 6 / 10;
    }
    params.topMargin = (int) viewPager.getY();
    viewPager.setLayoutParams(params);
    close.setOnClickListener(v -> dismiss());
  }

  public void setData(List<OperationResponse.Operation> data) {
    // A null or empty list returns early and leaves the current pages and indicator as they were.
    if (CollectionUtils.isEmpty(data)) {
      return;
    }
    // initDialog always creates the adapter, so a normal call takes the refresh branch.
    if (adapter == null) {
      adapter = new OpAdapter(data, this);
    } else {
      adapter.refresh(data);
    }
    // A single page needs no indicator, so the indicator is hidden.
    if (!CollectionUtils.isEmpty(data) && data.size() == 1) {
      indicator.setVisibility(View.GONE);
    }
    // Needed because OpAdapter.refresh swaps the list without notifying.
    adapter.notifyDataSetChanged();
  }

  public void show() {
    // Calling show while the dialog is already open does nothing.
    if (alertDialog.isShowing()) {
      return;
    }
    alertDialog.show();
  }

  public void dismiss() {
    // The snapshot is taken before the dialog is dismissed, while the pager still has its measured
    // size and drawn content.
    if (exitAnimator != null) {
      startAnim();
    }
    alertDialog.dismiss();
  }

  private void startAnim() {
    if (originStart == null) {
      originStart = exitAnimator.getStart();
    }
    if (originEnd == null) {
      originEnd = exitAnimator.getEnd();
    }
    // The bitmap matches the pager's measured size. ARGB_4444 uses half the memory of ARGB_8888
    // but has less colour depth.
    Bitmap bitmap =
        Bitmap.createBitmap(viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    viewPager.draw(canvas);
    ImageView imageView = new ImageView(activity);
    imageView.setImageBitmap(bitmap);

    ((ViewGroup) activity.getWindow().getDecorView())
        .addView(
            imageView, new ViewGroup.LayoutParams(viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight()));
    // Posting lets the new view get attached and measured first. OpExitAnimator reads the view's
    // measured size when it starts.
    imageView.post(() -> exitAnimator.start(imageView));
  }

  @Override
  public void onItemClick(OperationResponse.Operation operation) {
    // A non-zero localImg marks the hint page, which leads to the face-scan hint screen. Any other
    // entry opens its url in the web view with share data. The dialog is dismissed in both cases,
    // with the exit animation if one was set.
    if (operation.localImg != 0) {
      activity.startActivity(new Intent(activity, ScanFaceHintActivity.class));
    } else {
      WebViewActivity.startNewActivityWithShare(activity, operation.name, operation.url, operation.desc, operation.imgUrl);
    }
    dismiss();
  }

  /** 弹窗类型 */
  public enum DialogType {
    OP, // 运营活动
    HINT // 拍照提示
  }

  public static class Builder {
    private Activity activity;
    /**
     * Dialogs are cancelable unless cancelable(false) is called.
     */
    private boolean cancelable = true;
    private View.OnClickListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * If left null, the dialog is sized like OP.
     */
    private DialogType type;
    private DialogAnimator exitAnimator;

    public Builder with(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder clickListener(View.OnClickListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder dismissListener(DialogInterface.OnDismissListener dismissListener) {
      this.dismissListener = dismissListener;
      return this;
    }

    public Builder setType(DialogType type) {
      this.type = type;
      return this;
    }

    public Builder withExitAnim(DialogAnimator exitAnimator) {
      this.exitAnimator = exitAnimator;
      return this;
    }

    public OpDialog create() {
      return new OpDialog(this);
    }
  }
}
