/*
 * Custom title bar that inflates its layout into itself, pads its top below the status bar and
 * takes an optional title from XML. By default the back button finishes the host, but only when
 * the context is an Activity; setLeftAction replaces this. The right slot shows either an icon or
 * a text button, since each setRightAction variant hides the other. After the first layout pass,
 * the title's width is fixed to the space the other controls leave.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

// 说明：标题栏
public class TitleBar extends FrameLayout {
    private TextView titleView;
    private ImageView backView;
    private ImageView rightView;
    private TextView rightTextView;
    private FrameLayout titleBarFrame;
    private Context activity;

    public TitleBar(Activity activity) {
        this(activity, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept as a plain Context, so the default back action first checks that it is an Activity.
        activity = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_title);
        initView(title);
        a.recycle();
    }

    private void initView(String title) {
        LayoutInflater.from(activity).inflate(R.layout.layout_title_bar, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int paddingValue = SizeUtils.dp2px(10);
        // The top inset is the status bar height plus 10dp. For example, at density 3 with a 72px
        // status bar, this is 72 + 30 = 102px.
        this.setPadding(0, BarUtils.getStatusBarHeight() + paddingValue, 0, 0);
        backView = findViewById(R.id.iv_back);
        titleBarFrame = findViewById(R.id.title_bar_frame);
        backView.setOnClickListener(v -> {
            if (activity instanceof Activity) {
                ((Activity) activity).finish();
            }
        });
        titleView = findViewById(R.id.title);
        // When the attribute is missing or empty, the text from the layout stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        rightView = findViewById(R.id.right_action);
        rightTextView = findViewById(R.id.right_action_text);
        // Posted so it runs after the current pass, once measured widths are expected to exist. It
        // runs only once, so a later setRightAction does not resize the title.
        backView.post(() -> {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            int allPadding = paddingValue * 2 + SizeUtils.dp2px(15);
            // Worked example at density 3: paddingValue is 30 and allPadding is 60 + 45 = 105.
            // Then 1080 − 100 (back) − 150 (text) − 0 (icon) − 105 gives a title width of 725px.
            int width = getMeasuredWidth() - backView.getMeasuredWidth() - rightTextView.getMeasuredWidth() - rightView.getMeasuredWidth() - allPadding;
            layoutParams.width = width;
            titleView.setLayoutParams(layoutParams);
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int textId) {
        titleView.setText(textId);
    }

    /**
     * Icon variant: it hides the text button so that only one right control shows.
     */
    public void setRightAction(OnClickListener listener) {
        rightTextView.setVisibility(GONE);
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void setRightAction(String  text, OnClickListener listener) {
        rightView.setVisibility(GONE);
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
    }

    public void setBackVisible(boolean isVisible) {
        backView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Only affects the text button; the icon's visibility is left unchanged.
     */
    public void setRightVisible(boolean isVisible) {
        rightTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Replaces the default finish-on-back listener.
     */
    public void setLeftAction(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void hideShadow() {
        findViewById(R.id.shadow).setVisibility(View.GONE);
    }
}
