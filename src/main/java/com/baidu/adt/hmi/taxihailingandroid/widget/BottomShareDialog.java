package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.R;

/**
 * Share sheet of a web page. Each choice reports its number and leaves dismissing to the
 * listener: 1 WeChat friends, 2 WeChat moments, 3 copy link, 4 refresh, 0 cancel.
 */
public class BottomShareDialog extends AbsBottomDialog {

    public interface OnShareClickListener {
        void onClick(int which);
    }

    private final OnShareClickListener listener;

    public BottomShareDialog(Activity activity, OnShareClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_bottom_share_dialog;
    }

    @Override
    protected boolean onShowPrepare(View contentView) {
        int[] ids = {R.id.tv_cancel, R.id.share_wechat, R.id.share_circle, R.id.share_copy, R.id.share_refresh};
        for (int i = 0; i < ids.length; i++) {
            final int which = i;
            contentView.findViewById(ids[i]).setOnClickListener(v -> listener.onClick(which));
        }
        return true;
    }
}
