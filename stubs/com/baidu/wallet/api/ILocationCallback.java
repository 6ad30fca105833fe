// Stand-in for the wallet SDK's location request callback (com.baidu.wallet.api.ILocationCallback);
// the app never answers through it.
package com.baidu.wallet.api;

public interface ILocationCallback {
}
