/*
 * Drives a multi-step order evaluation panel inside the host activity: a star rating, then a
 * satisfied or unsatisfied choice on one randomly picked question, then selectable tags and a
 * free-text memo. show() lazily builds the views and listeners, the commit button builds an
 * EvaluateRequestBody and hands it to HailingMainViewModel, and the upload result comes back
 * through onChanged. On success close() resets every step for reuse, then either the
 * EvaluateCallback is told or FINISH is posted to the view model's hailing status. The fields
 * randomNum, attitude, starNum, orderNo and the tag list are shared state across these steps.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.adapter.EvaluateInfoGridViewAdapter;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EvaluateRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registered as observer of the view model's upload-evaluate LiveData, so onChanged receives each
 * submission result.
 */
public class EvaluateInfoViewManager implements Observer<BaseResponse> {
    private BaseActivity activity;
    private HailingMainViewModel hailingMainViewModel;
    /**
     * Question labels; randomNum indexes this array, and randomNum + 1 becomes the sub-evaluation
     * id sent to the server.
     */
    private String[] questions = new String[]{"载客环境", "人机交互", "运营服务", "自动驾驶"};
    /**
     * Indexed as btTable[question][attitude]: the first index matches questions, the second is 0
     * for the satisfied tag set and 1 for the unsatisfied one.
     */
    private String[][][] btTable = new String[][][]{
            // 载客环境
            {{"科技感十足", "车辆整洁"}, {"车内很吵", "缺乏科技感", "车辆脏乱有异味"}},
            // 人机交互
            {{"车载屏有意思", "约车流程简单"}, {"车载屏太无聊", "约车流程繁琐"}},
            // 运营服务
            {{"站点便利", "安全员态度优秀"}, {"叫车响应过久", "站点选址不合理", "安全员态度恶劣"}},
            // 自动驾驶
            {{"体感舒适", "行驶平稳", "变道顺畅", "安全可信赖"}, {"急刹不适", "行驶晃动", "行车犹豫", "不主动变道", "车速过慢"}},
    };
    /**
     * Tag items shown in the grid; the adapter is built over this same list, so clearing or
     * refilling it must be followed by notifyDataSetChanged.
     */
    private ArrayList<EvaluateInfoGridViewAdapter.ViewInfo> info = new ArrayList<>();
    private EvaluateInfoGridViewAdapter adapter = new EvaluateInfoGridViewAdapter(info);
    /**
     * Chosen question index in 0..3, re-rolled by resetProblem on init and on every close.
     */
    private int randomNum;
    /**
     * 0 means satisfied, 1 unsatisfied; selects the second index of btTable.
     */
    private int attitude;
    /**
     * Set by showWithResp or lazily from the view model's order detail in sendCommit, and cleared
     * on close.
     */
    private String orderNo;

    /**
     * When null, finishing or cancelling posts TaxiHailingStatus.FINISH instead of notifying a
     * caller.
     */
    private EvaluateCallback callback;
    private View evaluateInfo;
    private FrameLayout flEvaluateInfo;
    private LinearLayout llStarEvaluate, llFaceEvaluate, llEvaluateInfo1, llQuestionContent;
    private TextView tvTitle, tvSatisfied, tvUnsatisfied, tvSatOrNot, tvCommit;
    private ImageView ivFace, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, ivEvaluateClose;
    private EditText etInfo;
    /**
     * Star score from 1 to 5, sent both as the overall score and as the sub-evaluation score.
     */
    private int starNum;
    private GridView gridView;

    public EvaluateInfoViewManager(BaseActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
    }

