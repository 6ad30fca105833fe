// Stand-in for the DCloud uni-app host's JS callback (io.dcloud.feature.uniapp.bridge.UniJSCallback):
// hands a result of a module/component method back to its caller.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Hands one result to the caller; the callback is then used up. */
    void invoke(Object data);
}
