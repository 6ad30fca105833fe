/*
 * Drives a place-search dialog. The typed start text lives in startPoi LiveData, observed with the
 * activity as lifecycle owner; every non-empty value shows the clear and search buttons and runs a
 * search. A search fetches the user's current city and coordinates, flat-maps them into a POI
 * query for the text, and hands the results to the list adapter. A loading view replaces the list
 * while the search runs. The keyboard search action and the search button start the same search;
 * the clear, close and search listeners are public fields.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.databinding.DialogMassInputBinding;
import com.baidu.adu.ogo.maas.adapter.PoiInfoAdapter;
import com.baidu.adu.ogo.maas.controller.LocationController;
import com.baidu.adu.ogo.maas.view.MaasInputDialog;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class MaasInputDialogViewModel extends ViewModel {
    AppCompatActivity act;
    private MaasViewModel maasViewModel;
    private LocationController locationController;
    private Dialog dialog;
    /**
     * Created here and observed in the constructor, so values set on this instance drive the
     * buttons and searches.
     */
    private MutableLiveData<String> startPoi = new MutableLiveData<String>();

    public MaasInputDialogViewModel(AppCompatActivity act, MaasInputDialog dialog, DialogMassInputBinding databind) {
        this.databind = databind;
        this.act = act;
        this.dialog = dialog;
        maasViewModel = new MaasViewModel();
        locationController = new LocationController();
        // Observation follows the activity's lifecycle, so changes arrive only while it is at
        // least started. An empty or null value hides both buttons and starts no search.
        startPoi.observe(act, it -> {
            if (TextUtils.isEmpty(it)) {
                databind.btClear.setVisibility(View.GONE);
                databind.btSearch.setVisibility(View.GONE);
            } else {
                databind.btClear.setVisibility(View.VISIBLE);
                databind.btSearch.setVisibility(View.VISIBLE);
                startPoi();
            }
        });
        adapter = new PoiInfoAdapter(act, dialog);
        databind.rvPoiList.setAdapter(adapter);
        databind.rvPoiList.setLayoutManager(new LinearLayoutManager(act, RecyclerView.VERTICAL, false));
        adapter.notifyDataSetChanged();

        databind.poiInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startPoi();
                    return true;
                }
                return false;
            }
        });
    }

    private DialogMassInputBinding databind;
    private PoiInfoAdapter adapter;

    public void showRecyclerView() {
        databind.rlLoading.setVisibility(View.GONE);
        databind.rvPoiList.setVisibility(View.VISIBLE);
    }

    public void showProgressBar() {
        databind.rvPoiList.setVisibility(View.GONE);
        databind.rlLoading.setVisibility(View.VISIBLE);
    }

    public void setStartPoi(MutableLiveData<String> startPoi) {
        this.startPoi = startPoi;
    }

    public MutableLiveData<String> getStartPoi() {
        return startPoi;
    }

    /**
     * Reads the current text and does nothing when it is null or empty. The loading view is shown
     * before the request. Success and error both switch back to the list, and on error the list
     * keeps its earlier results.
     */
    public void startPoi() {
        String text = startPoi.getValue();
        if (!TextUtils.isEmpty(text)) {

            showProgressBar();
            new MaasViewModel()
                    .getUserCurrentCityInfo()
                    .flatMap(it -> {
                        return maasViewModel.getPoiResult(it.getCityName(), it.getLatitude(), it.getLongitude(), text);
                    })
                    .subscribe(it -> {
                        showRecyclerView();

                        List<PoiInfo> allPoi = it.getAllPoi();

                        adapter.setPoiInfoList(allPoi);

                        // The adapter is told to redraw only after its list is replaced, so it
                        // never shows a half-updated set.
                        adapter.notifyDataSetChanged();
                    }, throwable -> {
                        showRecyclerView();
                    });
        }
    }

    /**
     * 清除起点中的输入
     */
    public View.OnClickListener clearPoiStartText =
            (view) -> {
                databind.poiInput.setText("");
            };

    /**
     * 关闭搜索Dialog
     */
    public View.OnClickListener dismissSearchDialog =
            (view) -> {
                // 关闭Dialog
                dialog.dismiss();
            };

    /**
     * 搜索poi
     */
    public View.OnClickListener searchPoiOnClickListener =
            (view) -> {
                // Same path as the keyboard search action, so both behave identically on empty
                // text.
                startPoi();
            };
}
