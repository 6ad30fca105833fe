/*
 * Shows a consent dialog for the privacy policy and the service agreement, and stores the user's
 * answer in shared preferences through SPUtils. The method sizes the card to fractions of the
 * screen and fills its two text views with clickable policy links. It then shows the dialog and
 * starts a countdown of about three seconds, after which clickOkButton turns the OK view into the
 * agree button; agreeing stores true, dismisses the dialog and calls the caller's listener. The
 * cancel view needs two presses: the first swaps in a short reminder, and the second stores false
 * and finishes the activity.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DialogUtils2 {
    /**
     * Counts cancel presses. It is static, so every dialog built here shares it, and only the
     * second press resets it to zero; a dialog closed by agreeing after one cancel leaves it at 1
     * for the next dialog.
     */
    private static int clickDisagreeCount;

    public static AlertDialog getAgreeMentDialog(Activity activity, View.OnClickListener okListener) {
        // Inflated without a parent, the root normally has no layout params, so the fallback below
        // gives it match-parent ones.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement2, null);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        inflate.setLayoutParams(layoutParams);

        View rootView = inflate.findViewById(R.id.root_view);
        // The cast needs root_view's parent in the layout to be a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (rootLayoutParams == null) {
            rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Multiplying before dividing keeps integer precision: on a 1080 by 2000 app area the card
        // is 864 wide and 1200 high, with a 400 bottom margin.
        rootLayoutParams.width = ScreenUtils.getAppScreenWidth() * 8 / 10;
        rootLayoutParams.height = ScreenUtils.getAppScreenHeight() * 6 / 10;
        rootLayoutParams.bottomMargin = ScreenUtils.getAppScreenHeight() * 2 / 10;
        rootView.setLayoutParams(rootLayoutParams);

        TextView tvBoxContent = inflate.findViewById(R.id.content_box_content);
        TextView tvBoxContentEnd = inflate.findViewById(R.id.content_box_content_end);
        initTitleContent(activity, tvBoxContent, tvBoxContentEnd);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflate);
        AlertDialog dialog = builder.create();
        // With both flags off, back presses and outside taps do nothing, so the dialog closes only
        // through its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Set after show() so the window spans the full width, and the transparent background
        // leaves only root_view visible.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTvOk = rootView.findViewById(R.id.tv_ok);
        TextView mTvCancel = rootView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> {
            // On the first press the dialog stays open, and the title and both texts are replaced
            // with the short reminder.
            if (clickDisagreeCount == 0) {
                initTitleContent2(inflate.findViewById(R.id.title), tvBoxContent, tvBoxContentEnd);
                clickDisagreeCount++;
            } else {
                // 如果用户不同意，则退出应用
                SPUtils.getInstance().put("key_is_agree_privacy_policy", false);
                clickDisagreeCount = 0;
                dialog.dismiss();
                activity.finish();
            }
            // Runs after either branch, so after a first press the OK view is enabled at once; any
            // countdown ticks left still rewrite its label, and completion sets the agree label.
            clickOkButton(mTvOk, dialog, okListener, "知道了");
        });

        // 倒计时结束后启用确认按钮
        Disposable countdown = Flowable
                .intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//观察Flowable在主线程
                .doOnNext(aLong -> mTvOk.setText("请阅读(" + (3 - aLong) + "s)"))
                .doOnComplete(() -> clickOkButton(mTvOk, dialog, okListener, activity.getString(R.string.agree_continue)))
                .subscribe();
        // The intervalRange above emits 0 to 3 one second apart on the main thread, so the label
        // reads 3s, 2s, 1s, 0s and the agree button appears after about three seconds. Disposing
        // on dismiss stops later ticks from touching the views of a closed dialog.
        dialog.setOnDismissListener(d -> countdown.dispose());

        return dialog;
    }

    /**
     * Makes the view an enabled agree button. The preference is written first, then the dialog is
     * dismissed, then okListener runs, so the listener already sees true in preferences.
     */
    private static void clickOkButton(TextView mTvOk, AlertDialog dialog, View.OnClickListener okListener, String s) {
        mTvOk.setText(s);
        mTvOk.setEnabled(true);
        mTvOk.setOnClickListener(v -> {
            SPUtils.getInstance().put("key_is_agree_privacy_policy", true);
            dialog.dismiss();
            okListener.onClick(v);
        });
    }

    /**
     * Each bracketed title gets its own builder carrying a clickable span and a blue color span.
     * Each builder is appended twice: once into the main paragraph and once into the closing line.
     */
    private static void initTitleContent(Activity activity, TextView boxContent, TextView boxContentEnd) {
        // LinkMovementMethod is what delivers taps to a ClickableSpan; without it the links are
        // drawn but do nothing.
        boxContent.setMovementMethod(LinkMovementMethod.getInstance());
        boxContentEnd.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb0 = new SpannableStringBuilder("《隐私政策》");
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("《平台服务协议》");

        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the in-app web page at the H5 base URL plus privacy.html, with the policy
                // name as its title.
                WebViewActivity.startNewActivity(activity, "隐私政策", NetManager.getH5Url() + "privacy.html");
            }

            // Not calling super skips the default link color and underline, so the color comes
            // only from the ForegroundColorSpan below.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startNewActivity(activity, "平台服务协议", NetManager.getH5Url() + "service.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));

        // The spans cover each whole builder: the policy title is 6 characters and the agreement
        // title 8, so these ends must change along with the strings.
        ssb0.setSpan(clickableSpan0, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置不同点击事件
        ssb0.setSpan(colorSpan0, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(clickableSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置不同点击事件
        ssb1.setSpan(colorSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("        欢迎使用度优行App！在你使用时，需要链接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。" +
                "百度公司非常重视你的隐私保护和个人信息保护。在你使用度优行App服务前，请认真阅读");
        // Appending copies the builder's spans into ssb, so the same span objects serve both text
        // views.
        ssb.append(ssb0);
        ssb.append("及");
        ssb.append(ssb1);
        ssb.append("全部条款、你同意并接受全部条款后再开始使用我们的服务。\n\n");
        ssb.append("        你可以使用度优行App进行查看路线、填写乘车信息、约车等服务。我们可能会用到以下信息，你可以在设备系统\"设置\"里进行相关权限信息管理。\n\n");
        ssb.append("        为了给你提供查看路线、约车等服务，我们会申请使用你的位置信息。当你使用人脸识别等服务，我们会申请使用你的相机、相册等信息。当你注册、登录百度账号时，如果你授权百度访问你的手机状态，为了简化你的操作，我们会读取你的手机号并进行填充。" +
                "除非你使用该手机号进行注册、登录，否则百度不会收集该手机号；当你使用短信验证码进行登录时，我们会申请访问你的短信信息以快捷的填写验证码。更多权限信息说明，请点击度优行App\"个人中心-设置-用户隐私协议\"查看。");

        SpannableStringBuilder ssbEnd = new SpannableStringBuilder();
        ssbEnd.append("       更多详细信息，请你点击查看完整版度优行App");
        ssbEnd.append(ssb0);
        ssbEnd.append("及");
        ssbEnd.append(ssb1);
        boxContent.setText(ssb);
        boxContentEnd.setText(ssbEnd);
    }

    /**
     * Used by the first cancel press; clearing the end text also removes its links.
     */
    private static void initTitleContent2(TextView boxTitle, TextView boxContent, TextView boxContentEnd) {
        boxTitle.setText("隐私保护提示");
        boxContent.setText("        度优行将严格保护您的个人信息，确保信息的安全，您的信息仅用于度优行为您提供的服务或提升服务体验。如您不同意此政策，您可以点击\"不同意\"并退出应用。");
        boxContentEnd.setText("");
    }
}
