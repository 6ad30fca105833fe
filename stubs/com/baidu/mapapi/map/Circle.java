// Stand-in for the map SDK's Circle: a circle (radius in metres) on the map.
package com.baidu.mapapi.map;

public final class Circle extends Overlay {
}
