/*
 * Runs the network calls behind the operation screens and publishes each result through its own
 * MutableLiveData for observers to read. Operation lists, user sign-in and face status each have a
 * request method. A failed call publishes null, which observers treat as an error.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.text.format.DateUtils;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.network.response.FaceStatusResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserSignModel;
import com.baidu.adu.ogo.network.NetUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

/** 运营活动 */
public class OpViewModel {

  private MutableLiveData<OperationResponse> opList = new MutableLiveData<>();
  private MutableLiveData<List<OperationResponse.Operation>> hintList = new MutableLiveData<>();
  private MutableLiveData<FaceStatusResponse> statusResp = new MutableLiveData<>();
  private MutableLiveData<UserSignModel> userSignRes = new MutableLiveData<>();

  public void reqOp(String city) {
    // Skips the request when the time stored under Show_OP falls on today's date. Otherwise it
    // behaves like reqOpList.
    boolean isToday = DateUtils.isToday(SPUtils.getInstance().getLong("Show_OP"));
    if (isToday) {
      return;
    }

    reqOpList(city);
  }

  public void reqOpList(String city) {
    // Removes every 市 from the city name before sending, e.g. 北京市 becomes 北京.
    NetManager.getOpService().getOpList(city.replace("市", "")).compose(SchedulerProvider.getInstance().applySchedulers())
        .subscribe(response -> {
          // A null response leaves the last value in place. Only the error path publishes null.
          if (response != null) {
            opList.setValue(response);
          }
        }, throwable -> opList.setValue(null)); // 接口超时、异常
  }

  public void userSign() {
    NetManager.getService().userSign().compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(model -> {
      userSignRes.setValue(model);
    }, throwable -> userSignRes.setValue(null));
  }

  public MutableLiveData<List<OperationResponse.Operation>> getHintList() {
    return hintList;
  }

  public MutableLiveData<OperationResponse> getOpList() {
    return opList;
  }

  public MutableLiveData<FaceStatusResponse> getStatusResp() {
    return statusResp;
  }

  public void reqFaceStatus() {
    NetManager.getService().getFaceStatus()
        .compose(SchedulerProvider.getInstance().applySchedulers())
        .subscribe(response -> {
          // checkResp runs before the result is posted. postValue lets the result be published
          // from any thread.
          NetUtils.checkResp(response);
          statusResp.postValue(response);
        }, t -> {
          statusResp.postValue(null);
        });
  }

  public MutableLiveData<UserSignModel> getUserSign() {
    return userSignRes;
  }
}