    /**
     * Runs once, guarded by the null check on evaluateInfo in show and close; calling it twice
     * would add the panel and register the observer again.
     */
    private void init() {
        evaluateInfo = LayoutInflater.from(activity).inflate(R.layout.layout_evaluate_info, null);
        // Tapping anywhere on the panel background dismisses the soft keyboard opened by the memo
        // field.
        evaluateInfo.setOnClickListener((v) -> {
            KeyboardUtils.hideSoftInput(evaluateInfo);
        });
        flEvaluateInfo = activity.findViewById(R.id.fl_evaluate_info);
        llEvaluateInfo1 = evaluateInfo.findViewById(R.id.ll_evaluate_info_1);
        llQuestionContent = evaluateInfo.findViewById(R.id.ll_question_content);
        tvSatOrNot = evaluateInfo.findViewById(R.id.tv_sat_or_not);
        gridView = evaluateInfo.findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        // Each tag toggle in the grid recolours the commit button through tagInfoChanged.
        adapter.setOnInfoChangedListener(() -> {
            tagInfoChanged();
        });

        ivStar1 = evaluateInfo.findViewById(R.id.iv_star_1);
        ivStar2 = evaluateInfo.findViewById(R.id.iv_star_2);
        ivStar3 = evaluateInfo.findViewById(R.id.iv_star_3);
        ivStar4 = evaluateInfo.findViewById(R.id.iv_star_4);
        ivStar5 = evaluateInfo.findViewById(R.id.iv_star_5);
        llStarEvaluate = evaluateInfo.findViewById(R.id.ll_star_evaluate);
        llFaceEvaluate = evaluateInfo.findViewById(R.id.ll_face_evaluate);
        etInfo = evaluateInfo.findViewById(R.id.et_info);
        ivFace = evaluateInfo.findViewById(R.id.iv_face);
        tvCommit = evaluateInfo.findViewById(R.id.tv_commit);
        tvTitle = evaluateInfo.findViewById(R.id.tv_title);

        flEvaluateInfo.addView(evaluateInfo);

        // The close icon is looked up in the activity layout, not inside the inflated panel.
        ivEvaluateClose = activity.findViewById(R.id.iv_evaluate_close);
        ivEvaluateClose.setOnClickListener((v) -> showCloseEvaluateDialog());

        // Shared by all five stars: any star hides the star row, shows the satisfied/unsatisfied
        // row and asks about questions[randomNum]; starNum defaults to 1 if the clicked view
        // matches none of them.
        View.OnClickListener listener = view -> {
            llStarEvaluate.setVisibility(View.GONE);
            llFaceEvaluate.setVisibility(View.VISIBLE);
            tvTitle.setText(String.format("您对%s满意吗?", questions[randomNum]));
            starNum = 1;
            if (view == ivStar1) {
                starNum = 1;
            } else if (view == ivStar2) {
                starNum = 2;
            } else if (view == ivStar3) {
                starNum = 3;
            } else if (view == ivStar4) {
                starNum = 4;
            } else if (view == ivStar5) {
                starNum = 5;
            }
        };
        ivStar1.setOnClickListener(listener);
        ivStar2.setOnClickListener(listener);
        ivStar3.setOnClickListener(listener);
        ivStar4.setOnClickListener(listener);
        ivStar5.setOnClickListener(listener);

        // Commit is refused with a toast until at least one tag is chosen.
        tvCommit.setOnClickListener(view -> {
            if (checkTagEmpty()) {
                ToastUtils.showShort("您需要完成当前评价");
            } else {
                // Disabled before sending so repeated taps cannot submit twice; it is re-enabled
                // on failure in onChanged, on a missing order number in sendCommit, or in close.
                tvCommit.setClickable(false);
                sendCommit();
            }
        });

        resetProblem();
        observe();
    }

    private void observe() {
        hailingMainViewModel.getUploadEvaluate().observe(activity, this);
    }

