// Stand-in for the map SDK's GeoCodeResult: answer of a forward geocode (the app never asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
