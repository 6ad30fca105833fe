// Stand-in for the map SDK's MapView: a blank ViewGroup holding a BaiduMap. Children added with
// MapViewLayoutParams are placed with their bottom centre at the given screen point (absoluteMode) or
// at the projected map position (mapMode, used for info windows). Touches go to the map's touch listener
// and a one-finger drag moves the camera.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
    private final BaiduMap map;
    private float lastX;
    private float lastY;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * onResume and onPause do nothing here; the SDK's MapView resumes and pauses map rendering
     * with them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    /**
     * The scale control and custom style calls are ignored here, whereas the SDK shows the scale
     * bar and applies the style.
     */
    public void showScaleControl(boolean show) {
    }

    public void setMapCustomStyleEnable(boolean enable) {
    }

    public void setMapCustomStylePath(String path) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = getResources().getDisplayMetrics().widthPixels;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = getResources().getDisplayMetrics().heightPixels;
        }
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, w), childSpec(lp.height, h));
        }
    }

    private static int childSpec(int size, int parent) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();
            Point anchor = null;
            if (lp instanceof MapViewLayoutParams) {
                MapViewLayoutParams mp = (MapViewLayoutParams) lp;
                if (mp.layoutMode == MapViewLayoutParams.ELayoutMode.mapMode && mp.position != null) {
                    anchor = projection.toScreenLocation(mp.position);
                    anchor.y += mp.yOffset;
                } else if (mp.point != null) {
                    anchor = mp.point;
                }
            }
            if (anchor == null) {
                child.layout(0, 0, cw, ch);
            } else {
                child.layout(anchor.x - cw / 2, anchor.y - ch, anchor.x - cw / 2 + cw, anchor.y);
            }
        }
    }

    /**
     * Only drags move the camera here; pinch and double-tap zooming, which the SDK supports, are
     * not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapTouchListener listener = map.getOnMapTouchListener();
        if (listener != null) {
            listener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.drag(0, 0, MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                map.drag(event.getX() - lastX, event.getY() - lastY, event.getActionMasked());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }
}
