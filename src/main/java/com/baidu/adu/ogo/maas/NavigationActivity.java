/*
 * Serves as a launcher screen where each button opens another screen of the app. onCreate
 * subscribes to a click stream from ViewController.click for each of thirteen buttons and moves
 * handling onto the Android main thread before starting the target screen. Four buttons open a
 * screen with no extras. One opens the taxi order list through UserOrdersActivity. Eight open
 * RoutePlanActivity with integer "status" and "function" extras, and one of those also adds a
 * "type" extra.
 */
package com.baidu.adu.ogo.maas;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.controller.ViewController;
import com.baidu.adu.ogo.maas.view.ActivityGetOutBusNotify;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.adu.ogo.maas.view.RoutePlanActivity;
import com.baidu.adu.ogo.maas.view.RouteTimingActivity;
import com.baidu.adu.ogo.maas.view.ShowQRCodeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class NavigationActivity extends BaseActivity {


    /**
     * Layout resource handed to BaseActivity; the findViewById lookups in onCreate expect ids
     * button_0 to button_12 to exist in it.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.navigation_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay before the lookups below, since each findViewById reads the activity's views.
        super.onCreate(savedInstanceState);

        // observeOn keeps startActivity on the main thread whatever thread the click stream emits
        // on.
        ViewController.click(findViewById(R.id.button_0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> startActivity(new Intent(this, MaasMainActivity.class)));

        ViewController.click(findViewById(R.id.button_2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> startActivity(new Intent(this, ActivityGetOutBusNotify.class)));
        ViewController.click(findViewById(R.id.button_3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> startActivity(new Intent(this, RouteTimingActivity.class)));
        ViewController.click(findViewById(R.id.button_4))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> startActivity(new Intent(this, ShowQRCodeActivity.class)));

        // The RoutePlanActivity launches differ only in their extras. Buttons 1, 5 and 6 keep
        // "function" 1 and step "status" through 1, 2 and 3. Buttons 6, 7 and 8 keep "status" 3
        // and step "function" through 1, 2 and 3.
        ViewController.click(findViewById(R.id.button_1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("function", 1);
                    startActivity(intent);
                });

        ViewController.click(findViewById(R.id.button_5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 2);
                    intent.putExtra("function", 1);
                    startActivity(intent);
                });

        ViewController.click(findViewById(R.id.button_6))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 3);
                    intent.putExtra("function", 1);
                    startActivity(intent);
                });

        ViewController.click(findViewById(R.id.button_7))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 3);
                    intent.putExtra("function", 2);
                    startActivity(intent);
                });

        ViewController.click(findViewById(R.id.button_8))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 3);
                    intent.putExtra("function", 3);
                    startActivity(intent);
                });
        // Sends the same extras as button_12, except that button_12 also sends "type" 1, so that
        // extra is the only difference the receiver sees.
        ViewController.click(findViewById(R.id.button_9))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("function", 5);
                    startActivity(intent);
                });

        ViewController.click(findViewById(R.id.button_10))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Opens the order list through the helper instead of an Intent built here.
                    UserOrdersActivity.toTaxiOrderList(this);
                });

        // Pairs with button_9: same "function" 5, but "status" 2 instead of 1.
        ViewController.click(findViewById(R.id.button_11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 2);
                    intent.putExtra("function", 5);
                    startActivity(intent);
                });


        ViewController.click(findViewById(R.id.button_12))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("function", 5);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                });
    }
}
