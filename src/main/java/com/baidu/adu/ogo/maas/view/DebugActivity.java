/*
 * Debug launcher built in code with no layout resource: a vertical column of two buttons, one
 * starting MaasMainActivity and the other HailingMainActivity. Each tap starts the chosen screen
 * on top and does not finish this one, so going back returns here to choose again.
 */
package com.baidu.adu.ogo.maas.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;

public class DebugActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button newUi = new Button(this);
        newUi.setText("新界面");
        Button oldUi = new Button(this);
        oldUi.setText("老界面");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.addView(newUi);
        linearLayout.addView(oldUi);
        // Setting the orientation after the children are added is fine, because it takes effect at
        // the next layout pass.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);

        newUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugActivity.this, MaasMainActivity.class));
            }
        });
        oldUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugActivity.this, HailingMainActivity.class));
            }
        });

    }
}
