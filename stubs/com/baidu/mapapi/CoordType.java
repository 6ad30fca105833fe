// Stand-in for the map SDK's CoordType (coordinate system names used by SDKInitializer).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
