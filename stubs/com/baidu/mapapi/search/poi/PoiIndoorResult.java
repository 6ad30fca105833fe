// Stand-in for the map SDK's PoiIndoorResult: a kind of POI answer the app receives but never asks for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
