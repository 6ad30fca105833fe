// Stand-in for the bike navigation SDK's BikeRouteDetailInfo: details of a planned ride (none given here).
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
}
