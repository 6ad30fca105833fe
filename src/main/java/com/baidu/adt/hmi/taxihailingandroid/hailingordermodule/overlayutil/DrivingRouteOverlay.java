/*
 * Turns a driving route into Baidu map overlay options for the OverlayManager base: optional start
 * and end markers, then one polyline. A preset point list from setPncData takes precedence and is
 * drawn as one solid line. Otherwise the steps of the DrivingRouteLine from setData are joined,
 * and traffic values on those steps switch the line to per-segment arrow textures. The setters
 * only store state, which getOverlayOptions reads on its next build, and updatePoiIcon rebuilds
 * the overlays in place to swap the marker icon size.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条驾车路线的overlay
 * 继承此类后，如果要定制自定义地图（如替换起终点图标，替换路段颜色等），请复写以下方法：
 * {@link #getStartMarker()} 可替换起点图标
 * {@link #getTerminalMarker()} 可替换终点图标
 * {@link #getLineColor()} 可替换路线颜色
 */
public class DrivingRouteOverlay extends OverlayManager {

    /**
     * Source for the step-by-step route; it is ignored while a non-empty preset point list is set.
     */
    private DrivingRouteLine mRouteLine = null;

    private boolean focus = false;
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;

    /**
     * 构造函数
     *
     * @param baiduMap 该DrivingRouteOvelray引用的 BaiduMap 对象
     */
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Chooses the large or small built-in start and end icons when no override icon is returned.
     */
    private boolean isFragmentBig = false;

    /**
     * 设置路线数据
     *
     * @param line 路线数据
     */
    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /**
     * Hold the marker options from the last build. Each build reassigns them, and updatePoiIcon
     * relies on that to remove them by identity from the fresh list.
     */
    private MarkerOptions startMark = null;
    private MarkerOptions endMark = null;

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Markers are added first, so they appear even when no line can be built.
        List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
        /* 在起终点处添加上起终点Marker */
        if (startLatLng != null) {
            startMark = new MarkerOptions().position(startLatLng).clickable(false).icon(
                    getStartMarker() != null ? getStartMarker()
                            : BitmapDescriptorFactory.fromAssetWithDpi(isFragmentBig ? "Icon_start.png" : "Icon_start_small.png"))
                    .zIndex(10);
            overlayOptionList.add(startMark);
        }
        if (endLatLng != null) {
            endMark = new MarkerOptions().position(endLatLng).clickable(false).icon(
                    getTerminalMarker() != null ? getTerminalMarker()
                            : BitmapDescriptorFactory.fromAssetWithDpi(isFragmentBig ? "Icon_end.png" : "Icon_end_small.png"))
                    .zIndex(10);
            overlayOptionList.add(endMark);
        }
        List<LatLng> points = new ArrayList<LatLng>();
        List<Integer> traffics = new ArrayList<Integer>();

