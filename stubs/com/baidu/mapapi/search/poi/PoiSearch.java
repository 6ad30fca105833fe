// Stand-in for the map SDK's PoiSearch (a POI server): keyword search over the place list (PlaceList);
// places of the option's city come first, then, unless cityLimit, matches elsewhere; the page asked for is
// returned. The answer goes to the registered listener at once, on the calling thread; nothing found
// answers RESULT_NOT_FOUND with no list.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PlaceList.Place> found = new ArrayList<>(PlaceList.search(option.city, option.keyword));
        if (!option.cityLimit) {
            for (PlaceList.Place p : PlaceList.search(null, option.keyword)) {
                if (!found.contains(p)) {
                    found.add(p);
                }
            }
        }
        PoiResult result = new PoiResult();
        int capacity = Math.max(1, option.pageCapacity);
        int from = option.pageNum * capacity;
        if (found.isEmpty() || from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> page = new ArrayList<>();
            for (PlaceList.Place p : found.subList(from, Math.min(found.size(), from + capacity))) {
                page.add(PlaceList.toPoiInfo(p));
            }
            result.allPoi = page;
        }
        if (listener != null) {
            listener.onGetPoiResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
