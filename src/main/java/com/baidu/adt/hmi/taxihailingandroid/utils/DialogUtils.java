/*
 * Builds and shows Android AlertDialogs on the given activity: a loading spinner, confirm and
 * alert boxes, and a privacy-agreement dialog. Every builder calls show() itself and returns the
 * dialog already on screen. The agreement dialog styles two clickable document titles and runs a
 * three-second countdown before its agree button works. It also drives a hidden bottom bar through
 * slideUp, shake and slideDown, which share the static bottomShow flag.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @desc Dialog Util
 */
public class DialogUtils {

    public static AlertDialog getLoadingDialog(Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        // An empty ColorDrawable replaces the default window background, so only the
        // dialog_loading layout is drawn; back and outside touches both close it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(true);
        dialog.show(); // must before setContentView
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static AlertDialog getConfirmDialog(Activity context,
                                               boolean canCancel,
                                               String title,
                                               String message,
                                               String cancel,
                                               DialogInterface.OnClickListener onCancelClickListener,
                                               String confirm,
                                               DialogInterface.OnClickListener onConfirmClickListener
    ) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(canCancel)
                .setPositiveButton(confirm, onConfirmClickListener);
        // The cancel button is added only when its text is non-empty; with no cancel listener, a
        // click on it only dismisses.
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog getConfirmDialog(Activity context,
                                               String title,
                                               String message,
                                               String cancel,
                                               String confirm,
                                               DialogInterface.OnClickListener onConfirmClickListener
    ) {
        // Always cancelable, and no cancel listener is passed, so the cancel button only closes
        // the dialog.
        return getConfirmDialog(context, true, title, message, cancel, null, confirm, onConfirmClickListener);
    }

    public static AlertDialog getAlertDialog(Activity context,
                                             String title,
                                             String message,
                                             String confirm,
                                             DialogInterface.OnClickListener onConfirmClickListener
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back does not close it and the single confirm button is the way out.
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirm, onConfirmClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a full-width, non-cancelable agreement dialog whose text links open the privacy and
     * service pages in WebViewActivity. The agree button works only after the countdown, and its
     * click dismisses the dialog before calling onConfirmClickListener.
     */
    public static AlertDialog getAgreeMentDialog(Activity context,
                                                 View.OnClickListener onConfirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局
        View view = inflater.inflate(R.layout.dialog_agreement, null);
        //获取 dialog视图的LayoutParams
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        //重新赋值宽高
        if (layoutParams == null) {
            // Inflating with a null parent leaves the view without layout params, so this branch
            // supplies match-parent ones.
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        //设置转换后的layoutParams
        view.setLayoutParams(layoutParams);
        View dialogRootV = view.findViewById(R.id.root_view);
        //获取dialog内容视图的LayoutParams
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogRootV.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置宽
        lp.width = ScreenUtils.getAppScreenWidth() * 8 / 10;
        //设置高度
        lp.height = ScreenUtils.getAppScreenHeight() * 6 / 10;
        //设置内容正文文案距离底部距离
        lp.bottomMargin = ScreenUtils.getAppScreenHeight() * 2 / 10;
        // The content box is sized from the app screen: on 1080x1920 it becomes 864 wide and 1152
        // tall, with a 384 bottom margin.
        dialogRootV.setLayoutParams(lp);
        ScrollView scrollView = view.findViewById(R.id.content_box);
        TextView mainContentTv = view.findViewById(R.id.content_box_content);
        //设置点击事件
        mainContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        TextView endContentTv = view.findViewById(R.id.content_box_content_end);
        // LinkMovementMethod is what lets the ClickableSpans in both text views receive taps.
        endContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        //开始制定规则
        SpannableStringBuilder style = new SpannableStringBuilder("《隐私政策》");
        SpannableStringBuilder style1 = new SpannableStringBuilder("《平台服务协议》");
        //设置文字的点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startNewActivity(context, "隐私政策", NetManager.getH5Url() + "privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's default link color and underline are not
                // applied; the blue comes from the ForegroundColorSpan instead.
                ds.setUnderlineText(false);
            }
        };

        //设置文字的点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startNewActivity(context, "平台服务协议", NetManager.getH5Url() + "service.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        //设置文字点击与颜色
        style.setSpan(clickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span ends 6 and 8 are the full lengths of the two bracketed titles, so each whole title
        // is clickable and blue.
        style.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(clickableSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(colorSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置正文
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append("     欢迎使用度优行App！在你使用时，需要链接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。百度公司非常重视你的隐私保护和个人信息保护。在你使用度优行App服务前，请认真阅读");
        // The same styled titles are appended to both texts, and their spans come along, so the
        // links work in both views.
        s.append(style);
        s.append("及");
        s.append(style1);
        s.append("全部条款、你同意并接受全部条款后再开始使用我们的服务。");
        s.append("      你可以使用度优行App进行查看路线、填写乘车信息、约车等服务。我们可能会用到以下信息，你可以在设备系统\"设置\"里进行相关权限信息管理。");
        s.append("      为了给你提供查看路线、约车等服务，我们会申请使用你的位置信息。当你使用人脸识别等服务，我们会申请使用你的相机、相册等信息。当你注册、登录百度账号时，如果你授权百度访问你的手机状态，为了简化你的操作，我们会读取你的手机号并进行填充。除非你使用该手机号进行注册、登录，否则百度不会收集该手机号；当你使用短信验证码进行登录时，我们会申请访问你的短信信息以快捷的填写验证码。更多权限信息说明，请点击度优行App\"个人中心-设置-用户隐私协议\"查看。");

        SpannableStringBuilder s2 = new SpannableStringBuilder();
        s2.append("       更多详细信息，请你点击查看完整版度优行App");
        s2.append(style);
        s2.append("及");
        s2.append(style1);

        mainContentTv.setText(s);
        endContentTv.setText(s2);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParamsWin = window.getAttributes();
        // The window spans the full width. Attributes are applied after show() so they are not
        // overridden.
        layoutParamsWin.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParamsWin);
        //设置透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With back and outside touches disabled, the only dismiss call in this code is the agree
        // button's, after the countdown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvOk = dialogRootV.findViewById(R.id.tv_ok);
        View bottomView = view.findViewById(R.id.bottom_bar);
        // Posted so the bar has been measured; it then sits its own height plus 20dp below its
        // resting place, out of view.
        bottomView.post(()-> bottomView.setTranslationY(bottomView.getMeasuredHeight() + ConvertUtils.dp2px(20)));
        // Resets the shared flag, because the bar of this new dialog starts hidden.
        bottomShow = false;
        // Cancel never closes the dialog: the first tap slides the bar in, and later taps while it
        // shows shake it. Tapping the bar slides it back out.
        dialogRootV.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            slideUp(bottomView);
            bottomView.setOnClickListener(v1 -> slideDown(bottomView));
        });
        // Emits 0 to 3 one second apart, starting at once and on the main thread because it
        // touches views. The label counts 3s down to 0s over three seconds, then completion swaps
        // in the agree text and enables the button.
        Disposable countdown = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> tvOk.setText(String.format("请阅读(%ss)", 3 - aLong)))
                .doOnComplete(() -> {
                    tvOk.setText(context.getString(R.string.agree_continue));
                    tvOk.setEnabled(true);
                    // Dismissing first also fires the dismiss listener that disposes the
                    // countdown; the caller is notified after that.
                    tvOk.setOnClickListener(v -> {
                        dialog.dismiss();
                        onConfirmClickListener.onClick(v);
                    });
                })
                .subscribe();
        // Disposing on dismiss stops the interval from touching the views of a closed dialog.
        dialog.setOnDismissListener(d -> countdown.dispose());
        return dialog;
    }

