/*
 * Shows a passenger count and lets the user change it, switching between a compact show area and
 * an edit area with minus and plus buttons. Tapping the show area switches to edit and reports
 * MODE_EDIT through ActionCallback, and resetToShow switches back and reports MODE_SHOW. The
 * buttons mostly only report the count they want, and the owner is expected to confirm it by
 * calling setPersonCount. That call redraws both labels, hides the loading spinner and resets
 * which buttons are enabled. The one exception is minus when updateReduceImmediate is set, which
 * also updates the display straight away.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;

public class ChangePersonCountView extends FrameLayout {

    private static final int MAX_COUNT = 2;
    private static final int MIN_COUNT = 1;
    public static final int MODE_SHOW = 1;
    public static final int MODE_EDIT = 2;
    private ViewGroup showContainer;
    private ViewGroup editContainer;
    private TextView personCountShowView;
    private TextView reduceView;
    private TextView personCountEditView;
    private TextView pluswView;
    private ProgressBar progressBar;

    /**
     * May be null; clicks still switch visibility but then report nothing.
     */
    private ActionCallback actionCallback;
    /**
     * Last value set through setPersonCount, either by the owner or by an immediate reduce; plus
     * and minus requests are computed from it.
     */
    private int count;
    /**
     * When true, minus shows the new count at once instead of hiding the number behind the spinner
     * until the owner confirms.
     */
    private boolean updateReduceImmediate;
    private boolean updatePlusImmediate;

    public @interface MODE_TYPE {}

    public ChangePersonCountView(Context context) {
        this(context, null);
    }

    public ChangePersonCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangePersonCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_choose_person_num, this);
        showContainer = findViewById(R.id.person_count_show_container);
        editContainer = findViewById(R.id.person_count_edit_container);
        personCountShowView = findViewById(R.id.person_count);
        reduceView = findViewById(R.id.person_reduce);
        personCountEditView = findViewById(R.id.person_count_edit);
        pluswView = findViewById(R.id.person_plus);
        progressBar = findViewById(R.id.progress_bar);
        // Clicks are ignored while the view is disabled; when enabled, the edit controls replace
        // the show area and resetToShow is handed to Util.delayToDo with 5000 as its delay.
        showContainer.setOnClickListener(v -> {
            if (isEnabled()) {
                showContainer.setVisibility(GONE);
                editContainer.setVisibility(VISIBLE);
                Util.delayToDo(5000, delay -> {
                    resetToShow();
                });
                if (actionCallback != null) {
                    actionCallback.onModeChange(MODE_EDIT);
                }
            }
        });
        // Debounced to one click per 2000 ms; it only requests count + 1, so the display stays
        // unchanged until setPersonCount is called with the new value.
        ClickUtils.applySingleDebouncing(pluswView, 2000, v -> {
            if (actionCallback != null) {
                actionCallback.onCountChange(count + 1);
            }
        });

        // Debounced to one click per 1000 ms; e.g. with count 2 it requests 1, either showing it
        // right away or hiding the number behind the spinner until confirmation.
        ClickUtils.applySingleDebouncing(reduceView, 1000, v -> {
            int newCount = count - 1;
            if (updateReduceImmediate) {
                setPersonCount(newCount);
            } else {
                progressBar.setVisibility(VISIBLE);
                personCountEditView.setVisibility(GONE);
            }
            if (actionCallback != null) {
                actionCallback.onCountChange(newCount);
            }
        });
    }

    private void resetToShow() {
        showContainer.setVisibility(VISIBLE);
        editContainer.setVisibility(GONE);
        if (actionCallback != null) {
            actionCallback.onModeChange(MODE_SHOW);
        }
    }

    /**
     * Renders the count twice: a small tinted "x" prefix followed by the larger number in the show
     * area, and the plain number in the edit area. Hiding the spinner here is what ends a pending
     * reduce.
     */
    public void setPersonCount(int count) {
        this.count = count;
        SpanUtils.with(personCountShowView)
                .append("x")
                .setFontSize(10, true)
                .setForegroundColor(Color.parseColor("#992A3E64"))
                .append(String.valueOf(count))
                .setFontSize(19, true)
                .create();
        personCountEditView.setText(String.valueOf(count));
        personCountEditView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        // The button states set the usable range: with 2, plus is disabled and minus enabled; with
        // 1, minus is disabled and plus enabled.
        reduceView.setEnabled(count > 1);
        pluswView.setEnabled(count < 2);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }


    /**
     * onCountChange receives the requested new count and onModeChange receives MODE_SHOW or
     * MODE_EDIT.
     */
    public interface ActionCallback {
        /**
         * 数量发生变化
         * @param count
         */
        void onCountChange(int count);

        /**
         * 当前正在编辑 or 已完成编辑
         * @param mode
         */
        void onModeChange(@MODE_TYPE int mode);
    }

    public void setUpdateReduceImmediate(boolean updateReduceImmediate) {
        this.updateReduceImmediate = updateReduceImmediate;
    }
}
