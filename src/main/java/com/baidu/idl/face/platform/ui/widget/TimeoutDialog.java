/*
 * Builds the timeout prompt dialog. Builder stores negative and positive click listeners. create
 * inflates the pad or the default layout, wires its cancel and repeat views to those listeners,
 * and returns a dialog that back press or an outside touch cannot dismiss. A click does not close
 * the dialog by itself; the listener receives the dialog and must cancel it, as
 * PadFaceDetectActivity does.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.idl.face.platform.ui.R;

public class TimeoutDialog extends Dialog {

    public TimeoutDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;

        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButtonClickListener(
                DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButtonClickListener(
                DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public TimeoutDialog create(boolean isPad) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TimeoutDialog dialog = new TimeoutDialog(context);
            // Clears the default window background so only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Must come before setContentView; Android rejects window features requested after
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = isPad ?inflater.inflate(R.layout.timeout_dialog_pad, null):inflater.inflate(R.layout.timeout_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The lambdas read the builder fields at click time, so a setter called after create
            // still changes which listener runs. A listener left unset makes that view's click do
            // nothing.
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                if (negativeButtonClickListener != null) {
                    negativeButtonClickListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.findViewById(R.id.tv_repeat).setOnClickListener(v -> {
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE);
                }
            });
            // With this off, only a listener's cancel call closes the dialog.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