        // The preset line wins and returns at once. Its texture index list is still empty here, so
        // it gets no traffic colouring.
        if (pncRouteLine != null && pncRouteLine.size() > 0) {
            overlayOptionList.add(new PolylineOptions().points(pncRouteLine).textureIndex(traffics).width(10).dottedLine(false)
                    .focus(true).clickable(false)
                    .color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 32, 163, 255)).zIndex(0));
            return overlayOptionList;

        }


        /* 添加路线（轨迹） */
        if (mRouteLine == null ||
                mRouteLine.getAllStep() == null ||
                mRouteLine.getAllStep().size() <= 0) {
            return overlayOptionList;
        }
        List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
        int stepNum = steps.size();
        // Every step but the last drops its final waypoint before joining. Example: steps of 3, 4
        // and 2 waypoints give 2 + 3 + 2 = 7 points.
        for (int i = 0; i < stepNum; i++) {
            if (i == stepNum - 1) {
                points.addAll(steps.get(i).getWayPoints());
            } else {
                points.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
            }

            int pointNum = steps.get(i).getWayPoints().size();
            // Traffic values are appended in step order into one list that runs alongside the
            // joined points.
            if (steps.get(i).getTrafficList() != null && steps.get(i).getTrafficList().length > 0) {
                for (int j = 0; j < steps.get(i).getTrafficList().length; j++) {
                    traffics.add(steps.get(i).getTrafficList()[j]);
                }
            }
        }
        // Each traffic value indexes getCustomTextureList. Values 0 to 4 select the blue, green,
        // yellow, red and no-focus textures in that order.
        if (traffics.size() > 0) {
            overlayOptionList.add(new PolylineOptions().points(points).textureIndex(traffics).width(10).dottedLine(true)
                    .focus(true).clickable(false)
                    .color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 32, 163, 255)).zIndex(0)
                    .customTextureList(getCustomTextureList()));

        } else {
            overlayOptionList.add(new PolylineOptions().points(points).textureIndex(traffics).width(10).dottedLine(false)
                    .focus(true).clickable(false)
                    .color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 32, 163, 255)).zIndex(0));
        }
        return overlayOptionList;
    }

    private List<LatLng> pncRouteLine = null;

    public void setPncData(List<LatLng> line) {
        pncRouteLine = line;
    }

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 覆写此方法以改变路线颜色
     *
     * @return 路线颜色，必须为ARGB格式，如： Color.argb(178, 0, 78, 255)
     */
    public int getLineColor() {
        return 0;
    }

    /**
     * 覆写此方法以改变多纹理切换数组
     *
     * @return 路线纹理
     */

    public List<BitmapDescriptor> getCustomTextureList() {
        // Order matters, because a texture's position is the traffic value that selects it. Each
        // call builds a new list of bitmaps.
        List<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        list.add(BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("icon_road_yellow_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("icon_road_red_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("icon_road_nofocus.png"));
        return list;
    }

    /**
     * 路线节点点击回调，仅打印日志
     *
     * @param step 被点击的step索引
     */
    public boolean onRouteNodeClick(int step) {
        // This only logs and always returns false. onMarkerClick calls it for markers that carry
        // an "index" extra.
        if (mRouteLine.getAllStep() == null
                || mRouteLine.getAllStep().get(step) == null) {
            return false;
        }
        Log.i("baidumapsdk", "DrivingRouteOverlay onRouteNodeClick");
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Scans the overlays the base class added and reacts only to a matching marker that
        // carries extra info; the click is always reported as handled.
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // A click on this overlay's own polyline focuses it, and any other polyline clears the
        // focus.
        boolean isDriver = false;
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
                isDriver = true;
                break;
            }
        }
        if (isDriver) {
            setFocus(true);
        } else {
            setFocus(false);
        }
        return true;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
        // Only the first polyline found in the overlay list changes, and that is the single route
        // line this class builds.
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline) {
                ((Polyline) mPolyline).setFocus(focus);
                return;
            }
        }
    }

    /**
     * Either point may be null, which leaves out that marker; the change takes effect on the next
     * build.
     */
    public void setLatLng(LatLng latLng, LatLng latLng1) {
        startLatLng = latLng;
        endLatLng = latLng1;
    }


    public void setFragmentBig(boolean isBig) {
        isFragmentBig = isBig;
    }

    /**
     * 更新起终点图标
     */
    public void updatePoiIcon(boolean isBig) {
        isFragmentBig = isBig;
        // Both markers must have been built and both points set. Otherwise only the size flag
        // changes, and the next build uses it.
        if (startMark != null && endMark != null && endLatLng != null && startLatLng != null) {
            removeFromMap();
            List<OverlayOptions> overlayOptionList = getOverlayOptions();
            // getOverlayOptions has just reassigned startMark and endMark, so these removals take
            // out the markers it built while the route line stays.
            overlayOptionList.remove(startMark);
            overlayOptionList.remove(endMark);
            String endPath = isBig ? "Icon_end.png" : "Icon_end_small.png";
            String startPath = isBig ? "Icon_start.png" : "Icon_start_small.png";
            // Unlike the built markers, these ignore the getStartMarker and getTerminalMarker
            // overrides and keep the default clickable setting.
            overlayOptionList.add(new MarkerOptions().position(endLatLng).icon(BitmapDescriptorFactory.fromAssetWithDpi(endPath)).zIndex(10));
            overlayOptionList.add(new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.fromAssetWithDpi(startPath)).zIndex(10));
            for (OverlayOptions options : overlayOptionList) {
                // Each added overlay is recorded in the base class list, so later clicks, focus
                // changes and removal can see it.
                mOverlayList.add(mBaiduMap.addOverlay(options));
            }
        }
    }
}
