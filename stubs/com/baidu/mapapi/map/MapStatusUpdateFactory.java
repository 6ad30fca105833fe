// Stand-in for the map SDK's MapStatusUpdateFactory: camera changes computed from their arguments
// (fitting bounds uses the Web-Mercator scale of Projection).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((map, current) -> new MapStatus(
                status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom, null, null, null));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((map, current) -> new MapStatus(current.target, zoom, null, null, null));
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate((map, current) -> new MapStatus(current.target, current.zoom + amount,
                null, null, null));
    }

    /** Fits the bounds into the map window (less the view padding). */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((map, current) -> {
            int[] p = map.getViewPadding();
            return fit(map, current, bounds, p[0], p[1], p[2], p[3]);
        });
    }

    /** Fits the bounds into a width x height area around the map's centre. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate((map, current) -> {
            int w = map.viewWidth();
            int h = map.viewHeight();
            int px = Math.max(0, (w - width) / 2);
            int py = Math.max(0, (h - height) / 2);
            return fit(map, current, bounds, px, py, px, py);
        });
    }

    /** Fits the bounds into the map window less the given paddings (pixels). */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top,
                                                  final int right, final int bottom) {
        return new MapStatusUpdate((map, current) -> fit(map, current, bounds, left, top, right, bottom));
    }

    private static MapStatus fit(BaiduMap map, MapStatus current, LatLngBounds bounds,
                                 int left, int top, int right, int bottom) {
        if (bounds == null) {
            return current;
        }
        int w = map.viewWidth();
        int h = map.viewHeight();
        double availW = Math.max(1, w - left - right);
        double availH = Math.max(1, h - top - bottom);
        double spanX = Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude);
        double spanY = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
        double zoom = BaiduMap.MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(availW / (Projection.TILE * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(availH / (Projection.TILE * spanY)));
        }
        float z = BaiduMap.clampZoom((float) zoom);
        // Centre of the bounds goes to the centre of the padded area; the camera target sits at the
        // map's target point, so shift from the bounds' centre by the difference.
        double cx = (Projection.mercatorX(bounds.northeast.longitude) + Projection.mercatorX(bounds.southwest.longitude)) / 2;
        double cy = (Projection.mercatorY(bounds.northeast.latitude) + Projection.mercatorY(bounds.southwest.latitude)) / 2;
        Point targetScreen = map.targetScreen();
        double world = Projection.worldSize(z);
        double innerX = (left + (w - right)) / 2.0;
        double innerY = (top + (h - bottom)) / 2.0;
        double tx = cx + (targetScreen.x - innerX) / world;
        double ty = cy + (targetScreen.y - innerY) / world;
        LatLng target = new LatLng(Projection.latitudeOf(ty), Projection.longitudeOf(tx));
        return new MapStatus(target, z, null, null, null);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
