/*
 * Turns a list of nearby cars into centred, rotated map markers for the base OverlayManager, which
 * asks getOverlayOptions for them when it draws. Each car first gets a bundled icon chosen by its
 * model. A car with an image URL later swaps in a downloaded bitmap through an async callback that
 * patches both its options and any marker already on the map. updateData only refills the held
 * list, so markers change when the base class next asks for options.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近小车样式
 */

public class NearCarOverlay extends OverlayManager {
    /**
     * 附近车辆
     */
    private List<CarLocationInfoResponse.Data> list;

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap 该覆盖物管理器执行 添加、移除、清空 覆盖物的对象
     * 注:使用当前类管理覆盖物， baiduMap 必须是通过 {@link com.baidu.mapapi.map.MapView#getMap()
     * MapView.getMap()} 获取的 BaiduMap 。
     */
    public NearCarOverlay(BaiduMap baiduMap, List<CarLocationInfoResponse.Data> list) {
        super(baiduMap);
        // A null list becomes an empty one so updateData can always clear and refill it; a
        // non-null list is kept by reference, so updateData also changes the caller's list.
        if (list == null)
            list = new ArrayList<>();
        this.list = list;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Returns null rather than an empty list when there are no cars, so callers of this method
        // must handle null.
        if(CollectionUtils.isEmpty(list))
            return null;
        List<OverlayOptions> options = new ArrayList<>(list.size());
        for (CarLocationInfoResponse.Data info:list){
            int image;
            // Model "MKZ" selects car_mkz; any other model, including null, gets car_hq.
            if(TextUtils.equals(info.getCarModel(),"MKZ"))
                image=R.drawable.car_mkz;
            else
                image=R.drawable.car_hq;

            // anchor(0.5f,0.5f) puts the icon's centre on the car's coordinate, so the rotation
            // turns it in place.
            MarkerOptions option = new MarkerOptions().position(MapUtil.getLatLng(info.getBdLat(),info.getBdLng()))
                    .rotate(MapUtil.getRotateFromAngle(info.getAngle()))
                    .zIndex(10)
                    .anchor(0.5f,0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(image));
            // The bundled icon is set first, so the marker has an icon even without a URL. When a
            // URL is present, the loaded bitmap replaces it on this same options object and on the
            // car's marker.
            if(!TextUtils.isEmpty(info.getImgUrl()))
                ImageLoader.loadToBitmap(image, info.getImgUrl(), bitmap -> {
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    option.icon(carIcon);
                    // The car's position is recomputed and compared by equals with every marker in
                    // mOverlayList; each marker at exactly that coordinate gets the icon, and if
                    // no markers were added yet the loop changes nothing and only the options
                    // carry the new icon.
                    LatLng position = MapUtil.getLatLng(info.getBdLat(), info.getBdLng());
                    for (Overlay overlay : mOverlayList) {
                        if (overlay instanceof Marker && position != null && position.equals(((Marker) overlay).getPosition()))
                            ((Marker) overlay).setIcon(carIcon);
                    }
                });
            options.add(option);
        }
        return options;
    }

    /**
     * Clearing before copying makes cars absent from the new data disappear; a null or empty
     * argument leaves the list empty.
     */
    public void updateData(List<CarLocationInfoResponse.Data> data){
        list.clear();
        if(!CollectionUtils.isEmpty(data))
            list.addAll(data);
    }
    /**
     * Returning false leaves polyline and marker clicks unconsumed by this overlay.
     */
    @Override
    public boolean onPolylineClick(Polyline overlay) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
