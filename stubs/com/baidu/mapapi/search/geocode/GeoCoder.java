// Stand-in for the map SDK's GeoCoder (a geocoding server): reverse geocoding over the place list
// (PlaceList): the address and city are those of the nearest place, the POI list holds the places within
// the option's radius, nearest first. The answer goes to the registered listener at once, on the
// calling thread; a request without a point answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceList.Place nearest = option.location == null ? null : PlaceList.nearest(option.location);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = PlaceList.fullAddress(nearest);
            int metres = (int) Math.round(DistanceUtil.getDistance(option.location, nearest.location));
            result.sematicDescription = nearest.name + "附近" + metres + "米";
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            result.addressDetail = detail;
            List<PoiInfo> pois = new ArrayList<>();
            for (PlaceList.Place p : PlaceList.within(option.location, option.radius)) {
                PoiInfo info = PlaceList.toPoiInfo(p);
                info.distance = (int) Math.round(DistanceUtil.getDistance(option.location, p.location));
                pois.add(info);
            }
            result.poiList = pois;
        }
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
