// Stand-in for the map SDK's SuggestionSearch (a suggestion server): places of the place list (PlaceList)
// whose name or address contains the typed text, those in the given city first. The answer goes to the
// registered listener at once, on the calling thread; nothing found answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<PlaceList.Place> found = new ArrayList<>(PlaceList.search(option.city, option.keyword));
        for (PlaceList.Place p : PlaceList.search(null, option.keyword)) {
            if (!found.contains(p)) {
                found.add(p);
            }
        }
        SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (PlaceList.Place p : found) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.address = p.address;
            info.pt = p.location;
            list.add(info);
        }
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        result.suggestions = list;
        if (listener != null) {
            listener.onGetSuggestionResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
