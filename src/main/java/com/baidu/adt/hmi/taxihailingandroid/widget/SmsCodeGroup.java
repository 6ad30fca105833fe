/*
 * A row of digit boxes for entering a verification code. Typed keys are read through a key
 * listener on the group itself, not from editable fields. currentIdx marks the box that takes the
 * next digit, and result holds the digits in box order. Each digit fills a box and moves focus and
 * selection forward; delete moves back. The listener receives the code when the last box fills.
 * Touches and window focus changes show or hide the soft keyboard, and onCreateInputConnection
 * asks for a numeric one with a Done action.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.blankj.utilcode.util.SizeUtils;

public class SmsCodeGroup extends LinearLayout {
    private static final int DEFAULT_COUNT = 6;
    private static final int DEFAULT_WIDTH = SizeUtils.dp2px(44);
    private static final int DEFAULT_HEIGHT = SizeUtils.dp2px(50);

    /**
     * Index of the box for the next digit; once the last box fills, it stays at count - 1 instead
     * of count.
     */
    private int currentIdx;
    private int count;
    private InputMethodManager input;
    /**
     * Length always equals the number of filled boxes, which onNumberDel relies on to remove the
     * digit at currentIdx.
     */
    private StringBuilder result;
    private OnNumberFilledListener onNumberFilledListener;

    public SmsCodeGroup(Context context) {
        this(context, null);
    }

    public SmsCodeGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCodeGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        count = DEFAULT_COUNT;

        input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnKeyListener(new MyKeyListener());
        setFocusable(true);
        setFocusableInTouchMode(true);
        result = new StringBuilder();
        requestFocus();
        addChildren();
    }

    /**
     * Every box gets equal weight. Only boxes after the first get a 10dp left margin, and the
     * first starts focused and selected.
     */
    private void addChildren() {
        removeAllViews();
        LayoutParams normalLayoutParams = new LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT, 1.0f);
        normalLayoutParams.leftMargin = SizeUtils.dp2px(10);
        LayoutParams activeLayoutParams = new LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT, 1.0f);
        for (int i = 0; i < count; i++) {
            TextView textView = getTextView();
            if (i == 0) {
                textView.requestFocus();
                textView.setSelected(true);
                addView(textView, activeLayoutParams);
            } else {
                addView(textView, normalLayoutParams);
            }
        }
    }

    private TextView getTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(getResources().getDrawable(R.drawable.sms_view_empty_bg));
        textView.setTextColor(getResources().getColor(R.color.black_dark));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(24);
        return textView;
    }

    /**
     * Ignores input once every box holds a digit. Example with 6 boxes: the sixth digit makes
     * currentIdx 6, it is clamped to 5, and the listener receives all six digits; the next digit
     * then hits the length guard.
     */
    private void onNumberSet(int number) {
        if (currentIdx >= count || result.length() >= count) {
            return;
        }
        TextView textView = (TextView) getChildAt(currentIdx);
        textView.setSelected(false);
        textView.setText(String.valueOf(number));
        textView.setBackground(getResources().getDrawable(R.drawable.sms_view_filled_bg));
        result.append(number);
        currentIdx++;
        if (currentIdx >= count) {
            currentIdx = count - 1;
            if (onNumberFilledListener != null) {
                onNumberFilledListener.onSmsFinished(result.toString());
            }
        }
        TextView next = (TextView) getChildAt(currentIdx);
        next.requestFocus();
        next.setSelected(true);
    }

    /**
     * If the current box is empty, it steps back one box and clears that one; otherwise it clears
     * the current box. Example: two digits typed, currentIdx 2 is empty, so index 1 is cleared and
     * removed from result. With nothing typed, the index stays 0 and replace at 0 removes nothing.
     */
    private void onNumberDel() {
        TextView current = (TextView) getChildAt(currentIdx);
        current.setSelected(false);
        current.setBackground(getResources().getDrawable(R.drawable.sms_view_empty_bg));
        if (TextUtils.isEmpty(current.getText())) {
            fixIdxIfNeed();
            TextView last = (TextView) getChildAt(currentIdx);
            last.requestFocus();
            last.setSelected(true);
            last.setText("");
            last.setBackground(getResources().getDrawable(R.drawable.sms_view_empty_bg));
        } else {
            current.setSelected(true);
            current.setText("");
        }
        result.replace(currentIdx, currentIdx + 1, "");
    }

    private void fixIdxIfNeed() {
        currentIdx--;
        if (currentIdx < 0) {
            currentIdx = 0;
        }
    }

    public void setCount(int count) {
        this.count = count;
        addChildren();
    }

    /**
     * Each character's numeric value is passed through onNumberSet, so filling stops and the
     * listener fires just as it does for typed digits.
     */
    public void setContent(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        char[] chars = code.toCharArray();
        for (char aChar : chars) {
            int c = Character.getNumericValue(aChar);
            onNumberSet(c);
        }
    }

    public void setOnNumberFilledListener(OnNumberFilledListener onNumberFilledListener) {
        this.onNumberFilledListener = onNumberFilledListener;
    }

    /**
     * A press anywhere on the row takes focus and forces the keyboard open; other actions use
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            input.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Hides the keyboard when the window loses focus and shows it again when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            input.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            input.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return super.onCreateInputConnection(outAttrs);
    }

    /**
     * Clears every box and restarts at the first; at least one child must exist.
     */
    public void reset() {
        currentIdx = 0;
        result = new StringBuilder();
        int current = getChildCount();

        for (int i = 0; i < current; i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText("");
            textView.setBackground(getResources().getDrawable(R.drawable.sms_view_empty_bg));
            textView.setSelected(false);
        }
        getChildAt(0).setSelected(true);
        getChildAt(0).requestFocus();
    }

    /**
     * Maps KEYCODE_0 through KEYCODE_9 to digits 0 to 9 by offset, and maps the delete key to
     * onNumberDel.
     */
    class MyKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every key-down except back is consumed, including non-digit keys. Key-up events pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    onNumberSet(keyCode - KeyEvent.KEYCODE_0);
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    onNumberDel();
                }
                return keyCode != KeyEvent.KEYCODE_BACK;
            } else {
                return false;
            }
        }
    }

    public interface OnNumberFilledListener {
        void onSmsFinished(String content);
    }
}
