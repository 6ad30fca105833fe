// Stand-in for the walk navigation SDK's WalkNaviLaunchParam: start, end and mode of a walk.
package com.baidu.mapapi.walknavi.params;

public class WalkNaviLaunchParam {
    private WalkRouteNodeInfo startNodeInfo;
    private WalkRouteNodeInfo endNodeInfo;
    private int extraNaviMode;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo startNodeInfo) {
        this.startNodeInfo = startNodeInfo;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo endNodeInfo) {
        this.endNodeInfo = endNodeInfo;
        return this;
    }

    public WalkNaviLaunchParam extraNaviMode(int extraNaviMode) {
        this.extraNaviMode = extraNaviMode;
        return this;
    }

    public WalkRouteNodeInfo getStartNodeInfo() {
        return startNodeInfo;
    }

    public WalkRouteNodeInfo getEndNodeInfo() {
        return endNodeInfo;
    }

    public int getExtraNaviMode() {
        return extraNaviMode;
    }
}
