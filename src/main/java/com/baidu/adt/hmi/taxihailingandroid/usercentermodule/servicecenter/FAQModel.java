/*
 * Gson-mapped FAQ payload holding a list of group names and a flat list of questions, each tagged
 * with its group. After deserialization, parse must be called to build questionMap, which
 * getQuestions reads to return the questions of one group.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FAQModel {
    @SerializedName("groups")
    private List<String> groupList;

    @SerializedName("questions")
    private List<QuestionModel> questionList;

    public Map<String, List<QuestionModel>> questionMap;

    /**
     * Groups questionList by each question's group and keeps source order within a group;
     * questions with a null group land under the null key. Example: questions tagged A, B, A give
     * {A=[q1,q3], B=[q2]}.
     */
    public void parse() {
        questionMap = new HashMap<>();
        for (FAQModel.QuestionModel model : questionList) {
            List<QuestionModel> models = questionMap.get(model.group);
            // Lists put into the map are never empty, so this is true only the first time a group
            // is seen.
            if (CollectionUtils.isEmpty(models)) {
                models = new ArrayList<>();
            }
            models.add(model);
            questionMap.put(model.group, models);
        }
        HLog.i("解析后数据：" + questionMap);
    }

    public List<String> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }

    public List<QuestionModel> getQuestionList() {
        return questionList;
    }

    /**
     * Returns null for a group with no questions, or when parse has not run yet.
     */
    public List<QuestionModel> getQuestions(String key) {
        return this.questionMap.get(key);
    }

    public void setQuestionList(List<QuestionModel> questionList) {
        this.questionList = questionList;
    }

    public static class QuestionModel {
        @SerializedName("A")
        private String answer;

        @SerializedName("G")
        private String group;

        @SerializedName("Q")
        private String question;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