    /**
     * Also re-binds the two choice listeners, which read the current randomNum field when clicked.
     */
    private void resetProblem() {
        randomNum = new Random().nextInt(4);
        tvSatisfied = evaluateInfo.findViewById(R.id.tv_satisfied);
        tvUnsatisfied = evaluateInfo.findViewById(R.id.tv_unsatisfied);
        tvSatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first choice fills the tag list; once tags exist, tapping either option
                // does nothing until close clears the list.
                if (info.size() == 0) {
                    attitude = 0;
                    inflateInfo(info, randomNum);
                }
            }
        });
        tvUnsatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.size() == 0) {
                    attitude = 1;
                    inflateInfo(info, randomNum);
                }
            }
        });
    }

    /**
     * Grey disabled style while no tag is chosen, blue style once any tag is chosen.
     */
    private void tagInfoChanged() {
        boolean empty = checkTagEmpty();
        tvCommit.setTextColor(activity.getResources().getColor(empty ? R.color.text_disable : R.color.white));
        tvCommit.setBackground(activity.getResources().getDrawable(empty ?
                R.drawable.grey_corner_16 : R.drawable.btn_blue_bg));
    }

    private boolean checkTagEmpty() {
        for (EvaluateInfoGridViewAdapter.ViewInfo viewInfo : info) {
            if (viewInfo.isChoose()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins chosen tags in list order with commas, e.g. chosen first and third tags A and C give
     * "A,C"; none chosen gives an empty string.
     */
    private String getTagInfo() {
        StringBuilder sb = new StringBuilder();
        for (EvaluateInfoGridViewAdapter.ViewInfo viewInfo : info) {
            if (viewInfo.isChoose()) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(viewInfo.getTag());
            }
        }
        return sb.toString();
    }

    /**
     * Prefers an order number already set by showWithResp; otherwise falls back to the current
     * order detail and aborts, re-enabling commit, if there is none.
     */
    private void sendCommit() {
        OrderDetailResponse.OrderStatusData orderStatusData = hailingMainViewModel.getOrderDetail().getValue();
        if (TextUtils.isEmpty(orderNo)) {
            if (orderStatusData == null) {
                tvCommit.setClickable(true);
                return;
            }
            orderNo = orderStatusData.getOrderNo();
        }
        activity.showLoading();
        EvaluateRequestBody evaluateRequestBody = new EvaluateRequestBody();
        evaluateRequestBody.setMemo(etInfo.getText().toString().trim());
        evaluateRequestBody.setOrderNo(orderNo);
        // Reads a stored string from SPUtils under the given key and passes it through
        // Util.encrypt before setting it.
        evaluateRequestBody.setAppraisalCustomerPhone(Util.encrypt(SPUtils.getInstance().getString("key_user_phone_num_1.5.0")));
        evaluateRequestBody.setEvaluateScore(starNum + "");
        evaluateRequestBody.setEvalSub(getEvalSub());
        // The result is delivered asynchronously to onChanged, which also dismisses the loading
        // indicator shown above.
        hailingMainViewModel.reqSendEvaluate(evaluateRequestBody);
    }

    /**
     * Always a single entry for the one question asked, e.g. randomNum 2 gives id 3, name
     * questions[2] and the current star score.
     */
    private ArrayList<EvaluateRequestBody.EvalInfo> getEvalSub() {
        ArrayList<EvaluateRequestBody.EvalInfo> evalSub = new ArrayList<>();
        EvaluateRequestBody.EvalInfo info = new EvaluateRequestBody.EvalInfo();
        info.setEvalSubTag(getTagInfo());
        info.setEvalSubScore(starNum + "");
        info.setEvalSubId(randomNum + 1);
        info.setEvalSubName(questions[randomNum]);
        evalSub.add(info);
        return evalSub;
    }

    /**
     * Switches from the face step to the question content, showing the chosen attitude's label and
     * icon.
     */
    private void inflateInfo(ArrayList<EvaluateInfoGridViewAdapter.ViewInfo> info, int randomNum) {
        llQuestionContent.setVisibility(View.VISIBLE);
        llFaceEvaluate.setVisibility(View.GONE);
        tvSatOrNot.setText(attitude == 0 ? "满意" : "不满意");
        ivFace.setImageDrawable(activity.getResources().getDrawable(
                attitude == 0 ? R.drawable.icon_satisfied : R.drawable.icon_unsatisfied));

        info.clear();
        // For example randomNum 3 with attitude 1 loads the five unsatisfied tags of the last
        // question.
        String[] ss = btTable[randomNum][attitude];
        for (String s : ss)
            info.add(new EvaluateInfoGridViewAdapter.ViewInfo(s));
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the commit button to its disabled look on every show, since no tag is chosen yet.
     */
    public void show() {
        if (evaluateInfo == null) {
            init();
        }
        tvCommit.setTextColor(activity.getResources().getColor(R.color.text_disable));
        tvCommit.setBackground(activity.getResources().getDrawable(R.drawable.grey_corner_8));
        flEvaluateInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Returns every step to its starting state: star row visible, empty tags and memo, default
     * title, commit re-enabled and a new random question.
     */
    public void close() {
        if (evaluateInfo == null) {
            init();
        }
        KeyboardUtils.hideSoftInput(evaluateInfo);
        flEvaluateInfo.setVisibility(View.GONE);
        info.clear();
        llQuestionContent.setVisibility(View.GONE);
        llEvaluateInfo1.setVisibility(View.VISIBLE);

        llStarEvaluate.setVisibility(View.VISIBLE);
        llFaceEvaluate.setVisibility(View.GONE);
        etInfo.setText("");
        tvTitle.setText("请为本次智能出行体验打分");

        tvCommit.setClickable(true);
        // Cleared so the next evaluation resolves its own order number.
        orderNo = null;

        resetProblem();
        adapter.notifyDataSetChanged();
    }

    /**
     * Confirmation before leaving: the positive button just closes the dialog, the negative one
     * abandons the evaluation and reports a trace event.
     */
    private void showCloseEvaluateDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("作为重要的体验官，您的意见对我\n们十分宝贵，真的要离开吗？")
                .setPositiveButton("继续评价", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton("去意已决", (DialogInterface dialog, int which) -> {
                    // Leaves the panel as it is; only the callback or the FINISH status decides
                    // what happens next.
                    if (callback == null) {
                        hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.FINISH);
                    } else {
                        callback.onCancel();
                    }
                    dialog.dismiss();
                    TraceLog.id("dutaxi_click_close_comment").report();
                })
                .create()
                .show();
    }

    /**
     * 包含上一条消息，可以直接显示剩余部分评价。
     */
    public void showWithResp(OrderDetailResponse response, EvaluateCallback callback, int starNum) {
        // Only a response with status code "47" jumps straight to the face step, reusing the given
        // star score; any other response just stores the callback without showing the panel.
        if (response != null && response.getData() != null && "47".equals(response.getData().getStatusCode())) {
            show();
            orderNo = response.getData().getOrderNo();
            this.starNum = starNum;
            llStarEvaluate.setVisibility(View.GONE);
            llFaceEvaluate.setVisibility(View.VISIBLE);
            tvTitle.setText(String.format("您对%s满意吗?", questions[randomNum]));
        }
        // Stored even when the panel is not shown, so later submit or cancel goes to this
        // callback.
        this.callback = callback;
    }

    @Override
    public void onChanged(BaseResponse baseResponse) {
        // A code of 0 counts as success; close runs before notifying, so callers see a reset
        // panel.
        if (baseResponse != null && baseResponse.getCode() == 0) {
            close();
            if (callback == null) {
                hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.FINISH);
            } else {
                callback.onSubmit(starNum);
            }
        } else {
            // Any other result, including null, keeps the entered data and lets the user retry.
            tvCommit.setClickable(true);
        }
        activity.dismissLoading();
    }

    /**
     * Lets a caller handle cancel and successful submit, receiving the submitted star score,
     * instead of the default FINISH status.
     */
    public interface EvaluateCallback {
        void onCancel();

        void onSubmit(int starNum);
    }
}
