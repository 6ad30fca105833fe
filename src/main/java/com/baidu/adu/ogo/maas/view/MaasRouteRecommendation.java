/*
 * An empty route-recommendation activity: onCreate only calls the superclass and sets no layout.
 */
package com.baidu.adu.ogo.maas.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**  路线推荐
 *
 */
public class MaasRouteRecommendation extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
