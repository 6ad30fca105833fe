/*
 * Backs the path-planning screen by keeping the origin and destination text as LiveData and
 * exposing click listeners that use the activity and view binding passed to the constructor. The
 * swap listener animates the origin field and asks the activity to do the exchange, and the back
 * listener closes the activity.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.adu.ogo.databinding.ActivityPathplanBinding;
import com.baidu.adu.ogo.maas.view.PathPlanActivity;

public class PathPlanViewModel extends ViewModel {

    private MutableLiveData<String> planFrom = new MutableLiveData<>();
    private MutableLiveData<String> planTo = new MutableLiveData<>();

    private PathPlanActivity act;
    private ActivityPathplanBinding binding;

    public PathPlanViewModel(PathPlanActivity act, ActivityPathplanBinding binding) {
        this.act = act;
        this.binding = binding;
    }

    public MutableLiveData<String> getPlanFrom() {
        return planFrom;
    }

    public MutableLiveData<String> getPlanTo() {
        return planTo;
    }

    /**
     * This replaces the LiveData object itself, so observers registered on the earlier instance no
     * longer get updates.
     */
    public void setPlanFrom(MutableLiveData<String> planFrom) {
        this.planFrom = planFrom;
    }

    public void setPlanTo(MutableLiveData<String> planTo) {
        this.planTo = planTo;
    }

    public View.OnClickListener exchange = view -> {
        // Slides the origin field down by the vertical gap to the destination field; for example,
        // tops of 80 and 200 px give a 120 px move.
        TranslateAnimation myAnimation_Translate =new TranslateAnimation(0.0f, 0.0f, 0.0f,
                (float)(binding.etTo.getTop()-binding.etFrom.getTop()));
        myAnimation_Translate.setDuration(1000);
        binding.etFrom.setAnimation(myAnimation_Translate);
        binding.etFrom.startAnimation(myAnimation_Translate);
        // Runs at once, without waiting for the 1000 ms animation to end.
        act.exchange();
    };

    public View.OnClickListener back = view -> {
        act.finish();
    };

}
