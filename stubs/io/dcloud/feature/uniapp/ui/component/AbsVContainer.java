// Stand-in for the DCloud uni-app host's parent container of a component
// (io.dcloud.feature.uniapp.ui.component.AbsVContainer); the app's components only pass it on.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
