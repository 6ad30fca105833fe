/*
 * Shows the blocking privacy-consent dialog and records the user's choice in SPUtils under
 * KEY_IS_AGREE_PRIVACY_POLICY. getAgreeMentDialog sizes the layout to the screen, fills its text
 * through initTitleContent with tappable links to the policy pages, and runs a countdown that
 * enables the agree button through clickOkButton. Agreeing stores true and then runs the caller's
 * listener. The first disagree tap swaps in a warning text via initTitleContent2, and the second
 * stores false and finishes the activity. The static clickDisagreeCount carries this two-step
 * state between taps.
 */
package com.baidu.adu.ogo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.activity.BaiduWebViewActivity;
import com.baidu.adu.ogo.network.NetManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DialogUtils2 {

    @SuppressLint("CheckResult")
    public static AlertDialog getAgreeMentDialog(Activity activity, View.OnClickListener okButtonOnClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement2, null);
        // Inflated without a parent, the view normally has no layout params, so full-size ones are
        // supplied.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (null == lp) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(lp);
        View rootView = view.findViewById(R.id.root_view);
        LinearLayout.LayoutParams lpr = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (null == lpr) {
            lpr = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The card takes 80% of the app width and 60% of its height, with a bottom margin of 20%
        // of the height; on a 1080x1920 screen that is 864x1152 with a 384 px margin.
        lpr.width = ScreenUtils.getAppScreenWidth() * 8 / 10;
        lpr.height = ScreenUtils.getAppScreenHeight() * 6 / 10;
        lpr.bottomMargin = ScreenUtils.getAppScreenHeight() * 2 / 10;
        rootView.setLayoutParams(lpr);
        TextView tvContent = view.findViewById(R.id.content_box_content);
        TextView tvContentEnd = view.findViewById(R.id.content_box_content_end);
        initTitleContent(activity, tvContent, tvContentEnd);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Neither the back key nor an outside tap may close it, so the user has to choose one of
        // the buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is widened to full width and made transparent, so the card sized above, not
        // the default dialog frame, sets the visible size.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView btnOk = rootView.findViewById(R.id.tv_ok);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            // The first disagree tap only swaps in the warning text; a second tap stores false,
            // resets the counter, closes the dialog and finishes the activity.
            if (clickDisagreeCount == 0) {
                initTitleContent2(view.findViewById(R.id.title), tvContent, tvContentEnd);
                clickDisagreeCount++;
            } else {
                SPUtils.getInstance().put(Config.KEY_IS_AGREE_PRIVACY_POLICY, false);
                clickDisagreeCount = 0;
                dialog.dismiss();
                activity.finish();
            }
            // On each of these taps the agree button is enabled at once with the acknowledgement
            // label, so after the warning the user can agree without waiting for the countdown.
            clickOkButton(btnOk, dialog, okButtonOnClickListener, "知道了");
        });
        // Emits 0, 1, 2 and 3 one second apart, the first at once, so the label reads 3s, 2s, 1s
        // and 0s; on completion the button is enabled with the agree text. Results are observed on
        // the main thread because they change the view.
        Disposable countdown = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext((count) -> {
                    btnOk.setText("请阅读("+(3-count)+"s)");
                }).doOnComplete(() -> {
            clickOkButton(btnOk, dialog, okButtonOnClickListener, activity.getString(R.string.agree_continue));
        }).subscribe();
        // Disposing on dismiss stops the countdown from writing to the button of a dialog that is
        // already closed.
        dialog.setOnDismissListener(d -> countdown.dispose());
        return dialog;
    }

    private static void clickOkButton(TextView btnOk, AlertDialog dialog, View.OnClickListener okButtonOnClickListener, String okButtonText) {
        btnOk.setText(okButtonText);
        btnOk.setEnabled(true);
        // The agreement is stored before the dialog closes and the caller's listener runs, so the
        // listener can rely on the saved value.
        btnOk.setOnClickListener(v -> {
            SPUtils.getInstance().put(Config.KEY_IS_AGREE_PRIVACY_POLICY, true);
            dialog.dismiss();
            okButtonOnClickListener.onClick(v);
        });
    }


    /**
     * Being static, the count is shared by every dialog and kept between calls; only the second
     * disagree tap resets it.
     */
    private static int clickDisagreeCount;

    private static void initTitleContent(Activity activity, TextView tvContent, TextView tvContentEnd) {
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContentEnd.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder privacyPolicy = new SpannableStringBuilder("《隐私政策》");
        SpannableStringBuilder userAgreement = new SpannableStringBuilder("《平台服务协议》");
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the page by appending the file name to the H5 base URL of the current
                // network environment.
                BaiduWebViewActivity.startBaiduWebViewActivity(activity, "隐私政策", NetManager.getEnvironmentInfo().getH5MobileUrl() + "privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // With no super call the span also drops the default link colour, so the blue
                // comes from the separate ForegroundColorSpan.
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        ClickableSpan clickableSpanUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaiduWebViewActivity.startBaiduWebViewActivity(activity, "平台服务协议", NetManager.getEnvironmentInfo().getH5MobileUrl() + "service.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));
        // The span ends 6 and 8 are the full lengths of the two bracketed titles, so each whole
        // title, brackets included, is tappable and blue.
        privacyPolicy.setSpan(clickableSpanPrivacyPolicy, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicy.setSpan(foregroundColorSpan1, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreement.setSpan(clickableSpanUserAgreement, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreement.setSpan(foregroundColorSpan2, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder tip = new SpannableStringBuilder();
        tip.append("        欢迎使用度优行App！在你使用时，需要链接数据网络或者WLAN网络，产生的流量费用" +
                "请咨询当地运营商。示例公司非常重视你的隐私保护和个人信息保护。在你使用度优行App服务前，" +
                "请认真阅读");
        // The same linked titles are appended to both texts, so the links appear in the main body
        // and again in the closing line.
        tip.append(privacyPolicy);
        tip.append("及");
        tip.append(userAgreement);
        tip.append("全部条款、你同意并接受全部条款后再开始使用我们的服务。\n\n");
        tip.append("        你可以使用度优行App进行查看路线、填写乘车信息、约车等服务。我们可能会用到以下信息，你可以在设备系统\"设置\"里进行相关权限信息管理。\n\n");
        tip.append("        为了给你提供查看路线、约车等服务，我们会申请使用你的位置信息。当你使用人脸识别等服务，" +
                "我们会申请使用你的相机、相册等信息。当你注册、登录示例公司账号时，如果你授权示例公司访问你的手机状态，为了简化你的操作，我们会读取你的手机号并进行填充。" +
                "除非你使用该手机号进行注册、登录，否则示例公司不会收集该手机号；当你使用短信验证码进行登录时，" +
                "我们会申请访问你的短信信息以快捷的填写验证码。更多权限信息说明，请点击度优行App\"个人中心-设置-用户隐私协议\"查看。");
        SpannableStringBuilder builderEnd = new SpannableStringBuilder();
        builderEnd.append("       更多详细信息，请你点击查看完整版度优行App");
        builderEnd.append(privacyPolicy);
        builderEnd.append("及");
        builderEnd.append(userAgreement);
        tvContent.setText(tip); // 为TextView设置文本
        tvContentEnd.setText(builderEnd);
    }

    private static void initTitleContent2(TextView title, TextView tvContent, TextView tvContentEnd) {
        title.setText("隐私保护提示");
        tvContent.setText("        度优行将严格保护您的个人信息，确保信息的安全，您的信息仅用于度优行为您提供的服务或提升服务体验。" +
                "如您不同意此政策，您可以点击\"不同意\"并退出应用。");
        // Clearing the closing line also removes its links while the warning is showing.
        tvContentEnd.setText("");
    }
}
