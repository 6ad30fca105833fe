// Stand-in for the wallet SDK's payment callback (com.baidu.android.pay.PayCallBack).
package com.baidu.android.pay;

public abstract class PayCallBack {
    public abstract void onPayResult(int statusCode, String statusMsg);

    public abstract boolean isHideLoadingDialog();
}
