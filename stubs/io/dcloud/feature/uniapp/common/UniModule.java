// Stand-in for the DCloud uni-app host's module base class (io.dcloud.feature.uniapp.common.UniModule).
// The host sets mUniSDKInstance before it calls the module's @UniJSMethod methods.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
