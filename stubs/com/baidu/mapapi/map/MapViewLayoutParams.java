// Stand-in for the map SDK's MapViewLayoutParams: places a child view of MapView with its bottom centre
// at a screen point (absoluteMode) or at a map position (mapMode).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode {
        mapMode,
        absoluteMode
    }

    public final Point point;
    public final LatLng position;
    public final ELayoutMode layoutMode;
    public final int yOffset;

    MapViewLayoutParams(int width, int height, Point point, LatLng position, ELayoutMode layoutMode, int yOffset) {
        super(width, height);
        this.point = point;
        this.position = position;
        this.layoutMode = layoutMode;
        this.yOffset = yOffset;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private Point point;
        private LatLng position;
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;
        private int yOffset;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        /**
         * This stub's builder has no align setting, so a child view is always placed by its bottom
         * centre. The SDK's MapViewLayoutParams.Builder also offers align(), which lets callers
         * choose the horizontal and vertical anchor.
         */
        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, point, position, layoutMode, yOffset);
        }
    }
}
