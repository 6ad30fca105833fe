/*
 * A full-screen, white, bottom-anchored input dialog built from a data-binding layout, whose view
 * model receives the host activity, this dialog and the binding. setActivity has to be called
 * before show, because onCreate passes act to the view model. show focuses the input and queues a
 * keyboard request 500 ms later, and dismiss cancels that request and hides the keyboard. The
 * caller also sets the hint and a target text view id, such as R.id.et_from or R.id.et_to in
 * PathPlanActivity, which getTextViewId returns to readers.
 */
package com.baidu.adu.ogo.maas.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.databinding.DialogMassInputBinding;
import com.baidu.adu.ogo.maas.utils.KeyboardUtils;
import com.baidu.adu.ogo.maas.viewmodel.MaasInputDialogViewModel;

public class MaasInputDialog extends Dialog {

    private DialogMassInputBinding dataBinding;
    private Context context;
    private AppCompatActivity act;

    /**
     * A Handler made on the creating thread; it only delays the keyboard runnable and is cleared
     * in dismiss.
     */
    private Handler handler = new Handler();
    private CharSequence editTextHint;
    private int textViewId;

    public void setActivity(AppCompatActivity act) {
        this.act = act;
    }


    public MaasInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the window attributes set below decide the
        // dialog's size, not the layout root.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_mass_input, null, false);
        // act is still null here unless setActivity ran before show.
        MaasInputDialogViewModel midv = new MaasInputDialogViewModel(act, this, dataBinding);
        dataBinding.setMidv(midv);

        setContentView(dataBinding.getRoot());
        Window window = getWindow();
        // A solid white background replaces the default dialog frame, and the decor padding is
        // zeroed so the content reaches the window edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Both dimensions are MATCH_PARENT, so the dialog covers the screen and enters and
                // leaves with the FullMenuAnim window animation.
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                params.windowAnimations = R.style.FullMenuAnim;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus is taken at once, but the keyboard is requested only after a 500 ms delay through
        // the runnable, once the window has had time to appear.
        dataBinding.poiInput.requestFocus();
        handler.postDelayed(runnable, 500);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(dataBinding.poiInput);
        }
    };

    @Override
    public void dismiss() {
        // Removing the pending runnable keeps the keyboard from popping up after the dialog is
        // gone if it is dismissed within those 500 ms.
        handler.removeCallbacks(runnable);
        KeyboardUtils.hideKeyboard(dataBinding.poiInput);
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hint is applied when the window attaches, so setEditTextHint must come before show;
        // a null or empty hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(editTextHint)) {
            dataBinding.poiInput.setHint(editTextHint);
        }
    }

    public void setEditTextHint(CharSequence editTextHint) {
        this.editTextHint = editTextHint;
    }

    /**
     * 与輸入框一一對應
     * 請查看xml
     */
    public void setTextViewId(int textViewId) {
        this.textViewId = textViewId;
    }

    public int getTextViewId() {
        return textViewId;
    }
}
