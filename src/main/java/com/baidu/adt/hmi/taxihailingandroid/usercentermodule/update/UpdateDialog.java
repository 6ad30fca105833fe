/*
 * Wraps an AlertDialog built from a custom layout that holds the update text, one action button,
 * an optional close icon, a progress bar and a tip line. The nested Builder collects the activity,
 * text, cancel flag and listeners, and create() hands it to the constructor, which inflates and
 * wires every view at once. After that the caller drives the dialog through setters:
 * updateProgress shows the bar, hideBtn and setBtn swap the action, setTips and setErrorTip
 * recolour the tip line, and show and dismiss control the window.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.adt.hmi.taxihailingandroid.R;

public class UpdateDialog {

    private Activity activity;
    private AlertDialog alertDialog;
    private View rootView;
    private UpdateProgressBar progressBar;
    private TextView btn;
    private TextView tipView;

    public UpdateDialog(Builder builder) {
        this.activity = builder.activity;
        initDialog(builder);
    }

    /**
     * Inflates with a null parent, so the views are attached only through setView. The window
     * background is made transparent so that only the inflated layout draws around the content.
     */
    private void initDialog(Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        alert.setView(rootView);
        TextView content = rootView.findViewById(R.id.content);
        content.setText(builder.content);
        btn = rootView.findViewById(R.id.btn);
        btn.setText(builder.btnText);
        btn.setOnClickListener(builder.listener);

        ImageView close = rootView.findViewById(R.id.close);
        // The close icon is shown only for cancelable dialogs; non-cancelable ones also ignore
        // back presses and outside taps through setCancelable below.
        close.setVisibility(builder.cancelable ? View.VISIBLE : View.GONE);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // A maximum of 100 lets callers pass percentages directly.
        progressBar.setMax(100);
        tipView = rootView.findViewById(R.id.tips);
        alert.setCancelable(builder.cancelable);
        alert.setOnDismissListener(builder.dismissListener);
        alertDialog = alert.create();
        // getWindow is read only after create(), because the dialog window exists only from that
        // point.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(v -> dismiss());
        // Posted so it runs after layout, when the image has a measured width; called directly
        // here, the width would still be 0.
        rootView.post(() -> fitImg(rootView.findViewById(R.id.top_img)));
    }

    /**
     * Sizes the view to a 1.4:1 width-to-height ratio from its measured width, for example 700 px
     * wide gives (int)(700 / 1.4) = 500 px tall.
     */
    private void fitImg(View view) {
        int width = view.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / 1.4);
        view.setLayoutParams(layoutParams);
    }

    public void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideBtn() {
        btn.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setTips(String tip) {
        tipView.setText(tip);
        tipView.setTextColor(Color.parseColor("#282C49"));
        tipView.setVisibility(View.VISIBLE);
    }

    public void setErrorTip(String tip) {
        tipView.setText(tip);
        tipView.setTextColor(Color.parseColor("#F5222D"));
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the tip line's space, so the layout does not shift when a tip is shown
     * again.
     */
    public void hideTips() {
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Also shows the button again after hideBtn. A null listener leaves the button with no click
     * action.
     */
    public void setBtn(String text, View.OnClickListener listener) {
        btn.setText(text);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * Skips show() when the dialog is already visible, so repeated calls are harmless.
     */
    public void show() {
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
    }


    public void dismiss() {
        alertDialog.dismiss();
    }


    /**
     * Every field starts at its Java default, so a dialog is non-cancelable and has no listeners
     * unless the matching setter is called; with() must be given an activity before create().
     */
    public static class Builder {
        private Activity activity;
        private boolean cancelable;
        private String content;
        private String btnText;
        private View.OnClickListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder() {
        }

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder btnText(String text) {
            this.btnText = text;
            return this;
        }

        public Builder clickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public UpdateDialog create() {
            return new UpdateDialog(this);
        }
    }
}
