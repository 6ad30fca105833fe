// Stand-in for the map SDK's CircleOptions: describes a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    /**
     * Unlike the SDK, these settings are ignored here.
     */
    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(int radius) {
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Circle();
    }
}
