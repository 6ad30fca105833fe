/*
 * Draws a walking route as straight segments on a screen-sized view laid over a MapView. setData
 * flattens every step's way points into one list, and addToMap attaches the view only when that
 * list holds at least two points. onDraw projects the points to pixels on each pass, starting the
 * line from the map's current location data, and requests another frame every time.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlayView extends View {

    /**
     * 步行路线行驶点
     */
    private List<LatLng> latLngs = new ArrayList<>();
    private Paint paint;
    private Point p = new Point();
    private final MapView mapView;
    private final BaiduMap baiduMap;
    private Point point;
    public WalkingRouteOverlayView(MapView mapView, BaiduMap map) {
        super(mapView.getContext());
        baiduMap=map;
        this.mapView=mapView;
        paint = new Paint();
        paint.setColor(0XFF2E2E3D);
        point=new Point(ScreenUtils.getScreenWidth()/2,(int)ScreenUtils.getScreenHeight());
    }
    public void removeFromMap(){
        //判断父布局状态
        if (getParent() == null){
            //已经移除
            return;
        }
        mapView.removeView(this);
    }

    /**
     * Old points are cleared first, then each step's way points are appended in step order, so the
     * line follows the route's sequence.
     */
    public void setData(WalkingRouteLine data){
        latLngs.clear();
        for (int i = 0; i < data.getAllStep().size(); i++) {
            latLngs.addAll(data.getAllStep().get(i).getWayPoints());
        }
    }
    public void addToMap(){
        // Fewer than two points make no line, so the view is not added.
        if(latLngs==null||latLngs.size()<2)
            return;
        //判断父布局状态
        if (getParent() != null){
            //已经添加
            return;
        }
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .width((int)ScreenUtils.getScreenWidth())
                .height((int)ScreenUtils.getScreenHeight())
                .point(point)
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .build();
        mapView.addView(this,params);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first segment runs from the projected location data to the first way point; each
        // later segment joins consecutive way points.
        Point lastPoint = baiduMap.getProjection().toScreenLocation(MapUtil.getLatLng(baiduMap.getLocationData()));
        if(lastPoint==null){
            // When the location can't be projected, nothing is drawn and another frame is
            // requested.
            invalidate();
            return;
        }
        for (int i=0;i<latLngs.size();i++){
            // 将地理坐标转化为屏幕平面坐标
            p = baiduMap.getProjection().toScreenLocation(latLngs.get(i));
            canvas.drawLine(lastPoint.x,lastPoint.y,p.x,p.y, paint);
            lastPoint=p;
        }
        // The unconditional invalidate redraws every frame, keeping the line aligned with the map
        // as it moves.
        invalidate();
    }
}
