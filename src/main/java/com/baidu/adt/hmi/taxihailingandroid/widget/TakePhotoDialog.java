/*
 * Bottom dialog that offers two choices, taking a photo or picking from the album. It passes its
 * layout to the AbsBottomDialog base and wires both rows in onShowPrepare. Each tap calls the
 * matching listener method, if a listener is set, and then closes the dialog.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.R;

// 说明：拍照相册工具选择弹窗
public class TakePhotoDialog extends AbsBottomDialog {
    /**
     * Stays null until setListener is called. Each tap checks it, so the listener can be set after
     * the dialog is shown. With no listener, a tap only dismisses the dialog.
     */
    private BtClickLis lis;

    public TakePhotoDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_bottom_take_photo_dialog;
    }

    @Override
    protected boolean onShowPrepare(View contentView) {
        contentView.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            if (null != lis) {
                lis.onPhoto();
            }
            dismiss();
        });
        contentView.findViewById(R.id.tv_album).setOnClickListener(v -> {
            if (null != lis) {
                lis.onAlbum();
            }
            dismiss();
        });
        return true;
    }

    public void setListener(TakePhotoDialog.BtClickLis lis) {
        this.lis = lis;
    }

    // 说明：按钮点击接口
    public interface BtClickLis {
        void onPhoto();

        void onAlbum();
    }
}
