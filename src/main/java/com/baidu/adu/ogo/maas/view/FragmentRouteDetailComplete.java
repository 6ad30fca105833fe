/*
 * Shows a ride order's summary and lets the user rate it; setOrderInfo must run before the view is
 * created, since onViewCreated reads mOrderInfo throughout. onViewCreated fills route, stations,
 * riding time, order status and payment state, then shows either the stored rating read-only or an
 * editable star bar with a comment box. The commit button is enabled when the rating is 5 or the
 * comment is non-empty, a rule applied both by the text watcher and by fillScoreMessage so it
 * holds whichever changes last. Submitting sends order number, star count and text through
 * StartViewModel and hides the form once the server returns code 0.
 */
package com.baidu.adu.ogo.maas.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.RatingBar;
import com.baidu.adu.ogo.maas.intel.MyScrollLayoutListener;
import com.baidu.adu.ogo.maas.viewmodel.StartViewModel;
import com.baidu.adu.ogo.response.OrderInfoResponse;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class FragmentRouteDetailComplete extends Fragment implements MyScrollLayoutListener {

    private View routeGo;
    private TextView orderStatus;
    private TextView payInfo;
    private TextView routeName;
    private TextView startStation;
    private TextView endStation;
    private TextView tvEvaluate;
    private TextView ridingTime;
    private TextView routeCommit;

    private RatingBar star;
    private TextView message;
    private View starEdittext;
    private EditText routeEdit;
    private RelativeLayout routeEditRl;

    private ImageView seekBar;
    private StartViewModel startViewModel;

    /**
     * Set only through setOrderInfo; nothing restores it when the framework recreates the
     * fragment.
     */
    private OrderInfoResponse.Data mOrderInfo;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setOrderInfo(OrderInfoResponse.Data orderInfo) {
        mOrderInfo = orderInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_detail_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        routeName = view.findViewById(R.id.route_name);
        routeName.setText(mOrderInfo.getRouteName());
        startStation = view.findViewById(R.id.tv_start_station);
        startStation.setText(mOrderInfo.getStartStationName());
        endStation = view.findViewById(R.id.tv_end_station);
        endStation.setText(mOrderInfo.getEndStationName());
        ridingTime = view.findViewById(R.id.riding_time);
        ridingTime.setText(mOrderInfo.getPlanRidingTime());
        payInfo = view.findViewById(R.id.pay_info);
        routeEditRl = view.findViewById(R.id.routeEditRl);
        routeEdit = view.findViewById(R.id.routeEdit);
        routeCommit = view.findViewById(R.id.routeCommit);

        // Reads star, which is bound further down; the watcher fires only on edits, after
        // onViewCreated has finished.
        routeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For example, 5 stars enable the button even with an empty box, while 3 stars
                // need at least one character.
                if (star.getStarStep() == 5) {
                    routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg);
                    routeCommit.setEnabled(true);
                } else {
                    if (!TextUtils.isEmpty(routeEdit.getText().toString())) {
                        routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg);
                        routeCommit.setEnabled(true);
                    } else {
                        routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg_un);
                        routeCommit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // startViewModel is created later in onViewCreated but is read only on tap; the star count
        // is truncated to int, which is whole under StepSize.Full.
        routeCommit.setOnClickListener(view1 -> {
            disposables.add(startViewModel.getComment(mOrderInfo.getOrderNo(), (int) star.getStarStep(), routeEdit.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Hiding the form on code 0 is what prevents a second submission; other
                        // codes and errors leave it in place.
                        if (data.getCode() == 0) {
                            routeEditRl.setVisibility(View.GONE);
                            routeCommit.setVisibility(View.GONE);
                        }
                    }, throwable -> {
                        // The editor and button stay visible, so the submit can be retried.
                    }));
        });
        // The stored key_is_information flag chooses between showing the QR code and the
        // information-completion flow.
        view.findViewById(R.id.qrcode).setOnClickListener(view1 -> {
            if (SPUtils.getInstance().getBoolean("key_is_information")) {
                startActivity(new Intent(getActivity(), ShowQRCodeActivity.class));
            } else {
                PeersInfoVerifyActivity.perfectUserInfo(getActivity(), false, true,
                        PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE);
            }
        });
        orderStatus = view.findViewById(R.id.tv_status);
        // Status 1 reads as completed and 2 as cancelled; any other value, 0 included, is shown as
        // in progress in blue.
        if (mOrderInfo.getStatus() == 1) {
            orderStatus.setText("已完成");
            orderStatus.setBackgroundResource(R.drawable.corners2_color_d9f6f7);
            orderStatus.setTextColor(Color.parseColor("#00CBD8"));
        } else if (mOrderInfo.getStatus() == 2) {
            orderStatus.setText("已取消");
            orderStatus.setBackgroundResource(R.drawable.corners2_color_f0f0f0);
            orderStatus.setTextColor(Color.parseColor("#96989C"));
        } else {
            orderStatus.setText("进行中");
            orderStatus.setBackgroundResource(R.drawable.corners2_color_e5eafa);
            orderStatus.setTextColor(Color.parseColor("#2474FF"));
        }

        // 支付状态 -1:已取消,1:待支付,2:已支付,3:退款中,4:已退款,5:退款失败
        if (mOrderInfo.getIsPay() == 0) {
            payInfo.setVisibility(View.GONE);
        } else {
            payInfo.setVisibility(View.VISIBLE);
            if (mOrderInfo.getPayStatus() == -1) {
                payInfo.setText("已取消");
            } else if (mOrderInfo.getPayStatus() == 1) {
                payInfo.setText("待支付");
            } else if (mOrderInfo.getPayStatus() == 2) {
                payInfo.setText("已支付");
            } else if (mOrderInfo.getPayStatus() == 3) {
                payInfo.setText("退款中");
            } else if (mOrderInfo.getPayStatus() == 4) {
                // Only the refunded state appends an amount; a payMoney of 12 shows as "已退款:12".
                payInfo.setText("已退款:" + mOrderInfo.getPayMoney());
            } else if (mOrderInfo.getPayStatus() == 5) {
                payInfo.setText("退款失败");
            } else {
                // Codes outside the listed set, 0 included, hide the line.
                payInfo.setVisibility(View.GONE);
            }
        }

        seekBar = view.findViewById(R.id.text_head);
        star = view.findViewById(R.id.star_fwtd);
        message = view.findViewById(R.id.star_message);
        starEdittext = view.findViewById(R.id.star_edittext);

        tvEvaluate = view.findViewById(R.id.tv_evaluate);
        routeGo = view.findViewById(R.id.routeGo);
        startViewModel = new StartViewModel();

        // A positive evaluateScore means the order was already rated: the bar is made unclickable
        // and shows that score with its caption, and the form is hidden; otherwise the bar takes
        // whole-star taps and each change reruns fillScoreMessage.
        if (mOrderInfo.getEvaluateScore() > 0) {
            star.setClickable(false);
            star.setStar(mOrderInfo.getEvaluateScore());
            fillScoreMessage(mOrderInfo.getEvaluateScore());
            if (!TextUtils.isEmpty(mOrderInfo.getEvaluateContent())) {
                tvEvaluate.setText(mOrderInfo.getEvaluateContent());
            }
            routeEditRl.setVisibility(View.GONE);
            routeCommit.setVisibility(View.GONE);
        } else {
            star.setStepSize(RatingBar.StepSize.Full);
            star.setClickable(true);
            star.setOnRatingChangeListener(ratingCount -> fillScoreMessage((int) ratingCount));
            routeEditRl.setVisibility(View.VISIBLE);
            routeCommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the caption for ratings 1 to 5 and leaves it unchanged for any other value, then
     * applies the commit rule: a rating of 5 enables the button, otherwise it is enabled only when
     * the comment box has text.
     */
    private void fillScoreMessage(int ratingCount) {
        if (ratingCount == 1) {
            message.setText("非常不满意，需尽快改进");
        } else if (ratingCount == 2) {
            message.setText("不满意，体验较差");
        } else if (ratingCount == 3) {
            message.setText("一般有待改善");
        } else if (ratingCount == 4) {
            message.setText("比较满意，期待更好");
        } else if (ratingCount == 5) {
            message.setText("非常满意，无可挑剔");
        }
        if (ratingCount == 5) {
            routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg);
            routeCommit.setEnabled(true);
        } else {
            if (TextUtils.isEmpty(routeEdit.getText().toString())) {
                routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg_un);
                routeCommit.setEnabled(false);
            } else {
                routeCommit.setBackgroundResource(R.drawable.evaluate_edit_commit_bg);
                routeCommit.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing before super drops a pending submit so its callback cannot act on views being
        // torn down.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Open and close both show menu_open; only exit switches to menu_exit, and seekBar is bound in
     * onViewCreated, so these need the view to exist.
     */
    @Override
    public void scrollViewOpen() {
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewClose() {
        seekBar.setImageResource(R.mipmap.menu_open);
    }

    @Override
    public void scrollViewExit() {
        seekBar.setImageResource(R.mipmap.menu_exit);
    }
}
