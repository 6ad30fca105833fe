// Stand-in for the walk navigation SDK's WalkRoutePlanError: why a walking route could not be planned.
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError {
    NET_ERR,
    DISTANCE_LESS_THAN_30M,
    DISTANCE_MORE_THAN_50KM,
    PARAM_ERROR
}
