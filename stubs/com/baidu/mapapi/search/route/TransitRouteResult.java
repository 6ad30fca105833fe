// Stand-in for the map SDK's TransitRouteResult: a kind of route answer the app receives but never asks for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
