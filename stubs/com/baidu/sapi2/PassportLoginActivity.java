// Stand-in for the passport sign-in SDK's login page (part of com.baidu.sapi2).
// A phone-number field (id android.R.id.input) and a login button (id android.R.id.button1): pressing the
// button with a number signs that account in; Back leaves without signing in.
package com.baidu.sapi2;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassportLoginActivity extends Activity {
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("手机号登录");
        EditText phone = new EditText(this);
        phone.setId(android.R.id.input);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText("登录");
        login.setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                phone.setError("请输入手机号");
                return;
            }
            finished = true;
            PassportSDK.getInstance().completeLogin(this, number);
            finish();
        });
        root.addView(title);
        root.addView(phone);
        root.addView(login);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (!finished) {
            finished = true;
            PassportSDK.getInstance().cancelLogin(this);
        }
        super.onBackPressed();
    }
}
