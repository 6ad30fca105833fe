// Stand-in for the map SDK's PoiDetailResult: a kind of POI answer the app receives but never asks for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
