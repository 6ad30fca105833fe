/*
 * Hosts two order tabs, ride-hailing and bus, and swaps their fragments in one container. onCreate
 * registers with BusUtils and runs initView, which restores or creates both fragments, gets the
 * location ViewModel, sets up the title bar and tab clicks, picks the starting tab from the launch
 * intent and starts location updates. onClick styles the tabs and calls switchContent, which keeps
 * mFragmentContent pointing at the visible fragment. The static starters choose the tab through
 * EXTRA_INTENT_BUS, and onNewIntent repeats that choice when the activity is reused.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.InvoiceListActivity;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ConvertUtils;

public class UserOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that toTaxiOrderList passes to startActivityForResult.
     */
    public static final Integer REQUEST_ORDER_LIST = 1;
    private static final String EXTRA_CITY_NAME = "extra_city_name";
    private static final String EXTRA_INTENT_BUS = "extra_intent_bus";

    private LinearLayout llSwitchBar;

    private TextView tvHailing;
    private TextView tvBus;
    private Fragment mFragmentContent;
    public HailingOrdersFragment hailingOrdersFragment;
    private RoboBusOrderListFragment2 roboBusOrderListFragment;

    private final String tagHailing = "hailing";
    private final String tagRobobus = "robobus";

    private OrderListViewModel orderListViewModel;
    private UserOrdersViewModel userOrdersViewModel;


    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
        initView();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_order_list;
    }


    public void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // After a recreation the fragment manager already holds fragments under these tags, and
        // reusing them avoids adding a second copy. mFragmentContent is set to the visible one so
        // that switchContent hides it instead of leaving it shown beneath the new tab.
        Fragment restoredBus = getSupportFragmentManager().findFragmentByTag(tagRobobus);
        Fragment restoredHailing = getSupportFragmentManager().findFragmentByTag(tagHailing);
        roboBusOrderListFragment = restoredBus instanceof RoboBusOrderListFragment2
                ? (RoboBusOrderListFragment2) restoredBus : new RoboBusOrderListFragment2();
        hailingOrdersFragment = restoredHailing instanceof HailingOrdersFragment
                ? (HailingOrdersFragment) restoredHailing : new HailingOrdersFragment();
        if (hailingOrdersFragment.isAdded() && !hailingOrdersFragment.isHidden()) {
            mFragmentContent = hailingOrdersFragment;
        } else if (roboBusOrderListFragment.isAdded() && !roboBusOrderListFragment.isHidden()) {
            mFragmentContent = roboBusOrderListFragment;
        }
        // The ViewModel is scoped to this activity, so its location updates stop in onCleared when
        // the activity finishes.
        orderListViewModel = ViewModelProviders.of(this, new OrderListViewModelFactory()).get(OrderListViewModel.class);
        setTitle("行程订单");
        if (titleBar != null) {
            titleBar.setRightAction("开具发票", v -> startActivity(new Intent(this, InvoiceListActivity.class)));
            // The invoice action starts hidden; only the hailing tab makes it visible.
            titleBar.setRightVisible(false);
        }

        llSwitchBar = findViewById(R.id.ll_switch_bar);
        tvHailing = findViewById(R.id.tv_hailing);
        tvBus = findViewById(R.id.tv_bus);

        tvHailing.setOnClickListener(this);
        tvBus.setOnClickListener(this);

        // Selecting the tab through onClick applies the same colors, indicators and fragment
        // switch as a user tap.
        if (getIntent().getBooleanExtra(EXTRA_INTENT_BUS, false)) {
            onClick(tvBus);
        } else {
            onClick(tvHailing);
        }

        orderListViewModel.refreshPersonLocation();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_INTENT_BUS, false)) {
            onClick(tvBus);
            // Only the bus path restores the title bar and tab bar after a new intent.
            showTopView();
        } else {
            onClick(tvHailing);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_hailing) {
            tvHailing.setTextColor(0xFF1F2F4D);
            tvBus.setTextColor(0xFF909191);
            titleBar.setRightVisible(true);
            findViewById(R.id.ind_taxi).setVisibility(View.VISIBLE);
            findViewById(R.id.ind_bus).setVisibility(View.INVISIBLE);
            switchContent(hailingOrdersFragment, tagHailing);
        } else if (id == R.id.tv_bus) {
            tvHailing.setTextColor(0xFF909191);
            tvBus.setTextColor(0xFF1F2F4D);
            titleBar.setRightVisible(false);
            findViewById(R.id.ind_taxi).setVisibility(View.INVISIBLE);
            findViewById(R.id.ind_bus).setVisibility(View.VISIBLE);
            switchContent(roboBusOrderListFragment, tagRobobus);
        }
    }

    private void switchContent(Fragment to, String tag) {
        Fragment from = mFragmentContent;

        // Tapping the tab already shown does nothing. A fragment is added with its tag only the
        // first time and is then shown or hidden, so each one keeps its views.
        // commitAllowingStateLoss lets the switch run even after state has been saved, but that
        // change may then not be restored.
        if (from != to) {
            mFragmentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(R.id.fragment_view, to, tag);
            } else {
                transaction.show(to);
            }
            transaction.commitAllowingStateLoss();

        }

    }

    public void showTopView() {
        // Posting to the handler, which was created with this activity on the main thread, defers
        // the change to a later pass of the main looper.
        handler.post(() -> {
            titleBar.setVisibility(View.VISIBLE);
            llSwitchBar.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_view).setPadding(0, 0, 0, 0);
        });
    }

    public void hideTopView() {
        handler.post(() -> {
            titleBar.setVisibility(View.GONE);
            llSwitchBar.setVisibility(View.GONE);
            // Hiding the bars gives the fragment container a 25 dp top padding; showTopView sets
            // it back to zero.
            findViewById(R.id.fragment_view).setPadding(0, ConvertUtils.dp2px(25), 0, 0);
        });
    }

    public static void toTaxiOrderList(Activity orderList) {
        orderList.startActivityForResult(new Intent(orderList, UserOrdersActivity.class), REQUEST_ORDER_LIST);
    }

    /**
     * Unlike toTaxiOrderList, this starts the activity without a result request.
     */
    public static void toBusOrderList(Activity activity) {
        Intent intent = new Intent(activity, UserOrdersActivity.class);
        intent.putExtra(EXTRA_INTENT_BUS, true);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * A back press ends here, and subclasses can override exit to change that.
     */
    protected void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the BusUtils.register call in onCreate.
        BusUtils.unregister(this);
    }

    @Override
    public String getPageName() {
        return "order_list";
    }
}
