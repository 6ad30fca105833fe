/*
 * Displays one FAQ question and its answer under a fixed title. The caller passes both strings
 * through startNewActivity, and onCreate copies them unchanged into the question and answer text
 * views.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;

public class QuestionDetailActivity extends BaseActivity {
    /**
     * The extra keys "q" and "a" must match the reads in onCreate; a missing extra leaves that
     * text view empty.
     */
    public static void startNewActivity(Context context, String question, String answer) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("q", question);
        intent.putExtra("a", answer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the window itself white, behind the layout content.
        getWindow().setBackgroundDrawableResource(R.drawable.white_no_corner);
        TitleBar bar = findViewById(R.id.title_bar);
        bar.setTitle(R.string.question_detail);
        Intent intent = getIntent();
        String question = intent.getStringExtra("q");
        String answer = intent.getStringExtra("a");
        TextView qView = findViewById(R.id.question);
        qView.setText(question);
        TextView aView = findViewById(R.id.answer);
        aView.setText(answer);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public String getPageName() {
        return "question_detail";
    }
}
