// Stand-in for the map SDK's BaiduMap (no renderer): keeps the overlays, info windows (a marker's own
// info window is shown while the marker is on the map), camera status, view padding, "my location"
// data and the load, status and touch listeners it is given and hands them back. Status updates are
// applied at once; the status listener then hears start/change/finish on the main looper (reason 3 for
// changes made by code, 1 for drags on the MapView). The load callback runs on the main looper.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    static final int REASON_GESTURE = 1;
    static final int REASON_CODE = 3;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<InfoWindow> infoWindows = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private LatLng target;
    private float zoom;
    private MyLocationData locationData;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView mapView, MapStatus start) {
        this.mapView = mapView;
        target = start != null && start.target != null ? start.target : new LatLng(39.915, 116.404);
        zoom = start != null && !Float.isNaN(start.zoom) ? clampZoom(start.zoom) : 12f;
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        int w = viewWidth();
        int h = viewHeight();
        Point targetScreen = targetScreen();
        MapStatus camera = new MapStatus(target, zoom, targetScreen, null, null);
        Projection projection = new Projection(camera);
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, 0)))
                .include(projection.fromScreenLocation(new Point(w, h)))
                .build();
        return new MapStatus(target, zoom, targetScreen, bound, new WinRound(0, 0, w, h));
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update, REASON_CODE);
    }

    /**
     * The camera jumps to the new status at once, while the SDK's animateMapStatus moves it
     * gradually.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update, REASON_CODE);
    }

    /**
     * durationMs is ignored and the change is applied at once, unlike the SDK, which animates over
     * that time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update, REASON_CODE);
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        layoutChanged();
    }

    /** The view padding as {left, top, right, bottom}. */
    public int[] getViewPadding() {
        return padding.clone();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void apply(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        MapStatus next = update.change.apply(this, getMapStatus());
        LatLng newTarget = next.target != null ? next.target : target;
        float newZoom = clampZoom(next.zoom);
        if (newTarget.equals(target) && newZoom == zoom) {
            return;
        }
        target = newTarget;
        zoom = newZoom;
        layoutChanged();
        final MapStatus status = getMapStatus();
        handler.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l != null) {
                l.onMapStatusChangeStart(status);
                l.onMapStatusChangeStart(status, reason);
                l.onMapStatusChange(status);
                l.onMapStatusChangeFinish(status);
            }
        });
    }

    /** A drag on the map view: moves the camera by the pixel distance, reports reason 1 (gesture). */
    void drag(float dx, float dy, int phase) {
        OnMapStatusChangeListener l = statusListener;
        if (phase == MotionEvent.ACTION_DOWN) {
            if (l != null) {
                l.onMapStatusChangeStart(getMapStatus());
                l.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
            }
            return;
        }
        if (dx != 0 || dy != 0) {
            Point c = targetScreen();
            target = getProjection().fromScreenLocation(new Point(Math.round(c.x - dx), Math.round(c.y - dy)));
            layoutChanged();
            if (l != null) {
                l.onMapStatusChange(getMapStatus());
            }
        }
        if (phase == MotionEvent.ACTION_UP && l != null) {
            l.onMapStatusChangeFinish(getMapStatus());
        }
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MAX_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int viewWidth() {
        int w = mapView.getWidth();
        if (w > 0) {
            return w;
        }
        DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    int viewHeight() {
        int h = mapView.getHeight();
        if (h > 0) {
            return h;
        }
        DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Screen point of the camera target: the centre of the window less the view padding. */
    Point targetScreen() {
        int w = viewWidth();
        int h = viewHeight();
        return new Point((padding[0] + w - padding[2]) / 2, (padding[1] + h - padding[3]) / 2);
    }

    void layoutChanged() {
        mapView.requestLayout();
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        if (overlay instanceof Marker && ((Marker) overlay).infoWindow != null) {
            showInfoWindow(((Marker) overlay).infoWindow, false);
        }
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions o : options) {
                Overlay overlay = addOverlay(o);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        if (overlay instanceof Marker && ((Marker) overlay).infoWindow != null) {
            hideInfoWindow(((Marker) overlay).infoWindow);
        }
    }

    /** Overlays on the map now, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            o.removed = true;
            o.map = null;
        }
        overlays.clear();
        for (InfoWindow w : new ArrayList<>(infoWindows)) {
            hideInfoWindow(w);
        }
    }

    public void showInfoWindow(InfoWindow window, boolean trackOnly) {
        if (window == null) {
            return;
        }
        if (!infoWindows.contains(window)) {
            infoWindows.add(window);
        }
        window.shownOn = this;
        View view = window.getView();
        if (view != null) {
            MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                    .position(window.getPosition())
                    .yOffset(window.getYOffset())
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .build();
            if (view.getParent() == mapView) {
                view.setLayoutParams(params);
            } else if (view.getParent() == null) {
                mapView.addView(view, params);
            }
        }
    }

    public void hideInfoWindow(InfoWindow window) {
        if (window == null) {
            return;
        }
        infoWindows.remove(window);
        window.shownOn = null;
        View view = window.getView();
        if (view != null && view.getParent() == mapView) {
            mapView.removeView(view);
        }
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The data is only stored here; the SDK also draws the location marker on the map.
     */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * The configuration is ignored here, while the SDK uses it to style the location marker.
     */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    // ---- listeners ----

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // Nothing is loaded here, so the callback runs on the next turn of the main looper; the
        // SDK calls it once the map has finished loading.
        loadedCallback = callback;
        if (callback != null) {
            handler.post(() -> {
                if (loadedCallback == callback) {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    OnMapTouchListener getOnMapTouchListener() {
        return touchListener;
    }

    /**
     * The listener is dropped here, so it never hears marker taps, unlike the SDK, which calls it
     * when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        loadedCallback = null;
    }
}
