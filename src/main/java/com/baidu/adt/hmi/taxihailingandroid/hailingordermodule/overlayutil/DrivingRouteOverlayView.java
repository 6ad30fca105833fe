/*
 * Draws a trip directly over a Baidu MapView as a full-screen child view. It shows the route as
 * line segments coloured along a blue-to-green blend, the car icon at a smoothed and rotated
 * position, and the start and end station icons with outlined labels. Geographic points are
 * projected to screen pixels on every draw, and a map layout change triggers a redraw. Callers set
 * the stations first, then pass the route to setDataAndAddToMap, which loads the car icon and
 * attaches the view. Car reports go through a CarLocationSmooth, and setInvalideForce keeps
 * redrawing every 100 ms so the car moves.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打点
 */
public class DrivingRouteOverlayView extends View implements LifecycleObserver {
    /**
     * Per-character leftward shift and downward offset, in dp, for the station labels. Example: a
     * four-character name starts 24 dp left of the station point and sits 12 dp below it.
     */
    public static final int TEXT_SHOW_WIDTH = 6;
    public static final int TEXT_SHOW_HEIGHT = 12;
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Screen position passed to the map layout params in absolute mode: the horizontal centre on
     * the bottom edge.
     */
    private Point point = new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight());

    private boolean isPause;
    private Paint paint = new Paint();
    private Paint circlePaint = new Paint();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint mBitPaint = new Paint(1);
    private Paint mTextPaint = new Paint(1);
    private LatLng start;
    private LatLng end;
    private Bitmap startBitmap;
    private Bitmap endBitmap;

    /**
     * Screen points of the route, refilled on every draw.
     */
    ArrayList<Point> points = new ArrayList<>();
    Matrix matrix = new Matrix();
    private Bitmap carBitmap;
    /**
     * A value of 0 selects the gradient; any other value is drawn as a plain ARGB colour.
     */
    private int color = 0;
    /**
     * When true, every draw schedules the next one 100 ms later.
     */
    private boolean invalideForce;
    private final MapView mapView;
    private final BaiduMap baiduMap;
    private int strokeWidth = 10;
    private String startName;
    private String endName;
    private TextPaint tokenPaint = new TextPaint(1);
    private HaiLingMainViewModelItel hailingMainViewModel;
    private CarLocationSmooth smooth;

    // 渐变色分量
    public static final int START_01 = 32;
    /**
     * START_01 to START_03 and END_01 to END_03 are the red, green and blue of the route's first
     * and last colours. The route draw blends linearly from one to the other by distance.
     */
    public static final int START_02 = 126;
    public static final int START_03 = 249;
    public static final int START_COLOR = 100;

    public static final int END_01 = 1;
    public static final int END_02 = 206;
    public static final int END_03 = 167;
    public static final int END_COLOR = 100;

    public static final int MIDDLE_COLOR = 205;

    public DrivingRouteOverlayView(MapView mapView, BaiduMap baiduMap, HaiLingMainViewModelItel hailingMainViewModel) {
        super(mapView.getContext());
        this.hailingMainViewModel = hailingMainViewModel;
        this.baiduMap = baiduMap;
        this.mapView = mapView;
        paint.setColor(0xFF0064FF);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_station_start);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_station_end);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        mTextPaint.setDither(true);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setColor(0xFF1F2E4D);
        mTextPaint.setTextSize(ConvertUtils.dp2px(12.5F));

        tokenPaint.setColor(Color.WHITE);
        tokenPaint.setTextSize(ConvertUtils.dp2px(12.5F));
        tokenPaint.setStyle(Paint.Style.STROKE);
        // This white stroke paint is drawn under the dark fill text, giving the labels an outline
        // over the map.
        tokenPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        smooth = new CarLocationSmooth();

        // The drawing depends on the map's projection, so any layout change of the map triggers a
        // redraw.
        this.mapView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                invalidate();
            }
        });

    }

    /**
     * 加载车辆图标
     *
     * @param data carModel 车型 MKZ|HQ  imgUrlInMap  车型URL
     */
    private void getCarBitmap(OrderDetailResponse.OrderStatusData data) {
        // Without order data the current icon stays as it is. No car is drawn while there is no
        // icon.
        if (data == null) {
            return;
        }

        // Any car model other than "MKZ" falls back to the HQ drawable. With an image URL, the
        // drawable shows until the bitmap arrives in the loader callback, which redraws, and stays
        // if the load fails.
        int defaultRes = TextUtils.equals(data.getCarModel(), "MKZ") ? R.drawable.car_mkz : R.drawable.car_hq;
        if (!TextUtils.isEmpty(data.getImgUrlInMap())) {
            carBitmap = BitmapFactory.decodeResource(getResources(), defaultRes);
            ImageLoader.loadToBitmap(defaultRes, data.getImgUrlInMap(), carBitmap -> {
                this.carBitmap = carBitmap;
                invalidate();
            });
        } else {
            carBitmap = BitmapFactory.decodeResource(getResources(), defaultRes);
            invalidate();
        }


    }

    /**
     * Does nothing when the view is not attached.
     */
    public void removeFromMap() {
        if (this.getParent() == null) {
            return;
        }
        mapView.removeView(this);
    }

    public void setDataAndAddToMap(DrivingRouteLine data) {
        // Waypoints of all steps are concatenated in order, with no points dropped.
        latLngs.clear();
        for (int i = 0; i < data.getAllStep().size(); i++) {
            latLngs.addAll(data.getAllStep().get(i).getWayPoints());
        }
        // A two-point route whose ends lie less than 2 m apart is replaced by the two station
        // coordinates. The replacement only happens if setStartAndEndStation has run first.
        if (latLngs.size() == 2) {
            if (start != null && end != null) {
                if (DistanceUtil.getDistance(latLngs.get(0), latLngs.get(1)) < 2) {
                    latLngs.set(0, start);
                    latLngs.set(1, end);
                }
            }
        }
        // The car icon follows the order the view model currently holds, cast to the order status
        // type.
        getCarBitmap((OrderDetailResponse.OrderStatusData) hailingMainViewModel.getOrderDetail().getValue());
        addToMap();
    }

    public void setStartAndEndStation(LatLng start, LatLng end, String startName, String endName) {
        // Clearing the smoother keeps the car from being interpolated from positions of an earlier
        // trip.
        smooth.clear();
        this.start = start;
        this.end = end;
        this.startName = startName;
        this.endName = endName;
    }

    public boolean hasStartAndEnd() {
        return start != null && end != null;
    }

    public void setColorType(int index) {
        this.color = index;
    }

    /**
     * This does not redraw. The new report shows on the next draw, such as one from the forced 100
     * ms loop.
     */
    public void setCarInfo(LatLng latLng, float angle) {

        smooth.setCarInfo(latLng, angle);
    }

    /**
     * Returns the live list that setDataAndAddToMap refills, not a copy.
     */
    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    private void addToMap() {
        // Attaches only with at least two points, only once, and only when the view model allows
        // the route to be shown. The view covers the whole screen so it can draw anywhere over the
        // map.
        if (latLngs != null && latLngs.size() >= 2) {
            if (getParent() != null) {
                return;
            }

            if (!hailingMainViewModel.checkDriveRouteShowStatus()) {
                return;
            }

            MapViewLayoutParams layoutParam =
                    new MapViewLayoutParams.Builder()
                            .width(ScreenUtils.getScreenWidth())
                            .height(ScreenUtils.getScreenHeight())
                            .point(point)
                            .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                            .build();
            mapView.addView(this, layoutParam);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While paused nothing is drawn, so a redraw in this state leaves the view empty.
        if (isPause) {
            return;
        }

        // Without a map projection no point can be placed on screen.
        if (latLngs.size() < 2 || baiduMap.getProjection() == null) {
            return;
        }
        points.clear();
        // size accumulates the route's on-screen length in pixels, truncating each segment's
        // length to an int.
        int size = 0;
        for (LatLng latLng : latLngs) {
            points.add(baiduMap.getProjection().toScreenLocation(latLng));
            if (points.size() > 1) {
                size += (int) MathUtil.getDis(points.get(points.size() - 2), points.get(points.size() - 1));
            }
        }
        // Colour type 0 draws the route in the blue-to-green blend along its length; any other
        // value is the solid colour of the whole line.
        paint.setColor(color == 0 ? 0xFF0064FF : color);
        // index is the pixel distance from the route start to the current segment, so each
        // segment's gradient starts where the previous one ended. Example: segments of 100 and 300
        // px give a size of 400, and the second segment starts at index 100.
        for (int i = 1, index = 0; i < points.size(); i++) {
            Point point1 = points.get(i - 1);
            Point point2 = points.get(i);
            paint.setShader(color == 0 ? getGrad02(size, index, point1, point2) : null);
            canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
            index += (int) MathUtil.getDis(point1, point2);
        }

        // The car and stations are drawn after the line so they sit on top of it.
        drawCar(canvas);

    }


    private void drawCar(Canvas canvas) {
        if (smooth.getCarLocation() != null) {
            if (carBitmap != null) {
                Point carPoint = baiduMap.getProjection().toScreenLocation(smooth.getCarLocation());
                matrix.reset();
                // Centres the bitmap on the origin, rotates it, then moves it to the car's screen
                // point. Canvas rotations are clockwise, so the negated angle turns the icon
                // counter-clockwise.
                matrix.preTranslate(-carBitmap.getWidth() / 2, -carBitmap.getHeight() / 2);
                matrix.postRotate(-smooth.getCarAngle());
                matrix.postTranslate(carPoint.x, carPoint.y);
                canvas.drawBitmap(carBitmap, matrix, mBitPaint);
            }

        }

        if (start != null) {
            Point point2 = baiduMap.getProjection().toScreenLocation(start);
            // Station icons are anchored by their bottom centre at the station point.
            canvas.drawBitmap(startBitmap, point2.x - startBitmap.getWidth() / 2, point2.y - startBitmap.getHeight(), mBitPaint);
            if (!TextUtils.isEmpty(startName)) {
                // The same text is drawn twice, white stroke first and dark fill on top, which
                // outlines the label.
                canvas.drawText(startName, point2.x - ConvertUtils.dp2px(TEXT_SHOW_WIDTH) * startName.length(), point2.y + ConvertUtils.dp2px(TEXT_SHOW_HEIGHT), tokenPaint);
                canvas.drawText(startName, point2.x - ConvertUtils.dp2px(TEXT_SHOW_WIDTH) * startName.length(), point2.y + ConvertUtils.dp2px(TEXT_SHOW_HEIGHT), mTextPaint);
            }

        }
        if (end != null) {
            Point point2 = baiduMap.getProjection().toScreenLocation(end);
            canvas.drawBitmap(endBitmap, point2.x - endBitmap.getWidth() / 2, point2.y - endBitmap.getHeight(), mBitPaint);
            if (!TextUtils.isEmpty(endName)) {
                canvas.drawText(endName, point2.x - ConvertUtils.dp2px(TEXT_SHOW_WIDTH) * endName.length(), point2.y + ConvertUtils.dp2px(TEXT_SHOW_HEIGHT), tokenPaint);
                canvas.drawText(endName, point2.x - ConvertUtils.dp2px(TEXT_SHOW_WIDTH) * endName.length(), point2.y + ConvertUtils.dp2px(TEXT_SHOW_HEIGHT), mTextPaint);
            }

        }

        if (invalideForce) {
            // Keeps a redraw loop running while the flag is on; clearing the flag stops it after
            // the next draw.
            Util.delayToDo(100, aLong -> invalidate());
        }

    }

    public void setPause(boolean pause) {
        // Does not redraw by itself; the change shows on the next draw.
        isPause = pause;

    }

    private int getEndColor(int size, int index, Point point1, Point point2) {
        if (size < 10) {
            size = 10000;
        }
        int disTance = index + (int) MathUtil.getDis(point1, point2);

        int red = START_01 + (disTance * (END_01 - START_01) / size);
        int green = START_02 + (disTance * (END_02 - START_02) / size);
        int blue = START_03 + (disTance * (END_03 - START_03) / size);

        return 0xFF000000 + red * (1 << 16) + green * (1 << 8) + blue;
    }

    /**
     * 计算渐变
     *
     * @param size   路线总长度
     * @param index  当前线段起点处的累计长度
     * @param point1
     * @param point2
     * @return
     */
    private Shader getGrad(int size, int index, Point point1, Point point2) {
        int indexLength = (int) MathUtil.getDis(point1, point2);

        if (size < 10) {
            return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{START_COLOR, END_COLOR}, null, Shader.TileMode.CLAMP);
        }
        final int half = size / 2;
        final int startColor = (index * 2 * (MIDDLE_COLOR - START_COLOR) / size + START_COLOR) * (1 << 8) + 0xFF0000FF;
        final int endColor = ((index + indexLength - half) * 2 * (END_COLOR - MIDDLE_COLOR) / size + MIDDLE_COLOR) * (1 << 8) + 0xFF0000FF;
        final int midColor = MIDDLE_COLOR * (1 << 8) + 0xFF0000FF;

        if (index < half && index + indexLength > half) {
            return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{startColor, midColor, endColor},
                    new float[]{0.0f, (((size / 2f) - index) / indexLength), 1.0f}, Shader.TileMode.CLAMP);
        } else if (index <= half) {
            final int risingEndColor = ((index + indexLength) * 2 * (MIDDLE_COLOR - START_COLOR) / size + START_COLOR) * (1 << 8) + 0xFF0000FF;
            return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{startColor, risingEndColor},
                    null, Shader.TileMode.CLAMP);
        } else {
            final int fallingStartColor = ((index - half) * 2 * (END_COLOR - MIDDLE_COLOR) / size + MIDDLE_COLOR) * (1 << 8) + 0xFF0000FF;
            return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{fallingStartColor, endColor},
                    null, Shader.TileMode.CLAMP);
        }
    }

    private Shader getGrad02(int size, int index, Point point1, Point point2) {
        int indexLength = (int) MathUtil.getDis(point1, point2);

        // Routes shorter than 10 px get a fixed two-colour gradient instead of the distance blend.
        if (size < 10) {
            return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{0x207EF9, 0x01CEA7}, null, Shader.TileMode.CLAMP);
        }

        // The colour at the segment start is the linear blend at fraction index / size, computed
        // in integer maths. Example: with size 400 and index 100, red is 32 + 100 * (1 - 32) / 400
        // = 32 - 7 = 25, green is 146 and blue is 229.
        int red = START_01 + (index * (END_01 - START_01) / size);
        int green = START_02 + (index * (END_02 - START_02) / size);
        int blue = START_03 + (index * (END_03 - START_03) / size);
        // The channels are packed into an opaque ARGB int.
        int startColor = 0xFF000000 + red * (1 << 16) + green * (1 << 8) + blue;

        // The segment end uses the same blend at its cumulative end distance. The last segment's
        // end distance equals size, so it ends at exactly the END colour: red is 32 - 31 = 1.
        int endIndex = index + indexLength;
        red = START_01 + (endIndex * (END_01 - START_01) / size);
        green = START_02 + (endIndex * (END_02 - START_02) / size);
        blue = START_03 + (endIndex * (END_03 - START_03) / size);
        int endColor = 0xFF000000 + red * (1 << 16) + green * (1 << 8) + blue;

        return new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
    }

    public void setInvalideForce(boolean invalideForce) {
        this.invalideForce = invalideForce;
        // Redrawing right away starts the forced loop in drawCar when the flag is true.
        invalidate();
    }
}
