package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;

/**
 * Offers to call customer service. Callers show it only once the phone permission is granted,
 * so a tap on the number places the call directly.
 */
public class BottomPhoneDialog extends AbsBottomDialog {

    public BottomPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_bottom_phone_dialog;
    }

    @Override
    protected boolean onShowPrepare(View contentView) {
        String phone = activity.getString(R.string.service_phone_number);
        TextView phoneView = contentView.findViewById(R.id.tv_phone);
        phoneView.setText(phone);
        phoneView.setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return true;
    }
}