    /**
     * Static, so the flag is shared by every agreement dialog; each new dialog resets it to hidden.
     */
    private static boolean bottomShow = false;

    /**
     * When the bar already shows, a shake replaces the slide. Otherwise the bar animates from the
     * hidden offset to 0 with the default duration and is marked shown.
     */
    private static void slideUp(View bottomBar) {
        if (bottomShow) {
            shake(bottomBar);
            return;
        }
        ObjectAnimator toLeft = ObjectAnimator.ofFloat(bottomBar, "translationY",
                bottomBar.getMeasuredHeight() + ConvertUtils.dp2px(20), 0);
        toLeft.setInterpolator(new DecelerateInterpolator());
        toLeft.start();
        bottomShow = true;
    }

    private static void shake(View view) {
        // Offsets are in pixels: 20 left, center, 20 right, center, over 500 ms with a bouncing
        // ease.
        ObjectAnimator toLeft = ObjectAnimator.ofFloat(view, "translationX", -20F, 0F, 20F, 0F);
        toLeft.setDuration(500L);
        toLeft.setInterpolator(new BounceInterpolator());
        toLeft.start();
    }

    /**
     * The reverse of slideUp, with no interpolator set; clearing the flag lets the next cancel tap
     * slide the bar up again.
     */
    private static void slideDown(View bottomBar) {
        ObjectAnimator toRight = ObjectAnimator.ofFloat(bottomBar, "translationY",
                0, bottomBar.getMeasuredHeight() + ConvertUtils.dp2px(20));
        toRight.start();
        bottomShow = false;
    }
}
