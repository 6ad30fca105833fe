// Stand-in for the bike navigation SDK's BikeRoutePlanError: why a riding route could not be planned.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    PARSE_FAIL,
    SERVER_UNUSUAL,
    NET_ERR,
    FORWARD_AK_ERROR,
    DISTANCE_LESS_THAN_30M,
    DISTANCE_MORE_THAN_50KM,
    PARAM_ERROR
}
