// Stand-in for the wallet SDK's login result listener (com.baidu.wallet.api.ILoginBackListener).
package com.baidu.wallet.api;

public interface ILoginBackListener {
    void onSuccess(int statusCode, String bduss);

    void onFail(int statusCode, String message);
}
