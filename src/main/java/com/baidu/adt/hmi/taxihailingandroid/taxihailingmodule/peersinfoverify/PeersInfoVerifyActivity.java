/*
 * Collects a name, an 18-character ID number and, when needed, a phone number, and lets the user
 * submit only when every required field passes and the agreement box is checked. The REQUEST_CODE
 * extra picks one of two modes: verifying a peer (REQUEST_VERIFY) or completing the user's own
 * info (REQUEST_PERFECT). The mode decides the layout, which fields exist and what the result
 * intent carries. Each field watcher and the checkbox listener add or remove a tag in the shared
 * checkResult string and post it to userInfoCheckResult, whose observer turns the submit button on
 * or off. Submitting goes through PeersInfoVerifyViewModel to the repository, and the LiveData
 * replies close the page with a result for the caller.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PeersInfoVerifyActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Intent extra keys. REQUEST_CODE selects the mode, VERIFY_INFO carries the verify outcome
     * back, and SHOW_SKIP and SHOW_BACK_ICON toggle views in perfect mode only.
     */
    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final String REQUEST_VERIFY_INFO = "VERIFY_INFO";
    public static final String REQUEST_PERFECT_INFO = "PERFECT_INFO";
    public static final String REQUEST_PERFECT_TYPE = "REQUEST_PERFECT_TYPE";
    public static final String SHOW_SKIP = "IS_SHOW_SKIP";
    public static final String SHOW_BACK_ICON = "IS_SHOW_BACK_ICON";


    /**
     * REQUEST_VERIFY and REQUEST_PERFECT are both mode values and startActivityForResult request
     * codes. YES and NO are the outcomes stored under VERIFY_INFO. QRCODE and LOGIN are values for
     * REQUEST_PERFECT_TYPE, which is echoed back unchanged in the result.
     */
    public static final Integer REQUEST_VERIFY = 10;
    public static final Integer REQUEST_VERIFY_YES = 1;
    public static final Integer REQUEST_VERIFY_NO = 2;
    public static final Integer REQUEST_PERFECT = 11;
    public static final Integer REQUEST_PERFECT_QRCODE = 12;
    public static final Integer REQUEST_PERFECT_LOGIN = 13;

    public static final String RESULT_NAME = "RESULT_NAME";
    public static final String RESULT_ID = "RESULT_ID";

    /**
     * Tags appended to checkResult when a requirement passes. The button is enabled only when the
     * string contains every required tag.
     */
    private static final String NAME_VERIFY_TAG = "nameOK";
    private static final String ID_VERIFY_TAG = "idOK";
    private static final String MOBILE_VERIFY_TAG = "mobileOK";
    private static final String CHECK_AGREEMENT_VERIFY_TAG = "checkOK";

    private PeersInfoVerifyViewModel peersInfoVerifyViewModel;

    private int intentRequestCode;
    private int intentRequestType;

    private EditText userNameText;
    private EditText userIDText;
    private EditText userPhoneText;
    private CheckBox agreementCheck;
    private TextView agreementText;
    private Button verifyBt;
    private TextView showErrorText;
    private ImageView backBtn;
    private Button agreementBt;
    private TextView skipText;
    private Dialog dialog;

    private String peerName;
    private String peerIdNum;
    /**
     * Matches 18 characters: a first digit from 1 to 9, five digits, year, month (01–12) and day
     * fields, three digits, and a final digit or X in either case.
     */
    private final String regex = "^[1-9]\\d{5}(19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
    private boolean cancelByUser;
    private UserHandler handler;
    /**
     * Concatenated tags of the requirements that currently pass. The name, ID and phone watchers
     * strip their own tag before deciding whether to add it again, so repeated edits leave at most
     * one copy.
     */
    private String checkResult = "";
    /**
     * Every change to checkResult is posted here so the observer in observeVerify can recompute
     * isClickable.
     */
    private MutableLiveData<String> userInfoCheckResult = new MutableLiveData<>();
    /**
     * Seconds left on the agreement-button countdown run by UserHandler.
     */
    private int agreementTime = 5;
    /**
     * False when a phone number is already stored or in verify mode. The phone field is then
     * hidden or absent and MOBILE_VERIFY_TAG is not required.
     */
    private boolean showMobile = true;

    /**
     * Runs the agreement countdown one message per second and holds the activity only weakly, so
     * queued messages do not keep it reachable. Starting from 5, the button shows 4s, 3s, 2s and
     * 1s. The next message then finds agreementTime at 1, enables the button and checks the box,
     * which fires the checkbox listener and adds the agreement tag.
     */
    public static class UserHandler extends Handler {
        WeakReference<PeersInfoVerifyActivity> activityWeakReference;

        private UserHandler(PeersInfoVerifyActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PeersInfoVerifyActivity dialogActivity = activityWeakReference.get();
            if (dialogActivity == null || dialogActivity.isFinishing()) {
                return;
            }
            if (dialogActivity.agreementBt == null) {
                return;
            }
            if (dialogActivity.agreementTime > 1) {
                dialogActivity.agreementTime--;
                dialogActivity.agreementBt.setText("已阅读并同意" + "(" + dialogActivity.agreementTime + "s)");
                sendEmptyMessageDelayed(0, 1000);
            } else {
                dialogActivity.agreementBt.setText("已阅读并同意");
                dialogActivity.agreementBt.setEnabled(true);
                dialogActivity.agreementCheck.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        intentRequestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        // Defaults to REQUEST_PERFECT_LOGIN. verifyPeersInfo never sets this extra, so a verify
        // result carries that default back.
        intentRequestType = getIntent().getIntExtra(REQUEST_PERFECT_TYPE, REQUEST_PERFECT_LOGIN);
        peersInfoVerifyViewModel = ViewModelProviders.of(this, new PeersInfoViewModelFactory()).get(PeersInfoVerifyViewModel.class);
        initView();
        viewEvents();
        observeVerify();
        handler = new UserHandler(this);
    }

    @Override
    protected int getContentLayoutId() {
        if (intentRequestCode == REQUEST_VERIFY) {
            return R.layout.activity_peer_verify;
        } else {
            return R.layout.user_info_perfect;
        }
    }

    /**
     * The phone field is looked up only in perfect mode, so in verify mode userPhoneText stays
     * null, and viewEvents checks for that. Verify mode also drops the phone requirement and posts
     * the empty checkResult, so the observer starts with the button disabled.
     */
    public void initView() {
        userNameText = findViewById(R.id.user_name);
        userNameText.setOnFocusChangeListener(this);
        userIDText = findViewById(R.id.user_id);
        userIDText.setOnFocusChangeListener(this);
        agreementCheck = findViewById(R.id.agreement_check);
        verifyBt = findViewById(R.id.verify_bt);
        showErrorText = findViewById(R.id.show_error);
        verifyBt.setBackgroundResource(R.drawable.btn_bg_disable);
        backBtn = findViewById(R.id.finish_image);
        agreementText = findViewById(R.id.agreement_text);
        updateAgreementColor();
        if (intentRequestCode == REQUEST_PERFECT) {
            // The phone field is shown only when no phone number is stored yet. When it is hidden,
            // the field, its label and its divider all go, and the mobile tag is not required.
            showMobile = TextUtils.isEmpty(SPUtils.getInstance().getString("key_user_phone_num_1.5.0"));
            userPhoneText = findViewById(R.id.user_phone);
            userPhoneText.setInputType(InputType.TYPE_CLASS_PHONE);
            userPhoneText.setOnFocusChangeListener(this);
            userPhoneText.setVisibility(showMobile ? View.VISIBLE : View.GONE);
            findViewById(R.id.user_phone_key).setVisibility(showMobile ? View.VISIBLE : View.GONE);
            findViewById(R.id.line2).setVisibility(showMobile ? View.VISIBLE : View.GONE);

            boolean showSkip = getIntent().getBooleanExtra(SHOW_SKIP, false);
            skipText = findViewById(R.id.skip_text);
            skipText.setVisibility(showSkip ? View.VISIBLE : View.GONE);

            boolean showBackIcon = getIntent().getBooleanExtra(SHOW_BACK_ICON, false);
            backBtn.setVisibility(showBackIcon ? View.VISIBLE : View.GONE);
        } else if (intentRequestCode == REQUEST_VERIFY) {
            agreementCheck.setChecked(false);
            agreementTime = 1;
            showMobile = false;
            userInfoCheckResult.setValue(checkResult);
        }
    }

    /**
     * Splits the tip at the first 《, the first 》, the last 《 and the last 》 into five pieces. The
     * two bracketed titles become links to the privacy policy and service protocol pages, and the
     * rest is grey. For 请阅读《A》和《B》 the indices are 3, 5, 7 and 9, which gives 请阅读, 《A》, 和, 《B》 and
     * an empty tail. The string must hold both bracket pairs in that order, or the substring calls
     * throw.
     */
    private void updateAgreementColor() {
        String contentTips = getString(R.string.submit_tips_perfect);
        if (intentRequestCode == REQUEST_VERIFY) {
            contentTips = getString(R.string.submit_tips_peers);
        }
        int startIndexSharp = contentTips.indexOf("《");
        int endIndexSharp = contentTips.indexOf("》");
        int startIndexSharpLast = contentTips.lastIndexOf("《");
        int endIndexSharpLast = contentTips.lastIndexOf("》");
        //区间    [0, startIndexSharp)
        String textBeforeSharpFirst = contentTips.substring(0, startIndexSharp);
        //区间    [startIndexSharp, endIndexSharp]
        String textSharpFirst = contentTips.substring(startIndexSharp, endIndexSharp + 1);
        //区间    (endIndexSharp, startIndexSharpLast)
        String textAfterSharpFirst = contentTips.substring(endIndexSharp + 1, startIndexSharpLast);
        //区间    [startIndexSharpLast, endIndexSharpLast]
        String textSharpLast = contentTips.substring(startIndexSharpLast, endIndexSharpLast + 1);
        //区间    (endIndexSharpLast, 结尾]
        String textAfterSharpLast = contentTips.substring(endIndexSharpLast + 1);


        String result = "<font color='#A8A8A8' >" + textBeforeSharpFirst + "</font>" +
                "<a href=\'dutaxi://app/webprotocol?action=local&params={\"url\":\"doc/privacy.html\",\"title\":\"用户隐私政策\"}\' style=\'color:#1850EB;text-decoration:none\'>" + textSharpFirst + "</a>" +
                "<font color='#A8A8A8'>" + textAfterSharpFirst + "</font>" +
                "<a href=\'dutaxi://app/webprotocol?action=local&params={\"url\":\"doc/service_protocol.html\",\"title\":\"平台用户协议\"}\'  style=\'color:#1850EB;text-decoration:none\'>" + textSharpLast +
                "</a><font color='#A8A8A8' >" + textAfterSharpLast + "</font>";
        agreementText.setText(Html.fromHtml(result));

        // The movement method makes the anchors clickable. The span is then laid over the whole
        // text to hide link underlines, and only a Spannable can take it, hence the check.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
        if (agreementText.getText() instanceof Spannable) {
            Spannable s = (Spannable) agreementText.getText();
            s.setSpan(noUnderLineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }


    private void viewEvents() {
        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty name passes. There is no length or character check.
                checkResult = checkResult.replace(NAME_VERIFY_TAG, "");
                if (!TextUtils.isEmpty(s)) {
                    checkResult += NAME_VERIFY_TAG;
                }
                userInfoCheckResult.setValue(checkResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userIDText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ID tag is dropped on every edit and comes back only for exactly 18
                // characters that match the regex and pass the age check. Input that is not 18
                // characters long leaves the error text as it was.
                checkResult = checkResult.replace(ID_VERIFY_TAG, "");
                //校验身份证格式及年龄
                if (s.toString().length() == 18) {
                    if (s.toString().matches(regex)) {
                        showErrorText.setVisibility(View.GONE);
                        boolean verifyAge = false;
                        try {
                            verifyAge = verifyAge(s.toString());
                        } catch (Exception e) {
                            ToastUtils.showLong("身份证格式不正确");
                        }
                        if (verifyAge) {
                            checkResult += ID_VERIFY_TAG;
                        }
                    } else {
                        showErrorText.setVisibility(View.VISIBLE);
                    }
                }
                userInfoCheckResult.setValue(checkResult);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (userPhoneText != null) {
            userPhoneText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkResult = checkResult.replace(MOBILE_VERIFY_TAG, "");
                    if (!TextUtils.isEmpty(s)) {
                        checkResult += MOBILE_VERIFY_TAG;
                    }
                    userInfoCheckResult.setValue(checkResult);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Checking appends the tag and unchecking removes every copy, so the button follows the
        // box state.
        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkResult += CHECK_AGREEMENT_VERIFY_TAG;
            } else {
                checkResult = checkResult.replace(CHECK_AGREEMENT_VERIFY_TAG, "");
            }
            userInfoCheckResult.setValue(checkResult);
        });

        // The back icon ends the page the same way the system back key does for each mode.
        backBtn.setOnClickListener(v -> {
            if (intentRequestCode == REQUEST_VERIFY) {
                finish(REQUEST_VERIFY_NO);
            }
            if (intentRequestCode == REQUEST_PERFECT) {
                backUserCenter(false);
            }
        });

        verifyBt.setOnClickListener(v -> {
            // isClickable is set only by the userInfoCheckResult observer. The loading indicator
            // shown here is dismissed by the peersVerify or perfectUser observer. The phone field
            // is read only in perfect mode, where it exists.
            if (isClickable) {
                showLoading();
                peerName = userNameText.getText().toString();
                peerIdNum = userIDText.getText().toString();
                if (intentRequestCode == REQUEST_VERIFY) {
                    peersInfoVerifyViewModel.reqPeersInfo(peerName, peerIdNum);
                } else if (intentRequestCode == REQUEST_PERFECT) {
                    peersInfoVerifyViewModel.reqPerfectUserInfo(peerName, peerIdNum, userPhoneText.getText().toString());
                }
            } else {
                Toast.makeText(this, "请您阅读并勾选下方协议再提交~", Toast.LENGTH_SHORT).show();
            }
        });

        if (intentRequestCode == REQUEST_PERFECT) {
            // Skip stores key_is_information as false and returns RESULT_OK without extras, unlike
            // backUserCenter, which also returns REQUEST_PERFECT_TYPE.
            skipText.setOnClickListener(v -> {
                Intent intent = new Intent();
                SPUtils.getInstance().put("key_is_information", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }
    }

    private boolean isClickable = false;

    private void observeVerify() {
        // Each posted value first resets the button to disabled, then enables it if all required
        // tags are present. The phone tag counts only when showMobile is true. For example,
        // nameOKidOKcheckOK enables the button in verify mode but not in perfect mode while the
        // phone field is shown and empty.
        userInfoCheckResult.observe(this, s -> {
            isClickable = false;
            verifyBt.setBackgroundResource(R.drawable.btn_bg_disable);

            if (s.contains(ID_VERIFY_TAG) && s.contains(NAME_VERIFY_TAG)
                    && s.contains(CHECK_AGREEMENT_VERIFY_TAG)
                    && ((s.contains(MOBILE_VERIFY_TAG)) || !showMobile)) {
                isClickable = true;
                verifyBt.setBackgroundResource(R.drawable.btn_blue_bg);
            }
        });

        peersInfoVerifyViewModel.peersVerify.observe(this, integer -> {
            dismissLoading();
            // The server code 0 means success. Any other code keeps the user on the page to
            // correct the input. The repository posts null when the request fails.
            if (integer == null) {
                ToastUtils.showShort("网络请求错误");
            } else if (integer == 0) {
                ToastUtils.showShort("验证成功");
                finish(REQUEST_VERIFY_YES);
            } else {
                ToastUtils.showShort("验证失败，请重新填写");
            }
        });

        // The repository posts an empty string on success and null on any failure. Success stores
        // key_is_information as true and returns the request type to the caller.
        peersInfoVerifyViewModel.perfectUser.observe(this, s -> {
            dismissLoading();
            if (s == null) {
                ToastUtils.showShort("网络请求错误");
            } else {
                ToastUtils.showShort("个人信息已完成");

                SPUtils.getInstance().put("key_is_information", true);

                Intent intent = new Intent();
                intent.putExtra(REQUEST_PERFECT_TYPE, intentRequestType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Launches the page in verify mode. The outcome arrives in the caller's onActivityResult with
     * request code REQUEST_VERIFY.
     */
    public static void verifyPeersInfo(Activity activity) {
        Intent intent = new Intent(activity, PeersInfoVerifyActivity.class);
        intent.putExtra(REQUEST_CODE, REQUEST_VERIFY);
        activity.startActivityForResult(intent, REQUEST_VERIFY);
    }

    /**
     * Launches the page in perfect mode with the skip and back-icon flags. requestType is returned
     * unchanged in the result so the caller can tell launches apart.
     */
    public static void perfectUserInfo(Activity activity, boolean showSkip, boolean showBackIcon, int requestType) {
        Intent intent = new Intent(activity, PeersInfoVerifyActivity.class);
        intent.putExtra(REQUEST_CODE, REQUEST_PERFECT);
        intent.putExtra(SHOW_SKIP, showSkip);
        intent.putExtra(SHOW_BACK_ICON, showBackIcon);
        intent.putExtra(REQUEST_PERFECT_TYPE, requestType);

        activity.startActivityForResult(intent, REQUEST_PERFECT);

    }


    /**
     * Returns the outcome with the name and ID as last submitted. Both are null if the user leaves
     * before submitting.
     */
    public void finish(int verifyResult) {
        Intent intent = new Intent();
        intent.putExtra(REQUEST_VERIFY_INFO, verifyResult);
        intent.putExtra(RESULT_NAME, peerName);
        intent.putExtra(RESULT_ID, peerIdNum);
        intent.putExtra(REQUEST_PERFECT_TYPE, intentRequestType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Stores whether the info is complete under key_is_information and returns RESULT_OK with the
     * request type.
     */
    public void backUserCenter(boolean isPer) {
        SPUtils.getInstance().put("key_is_information", isPer);
        Intent intent = new Intent();
        intent.putExtra(REQUEST_PERFECT_TYPE, intentRequestType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps UnderlineSpan's drawing but switches the underline off. The Parcel constructor lets it
     * be rebuilt like its parent.
     */
    public static class NoUnderLineSpan extends UnderlineSpan {
        public NoUnderLineSpan() {
        }

        public NoUnderLineSpan(Parcel src) {
            super(src);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


    @Override
    public void onBackPressed() {
        // In verify mode back returns REQUEST_VERIFY_NO; otherwise it stores key_is_information
        // as false and sets RESULT_OK.
        if (intentRequestCode == REQUEST_VERIFY) {
            finish(REQUEST_VERIFY_NO);
        } else {
            backUserCenter(false);
        }
        super.onBackPressed();
    }

    /**
     * The Date is taken once when the activity is created, so verifyAge measures age against that
     * moment, not the time of typing.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private Date date = new Date();

    /**
     * 验证用户年龄是否在18到60岁之间
     *
     * @param userIdcard 身份证
     * @return true=符合，false=不符合
     */
    public boolean verifyAge(String userIdcard) {
        // Characters 7–10 of the ID are the birth year and 11–12 the birth month. The age is the
        // year difference, less one when the birth month is after the current month. For
        // example, a birth year 30 years back with a birth month still to come gives 29. Accepted
        // ages are 18 to 60 inclusive. On rejection this shows a toast, removes the ID tag and
        // posts the new result.
        boolean isOk = false;
        // In yyyy-MM-dd, characters 0–3 hold the year and 5–6 the month.
        String currentYear = format.format(date).substring(0, 4);
        String currentMonth = format.format(date).substring(5, 7);
        String birthYear = userIdcard.substring(6).substring(0, 4);
        String birthMonth = userIdcard.substring(10).substring(0, 2);
        int age = Integer.parseInt(currentYear) - Integer.parseInt(birthYear);
        // A birth month equal to the current month counts as a birthday already reached, since
        // days are not compared.
        if (Integer.parseInt(birthMonth) > Integer
                .parseInt(currentMonth)) {
            age--;
        }

        if (age < 18) {
            ToastUtils.showLong("您当前未满18岁，根据政府法律法规要求我们的自动驾驶车辆无法为您提供服务，敬请谅解！");
            if (!TextUtils.isEmpty(ID_VERIFY_TAG)) {
                checkResult = checkResult.replace(ID_VERIFY_TAG, "");
            }
            userInfoCheckResult.setValue(checkResult);
        } else {
            if (age > 60) {
                ToastUtils.showLong("您当前已超过60岁，根据政府法律法规要求我们的自动驾驶车辆无法为您提供服务，敬请谅解！");
                if (!TextUtils.isEmpty(ID_VERIFY_TAG)) {
                    checkResult = checkResult.replace(ID_VERIFY_TAG, "");
                }
                userInfoCheckResult.setValue(checkResult);
            } else {
                isOk = true;
            }
        }
        return isOk;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RelativeLayout rl = (RelativeLayout) v.getParent();
        int indexOfChild = rl.indexOfChild(v);
        View child = rl.getChildAt(indexOfChild + 1);
        if (hasFocus) {
            child.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            child.setBackgroundColor(getResources().getColor(R.color.divider_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler = null;
        date = null;
        format = null;
        if (null != dialog) {
            dialog = null;
        }
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    public String getPageName() {
        return "associate";
    }

}
