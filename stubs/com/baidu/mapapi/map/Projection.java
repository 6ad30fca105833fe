// Stand-in for the map SDK's Projection: converts between LatLng and screen pixels of the map view
// with a Web-Mercator projection (a world 256 * 2^zoom pixels wide), the map's target at its target point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final double TILE = 256;

    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        double world = worldSize(status.zoom);
        double dx = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * world;
        double dy = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * world;
        return new Point((int) Math.round(status.targetScreen.x + dx), (int) Math.round(status.targetScreen.y + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double world = worldSize(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - status.targetScreen.x) / world;
        double y = mercatorY(status.target.latitude) + (point.y - status.targetScreen.y) / world;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360 - 180;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
