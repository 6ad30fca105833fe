/*
 * Draws one car, described by server data, as a rotated bitmap on a screen-sized view laid over a
 * MapView. setCarInfo loads the bitmap and hands the car's position and heading to a
 * CarLocationSmooth, whose location and angle onDraw reads on every pass and projects to screen
 * pixels. The map status callbacks turn a self-repeating invalidate on while the map moves and off
 * when it settles, so the car keeps tracking the map. addToMap and removeFromMap attach and detach
 * the view and do nothing when it is already in that state.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class NearCarOverlayView extends View implements BaiduMap.OnMapStatusChangeListener {
    /**
     * Filtering and dithering smooth the bitmap when the matrix rotates it.
     */
    private Paint mBitPaint;
    private final MapView mapView;
    private Bitmap carBitmap;
    private CarLocationInfoResponse.Data data;
    /**
     * 平移 旋转矩阵
     */
    Matrix matrix;

    private CarLocationSmooth smooth;
    private final BaiduMap baiduMap;
    /**
     * While true, each onDraw schedules the next, so the view redraws every frame.
     */
    private boolean needInvalide;
    private Point point;

    public NearCarOverlayView(MapView mapView,BaiduMap map) {
        super(mapView.getContext());
        matrix = new Matrix();
        baiduMap=map;
        this.mapView=mapView;
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        smooth=new CarLocationSmooth();
        // Anchor point for the layout params: horizontal screen centre on the bottom edge.
        point = new Point(ScreenUtils.getScreenWidth()/2,(int)ScreenUtils.getScreenHeight());

    }

    /**
     * Picks the fallback drawable by model, then either decodes it at once when there is no URL or
     * starts an async Glide load. With a URL, carBitmap is written only in the callbacks below, so
     * until one fires it keeps its earlier value, which is null on first use and makes onDraw draw
     * nothing.
     */
    private void getCarBitmap(String url,String carModel) {
        int placeholderDrawable;
        int errorDrawable;
        if(TextUtils.equals(carModel,"MKZ"))
            placeholderDrawable=errorDrawable = R.drawable.car_mkz;
        else
            placeholderDrawable=errorDrawable = R.drawable.car_hq;
        if(!TextUtils.isEmpty(url)) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
            requestBuilder = requestBuilder.placeholder(placeholderDrawable);
            requestBuilder = requestBuilder.error(errorDrawable);
            requestBuilder.load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Redraw so the new bitmap appears even while the map is still.
                    carBitmap=resource;
                    invalidate();
                }

                @Override
                public void onLoadFailed(Drawable failedDrawable) {
                    // On failure the error drawable is decoded directly, because drawing needs a
                    // Bitmap while the callback gives a Drawable.
                    carBitmap= BitmapFactory.decodeResource(getResources(), errorDrawable);
                    invalidate();
                }

                // A cleared load leaves carBitmap as it is, so the last bitmap keeps being drawn.
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
        else
            carBitmap= BitmapFactory.decodeResource(getResources(), placeholderDrawable);;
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
     * Must run before anything can be drawn; data must be non-null because its getters are called
     * directly.
     */
    public void setCarInfo(CarLocationInfoResponse.Data data){
        this.data=data;
        getCarBitmap(data.getImgUrl(),data.getCarModel());
        smooth.setCarInfo(MapUtil.getLatLng(data.getBdLat(),data.getBdLng()),MapUtil.getRotateFromAngle(data.getAngle()));
    }

    public void addToMap(){
        //判断父布局状态
        if (getParent() != null){
            //已经添加
            return;
        }
        // Sized to the whole screen so the car can be drawn anywhere the map shows it.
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
        // Each guard skips the frame: no projection yet, no car location set, or no bitmap loaded
        // yet.
        if(baiduMap.getProjection()==null)
            return;
        if(smooth.getCarLocation()==null)
            return;
        if(carBitmap==null){
            return;
        }
        HLog.d("nearCarOverLay invalidate");
        // The car's pixel is recomputed on every draw from the current projection, so pans and
        // zooms move it.
        Point carPoint =baiduMap.getProjection().toScreenLocation(smooth.getCarLocation());     //小车的像素点
        matrix.reset();
        // Shifts the bitmap so its centre sits at the origin, rotates about that centre by the
        // negated heading, then moves it to the car's pixel. For example, a 40x60 bitmap at
        // carPoint (500,800) with angle 0 gets its top-left at (480,770); odd sizes lose half a
        // pixel to integer division.
        matrix.preTranslate(-carBitmap.getWidth()/2,-carBitmap.getHeight()/2);
        matrix.postRotate(-smooth.getCarAngle());
        matrix.postTranslate(carPoint.x,carPoint.y);

        canvas.drawBitmap(carBitmap, matrix, mBitPaint);
        // Only while the map moves; otherwise redraws come from the bitmap callbacks or
        // setNeedInvalide.
        if(needInvalide)
            invalidate();
    }

    public void setNeedInvalide(boolean needInvalide) {
        this.needInvalide = needInvalide;
        invalidate();
    }

    /**
     * Start and change turn continuous redraw on; finish turns it off after one last redraw
     * triggered by setNeedInvalide.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        setNeedInvalide(true);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        setNeedInvalide(true);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        setNeedInvalide(true);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        setNeedInvalide(false);
    }
}
