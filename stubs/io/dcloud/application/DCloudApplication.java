// Stand-in for the DCloud uni-app host's Application base class (io.dcloud.application.DCloudApplication).
// A plain Application: the app's BaseApplication extends it and does its own start-up.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
