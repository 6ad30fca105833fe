// Stand-in for the walk navigation SDK's WalkNaviLaunchParam: start and end of a walk.
package com.baidu.mapapi.walknavi.params;

public class WalkNaviLaunchParam {
    private WalkRouteNodeInfo startNodeInfo;
    private WalkRouteNodeInfo endNodeInfo;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo startNodeInfo) {
        this.startNodeInfo = startNodeInfo;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo endNodeInfo) {
        this.endNodeInfo = endNodeInfo;
        return this;
    }

    /**
     * The mode is dropped, while the SDK keeps it to choose normal or AR navigation.
     */
    public WalkNaviLaunchParam extraNaviMode(int extraNaviMode) {
        return this;
    }

    public WalkRouteNodeInfo getStartNodeInfo() {
        return startNodeInfo;
    }

    public WalkRouteNodeInfo getEndNodeInfo() {
        return endNodeInfo;
    }
}
