// Stand-in for the DCloud uni-app host's component description (io.dcloud.feature.uniapp.ui.action.AbsComponentData);
// the app's components only pass it on.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
