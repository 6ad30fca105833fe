// Stand-in for the navigation SDK's RouteGuideKind: kind of manoeuvre of a guidance prompt
// (the stand-in engine gives no turn-by-turn prompts).
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
}
