/*
 * Holds the data for an evaluation request. Gson maps each field to the snake_case JSON key in its
 * @SerializedName, so renaming a Java field leaves the wire key unchanged, while editing an
 * annotation changes the payload. The scores and the yes/no flags are carried as strings and
 * written as given. The ratings for individual items go in a list of nested EvalInfo objects.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 评价请求body
 */
public class EvaluateRequestBody {
    //评价订单号
    @SerializedName("order_no")
    private String orderNo;
    //评价总评分
    @SerializedName("evaluate_score")
    private String evaluateScore;
    //评价者手机号
    @SerializedName("evaluate_phone")
    private String appraisalCustomerPhone;
    //评价内容
    @SerializedName("evaluate_content")
    private String memo;
    //是否下次继续乘坐
    @SerializedName("is_again")
    private String isAgain;
    //是否接受不计价
    @SerializedName("is_accept_pay")
    private String isAcceptPay;
    //是否满意此次行程
    @SerializedName("is_satisfaction")
    private String isSatisfaction;
    //根据距离时间价格对比 行为不合理的次数
    @SerializedName("unreasonable_count")
    private String unreasonableCount;

    //满意度列表
    @SerializedName("eval_sub")
    private ArrayList<EvalInfo> evalSub;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    /**
     * No check is made that the score text is numeric, so its format is whatever the caller
     * passes.
     */
    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getAppraisalCustomerPhone() {
        return appraisalCustomerPhone;
    }

    public void setAppraisalCustomerPhone(String appraisalCustomerPhone) {
        this.appraisalCustomerPhone = appraisalCustomerPhone;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    /**
     * Returns the stored list itself, so a caller's changes to it show up in this request. It is
     * null on a fresh instance until setEvalSub is called or Gson fills it.
     */
    public ArrayList<EvalInfo> getEvalSub() {
        return evalSub;
    }

    /**
     * Stores the caller's list reference without copying it, so later edits to that list change
     * what this request serializes.
     */
    public void setEvalSub(ArrayList<EvalInfo> evalSub) {
        this.evalSub = evalSub;
    }

    /**
     * One rated item inside the eval_sub list. Gson reads or writes one of these for each list
     * element.
     */
    public static class EvalInfo {
        //满意度id
        @SerializedName("eval_sub_id")
        private int evalSubId;
        //满意度评分
        @SerializedName("eval_sub_score")
        private String evalSubScore;
        //满意度名称
        @SerializedName("eval_sub_name")
        private String evalSubName;
        //满意度描述
        @SerializedName("eval_sub_tag")
        private String evalSubTag;

        /**
         * The id is a primitive int, so it is 0 when it was never set or was absent from the JSON,
         * and it is still written out as 0.
         */
        public int getEvalSubId() {
            return evalSubId;
        }

        public void setEvalSubId(int evalSubId) {
            this.evalSubId = evalSubId;
        }

        public String getEvalSubScore() {
            return evalSubScore;
        }

        public void setEvalSubScore(String evalSubScore) {
            this.evalSubScore = evalSubScore;
        }

        public String getEvalSubName() {
            return evalSubName;
        }

        public void setEvalSubName(String evalSubName) {
            this.evalSubName = evalSubName;
        }


        public String getEvalSubTag() {
            return evalSubTag;
        }

        public void setEvalSubTag(String evalSubTag) {
            this.evalSubTag = evalSubTag;
        }
    }
}
