/*
 * Drives the main screen's pop-up dialogs once the activity's city name first becomes known. That
 * first city value starts a 3-second delayed update check and a user-sign request. When the update
 * check reports no new version or an error, checkHintAndReqOp either asks once for face status or
 * requests operation content. LiveData observers on OpViewModel then turn the replies into an
 * operation dialog or a face-hint dialog. onDestroy releases the dialog, the update timer and the
 * UpdateManager.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.op.OpDialog;
import com.baidu.adt.hmi.taxihailingandroid.op.OpExitAnimator;
import com.baidu.adt.hmi.taxihailingandroid.op.OpViewModel;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update.UpdateManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HailingMainFloatManager {
    HailingMainActivity activity;

    /**
     * SHOW_OP stores the time in milliseconds when an operation dialog was last shown; SHOW_FACE
     * is a persisted flag set once the face-status request has been made.
     */
    public static final String SHOW_OP = "Show_OP";
    public static final String SHOW_FACE = "Show_Face";

    /**
     * Holds the most recently created dialog; each observer overwrites it, so onDestroy dismisses
     * only the latest one.
     */
    private OpDialog opDialog;
    public final OpViewModel opViewModel;
    /**
     * Counts consecutive failed user-sign attempts, from 0 up to 3, and is reset to 0 on success.
     */
    private int retry;
    private boolean isInit = false;
    private Disposable updateCheckTimer;

    public HailingMainFloatManager(HailingMainActivity activity) {
        this.activity = activity;
        opViewModel = new OpViewModel();
        // Observers are registered with the activity as lifecycle owner, so the activity and its
        // hailingMainViewModel must already exist when this object is built.
        init();
    }

    public void init() {
        opViewModel.getStatusResp().observe(activity, statusResponse -> {
            // Status 0 leads to a face-hint dialog built from a local drawable; any other status,
            // or a missing reply, falls through to requesting operation content for the current
            // city.
            if (statusResponse != null && statusResponse.data != null && statusResponse.data.getStatus() == 0) {
                OperationResponse.Operation operation = new OperationResponse.Operation();
                operation.localImg = R.drawable.icon_face_hint;
                ArrayList hintList = new ArrayList();

                hintList.add(operation);
                // Posting here triggers the hint-list observer below, which creates and shows the
                // dialog.
                opViewModel.getHintList().postValue(hintList);
            } else {
                opViewModel.reqOp(activity.hailingMainViewModel.getCityName().getValue());
            }
        });

        opViewModel.getOpList().observe(activity, opList -> {
            // A null or empty list shows nothing and leaves the SHOW_OP timestamp unchanged.
            if (opList != null && !opList.isEmpty()) {
                opDialog = new OpDialog.Builder()
                        .with(activity)
                        .withExitAnim(new OpExitAnimator(new int[]{ScreenUtils.getAppScreenWidth() / 2, ScreenUtils.getAppScreenHeight() / 2}, activity.getOpBoxPos()))
                        .cancelable(true)
                        .create();
                opDialog.setData(opList.data);
                opDialog.show();
                SPUtils.getInstance().put(SHOW_OP, System.currentTimeMillis());
            }
        });

        opViewModel.getHintList().observe(activity, hintList -> {
            // Every posted hint list creates and shows a new dialog, with no check for null or
            // empty data.
            opDialog = new OpDialog.Builder()
                    .with(activity)
                    .cancelable(true)
                    .setType(OpDialog.DialogType.HINT)
                    .create();
            opDialog.setData(hintList);
            opDialog.show();
        });

        opViewModel.getUserSign().observe(activity, userSignModel -> {
            if (userSignModel != null && userSignModel.data != null) {
                SPUtils.getInstance().put(MainConstant.KEY_USER_KEY, userSignModel.data.key);
                SPUtils.getInstance().put(MainConstant.KEY_USER_SIGN, userSignModel.data.sign);
                retry = 0;
            } else if (retry < 3) {
                retry++;
                Flowable.timer(retry * 5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> opViewModel.userSign());
            }
        });

        activity.hailingMainViewModel.getCityName().observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Waits 3 seconds, then runs the update check; both of its callbacks continue with
                // checkHintAndReqOp.
                updateCheckTimer = Flowable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> UpdateManager.getInstance().check(false, new UpdateManager.NoNewVersionCallback() {
                            @Override
                            public void onNoNew() {
                                checkHintAndReqOp();
                            }

                            @Override
                            public void onError() {
                                checkHintAndReqOp();
                            }
                        }))
                        .subscribe();

                // The user-sign request starts at once, in parallel with the delayed update check.
                opViewModel.userSign();
                // Removing the observer makes this block run only for the first city name value.
                activity.hailingMainViewModel.getCityName().removeObserver(this);
            }
        });
    }

    final void checkHintAndReqOp() {
        // The face-status request happens only while the persisted SHOW_FACE flag is unset, which
        // is at most once per stored preferences; later calls go straight to the operation
        // request.
        if (!SPUtils.getInstance().getBoolean(SHOW_FACE)) {
            SPUtils.getInstance().put(SHOW_FACE, true);
            opViewModel.reqFaceStatus();
        } else {
            opViewModel.reqOp(activity.hailingMainViewModel.getCityName().getValue());
        }
    }

    public void onDestroy() {
        if (opDialog != null) {
            opDialog.dismiss();
        }
        if (updateCheckTimer != null) {
            updateCheckTimer.dispose();
        }
        // Disposing the timer before it fires also prevents the update check and the follow-up
        // requests from starting.
        UpdateManager.getInstance().onDestory();
    }
}
