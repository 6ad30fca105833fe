/*
 * Draws an animated walking route on a Baidu map as a chain of chevron arrows that scroll along
 * the path, with a small band of highlighted arrows sliding through them. setData collects the
 * route's coordinates, and addToMap attaches the view as a full-screen child of the MapView. Each
 * onDraw projects the coordinates to screen points, filters them, and builds rounded corners with
 * getArc and straight runs with getDrawValues. It then paints both and schedules another
 * invalidate about 100 ms later, so the animation keeps looping while the view is attached and not
 * paused. getArc must run before getDrawValues, because getDrawValues reads the corner list and
 * writes each corner's jointPad and num, and the rs array must be sized first.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlayView2 extends View {
    private final BaiduMap baiduMap;
    private final MapView mapView;
    private HaiLingMainViewModelItel hailingMainViewModel;

    private Paint paint = new Paint();
    private Paint paintColor = new Paint();

    /**
     * Highlight band width: getPaintByTime lights global arrow indices timeInt to timeInt +
     * colorNum, so three arrows at a time.
     */
    private static final int colorNum = 2;
    int showRate = 2;
    /**
     * Spacing between arrows is 22 px with showRate 2, and it is also the wrap period of the
     * scrolling offset.
     */
    private int interval = 11 * showRate;        // 箭头间距px
    private int lineWidth = 2 * showRate;
    /**
     * The scroll offset advances 1 px every 30 ms and wraps every interval pixels.
     */
    private static final int normalMoveSpeed = 30;//箭头正常移动速度
    /**
     * The highlight band moves one arrow forward every 320 ms.
     */
    private static final int lightMoveSpeed = 320;//箭头高亮移动速度
    /**
     * Total arrows on straight runs and corners in the current frame; it is the modulus for the
     * highlight cycle.
     */
    private int sumNum = 0;//总箭头数
    private static final int normalColor = -13282941;
    private static final int lightColor = -11021321;
    private int arcHeight = 6 * showRate;
    private int arcWidth = 3 * showRate;
    /**
     * Corner radius in px, used both for the rounded-turn geometry and for the vertical extent of
     * the clip rectangles.
     */
    private int roundRadius = 35;
    /**
     * Heading in degrees of each straight run, with one entry per pair of consecutive filtered
     * points.
     */
    private float[] rs;
    private ArrayList<Point> initPoints = new ArrayList<>();
    private ArrayList<Point> rawPoints = new ArrayList<>();
    /**
     * For each straight run, a list of arrows; each arrow is three points in that run's rotated
     * local coordinates.
     */
    ArrayList<ArrayList<ArrayList<Point>>> linePoints = new ArrayList<ArrayList<ArrayList<Point>>>();

    /**
     * Minimum pixel gap between kept points in filterPoints.
     */
    private static final int disFilterValue = 50;
    private int screenWidth;
    private int screenHeight;
    Path drawPath = new Path();
    private ArrayList<DrawValue> drawValues;
    private ArrayList<ArcValue> arcValues;
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Layout anchor at the bottom-center of the screen, passed to MapViewLayoutParams in addToMap.
     */
    private Point point = new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight());
    private boolean isPause;


    public WalkingRouteOverlayView2(MapView mapView, BaiduMap baiduMap, HaiLingMainViewModelItel hailingMainViewModel) {
        super(mapView.getContext());
        this.baiduMap = baiduMap;
        this.mapView = mapView;
        this.hailingMainViewModel = hailingMainViewModel;
        init();
    }


    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.5f);
        paint.setAlpha(1000);
        paintColor.setAntiAlias(true);
        paintColor.setColor(lightColor);
        paintColor.setStyle(Paint.Style.FILL);
        paintColor.setStrokeWidth(2.5f);
        paintColor.setAlpha(1000);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    /**
     * Fills rs, then lays out arrows run by run while carrying a leftover pad, so spacing stays at
     * interval across straights and corners. For example, a 100 px run gets getNum 5 arrows, and
     * pad = 5*22 - 100 = 10, so the next piece starts its first arrow 10 px in.
     */
    private ArrayList<DrawValue> getDrawValues(ArrayList<Point> points) {
        ArrayList<DrawValue> values = new ArrayList<>();
        for (int i = 0; i < points.size() - 1; i++) {
            rs[i] = getRotate(points.get(i), points.get(i + 1));
        }
        sumNum = 0;
        int pad = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            ArcValue lastArcValues = null;
            ArcValue nextArcValues = null;
            // Corner i-1 sits at the start of run i and corner i at its end; null corners (sharp
            // turns) are treated as plain joints.
            if (i > 0)
                lastArcValues = arcValues.get(i - 1);
            if (i < points.size() - 2)
                nextArcValues = arcValues.get(i);
            int num;
            // The preceding corner's arrows are counted here, before this run's, so global indices
            // follow drawing order: run, corner, run.
            if (lastArcValues != null) {
                lastArcValues.setJointPad(pad);
                int dis1 = lastArcValues.getLength() - pad;
                num = getNum(dis1);
                pad = num * interval - dis1;
                lastArcValues.setNum(num);
                sumNum += num;
            }

            // Usable length is the point distance minus the carried pad and the parts each
            // adjacent corner cuts off.
            int length = getLength(pad, points.get(i), points.get(i + 1), lastArcValues == null ? 0 : lastArcValues.cutLength, nextArcValues == null ? 0 : nextArcValues.cutLength);
            num = getNum(length);
            // jointPad skips the carried pad plus the cut of the previous corner; index is the
            // global number of this run's first arrow.
            DrawValue drawValue = new DrawValue(length, num, rs[i], getRect(getDistance(points.get(i), points.get(i + 1)), lastArcValues == null ? 0 : lastArcValues.cutLength, nextArcValues == null ? 0 : nextArcValues.cutLength, arcHeight, i == 0, i == points.size() - 2), pad + (lastArcValues == null ? 0 : lastArcValues.cutLength), sumNum);
            values.add(drawValue);
            pad = num * interval - length;
            sumNum += num;
        }


        return values;
    }


    /**
     * Rebuilds all geometry from the current map projection each frame, so panning and zooming are
     * followed without extra hooks.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This early return skips the rescheduling at the end, so the frame loop stops until
        // something else invalidates the view.
        if (isPause){
            return;
        }
        initPoints.clear();
        rawPoints.clear();
        for (int i = 0; i < latLngs.size(); i++) {
            Point point1 = baiduMap.getProjection().toScreenLocation(latLngs.get(i));
            rawPoints.add(point1);
        }
        initPoints.addAll(filterPoints(rawPoints));

        // With fewer than two points, invalidate at once and try again next frame.
        if (initPoints.size() < 2) {
            //过滤后至少要有两个点才能绘制
            invalidate();
            return;
        }

        rs = new float[initPoints.size() - 1];
        arcValues = getArc(initPoints);

        drawValues = getDrawValues(initPoints);
        linePoints.clear();
        for (int i = 0; i < drawValues.size(); i++) {
            linePoints.add(getPoints(drawValues.get(i).jointPad, drawValues.get(i).num, arcHeight, arcWidth, i == 0, i == drawValues.size() - 1));
        }

        // Translating to the run's start and rotating by rs[i] makes local x run along the
        // segment; the clip keeps arrows inside the run's part of the path.
        for (int i = 0; i < initPoints.size() - 1; i++) {
            canvas.save();
            canvas.translate(initPoints.get(i).x, initPoints.get(i).y);
            canvas.rotate(rs[i]);
            canvas.clipRect(drawValues.get(i).rect);
            for (int j = 0; j < linePoints.get(i).size(); j++) {
                Paint paint1 = getPaintByTime(drawValues.get(i).index + j, sumNum);
                ArrayList<Point> arrowPoints = linePoints.get(i).get(j);
                if (arrowPoints.size() == 3) {
                    Point top = arrowPoints.get(0);
                    Point left = arrowPoints.get(1);
                    Point right = arrowPoints.get(2);
                    // timeInt is 0..21 and shifts every arrow forward along x; the wrap at
                    // interval makes the scroll look continuous.
                    int timeInt = (int) (System.currentTimeMillis() / normalMoveSpeed % interval);
                    drawPath.reset();
                    // Builds a ">" chevron 2*lineWidth thick; index 1 of arrowPoints is the tip at
                    // (x + arcWidth, 0).
                    drawPath.moveTo(top.x - lineWidth + timeInt, top.y);
                    drawPath.lineTo(top.x + lineWidth + timeInt, top.y);
                    drawPath.lineTo(left.x + lineWidth + timeInt, left.y);
                    drawPath.lineTo(right.x + lineWidth + timeInt, right.y);
                    drawPath.lineTo(right.x - lineWidth + timeInt, right.y);
                    drawPath.lineTo(left.x - lineWidth + timeInt, left.y);
                    drawPath.close();
                    canvas.drawPath(drawPath, paint1);
                }
            }
            canvas.restore();
        }
        //绘制拐弯
        for (int i = 0; i < arcValues.size(); i++) {
            ArcValue arcValue = arcValues.get(i);
            if (arcValue == null) {
                continue;
            }
            // Corners use the same scroll offset, added to the arc-length position j below.
            int timeInt = (int) (System.currentTimeMillis() / normalMoveSpeed % interval);
            int direction;
            // Walks the arc with increasing angle when endAngle - startAngle equals sweepAngle
            // within 5 degrees (mod 360), otherwise with decreasing angle.
            if ((Math.abs(arcValue.getEndAngle() - arcValue.getStartAngle() - arcValue.sweepAngle) % 360 < 5) || 360 - Math.abs(arcValue.getEndAngle() - arcValue.getStartAngle() - arcValue.sweepAngle) % 360 < 5) {
                direction = 1;
            } else {
                direction = -1;
            }
            int num = 0;
            // j is the distance along the arc in px, starting at the corner's jointPad plus the
            // scroll offset, and at most num arrows are drawn.
            for (int j = arcValue.jointPad + timeInt; j < arcValue.length + interval / 2; j += interval) {
                num++;
                if (num > arcValue.num) {
                    break;
                }
                canvas.save();
                // Corner arrows are numbered right after the preceding run's num arrows, matching
                // the counting in getDrawValues.
                Paint paint1 = getPaintByTime(drawValues.get(i).index + num - 1 + drawValues.get(i).num, sumNum);
                // Converts arc length to degrees: with radius 35 the circumference is about 219.9
                // px, so j = 22 gives about 36 degrees.
                double angleNow = arcValue.startAngle + direction * j * 360 / (roundRadius * 2 * Math.PI);
                int x = (int) (arcValue.center[0] + roundRadius * Math.cos(Math.toRadians(angleNow)));
                int y = (int) (arcValue.center[1] + roundRadius * Math.sin(Math.toRadians(angleNow)));
                // Normalizes the heading change into -180..180 so interpolation takes the short
                // way round.
                float offsetRotate = (rs[i + 1] - rs[i]);
                if (offsetRotate > 180) {
                    offsetRotate = offsetRotate - 360;
                } else if (offsetRotate < -180) {
                    offsetRotate = offsetRotate + 360;
                }
                // The heading is interpolated by the fraction of the sweep covered; for a 90
                // degree sweep and offset, j = 22 gives rs[i] + 36.
                float angle = MathUtil.doubleToFloat(rs[i] + offsetRotate * j * 360 / (roundRadius * 2 * Math.PI) / arcValue.sweepAngle);
                canvas.translate(x, y);
                canvas.rotate(angle);

                drawPath.reset();
                // Same chevron as on straight runs, built around the origin because the position
                // along the arc already includes the scroll.
                drawPath.moveTo(-lineWidth, -arcHeight / 2);
                drawPath.lineTo(lineWidth, -arcHeight / 2);
                drawPath.lineTo(arcWidth + lineWidth, 0);
                drawPath.lineTo(lineWidth, arcHeight / 2);
                drawPath.lineTo(-lineWidth, arcHeight / 2);
                drawPath.lineTo(arcWidth - lineWidth, 0);
                drawPath.close();
                canvas.drawPath(drawPath, paint1);
                canvas.restore();
            }
        }
        // Schedules the next frame about 100 ms ahead, which drives the animation.
        Util.delayToDo(100, aLong -> {
            invalidate();
        });
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Layout of one straight run in its local frame: drawable length, arrow count, heading, clip
     * rectangle, offset of the first arrow and its global index.
     */
    public static class DrawValue {
        int length = 0;
        int num = 0;
        float rotate = 0;
        int jointPad = 0;
        Rect rect;
        int index = 0;

        public DrawValue(int length, int num, float rotate, Rect rect, int jointPad, int index) {
            this.length = length;
            this.num = num;
            this.rotate = rotate;
            this.rect = rect;
            this.jointPad = jointPad;
            this.index = index;
        }
    }

    /**
     * Geometry of one rounded corner, created by getArcItem; num and jointPad are filled in later
     * by getDrawValues.
     */
    public static class ArcValue {
        /**
         * length is the arc length in px; cutLength is subtracted from each adjacent run's length.
         */
        int num, jointPad, length, cutLength;
        double[] center;
        RectF rectF;
        /**
         * sweepAngle is the turn magnitude in degrees (0..120); startAngle and endAngle choose
         * where and in which direction the arc is walked.
         */
        float drawStartAngle, sweepAngle, startAngle, endAngle;

        public ArcValue(double[] center, RectF rectF, float drawStartAngle, float sweepAngle, int length, int cutLength, float startAngle, float endAngle) {
            this.center = center;
            this.rectF = rectF;
            this.drawStartAngle = drawStartAngle;
            this.sweepAngle = sweepAngle;
            this.length = length;
            this.cutLength = cutLength;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        public float getEndAngle() {
            return endAngle;
        }

        public void setEndAngle(float endAngle) {
            this.endAngle = endAngle;
        }

        public int getCutLength() {
            return cutLength;
        }

        public void setCutLength(int cutLength) {
            this.cutLength = cutLength;
        }

        public int getJointPad() {
            return jointPad;
        }

        public void setJointPad(int jointPad) {
            this.jointPad = jointPad;
        }

        public double[] getCenter() {
            return center;
        }

        public void setCenter(double[] center) {
            this.center = center;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }

        public float getDrawStartAngle() {
            return drawStartAngle;
        }

        public void setDrawStartAngle(float drawStartAngle) {
            this.drawStartAngle = drawStartAngle;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }

        public void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

    }

    /**
     * Builds one entry per interior point, so entry i is the corner at points[i + 1], between run
     * i and run i + 1.
     */
    private ArrayList<ArcValue> getArc(ArrayList<Point> points) {
        ArrayList<ArcValue> values = new ArrayList<>();
        Point point1 = points.get(0);
        for (int i = 1; i < points.size() - 1; i++) {
            Point point2 = points.get(i);
            Point point3 = points.get(i + 1);
            values.add(getArcItem(point1, point2, point3));
            point1 = points.get(i);
        }
        return values;
    }

    /**
     * Returns null for turns sharper than 120 degrees, so those joints are not rounded. The turn
     * is the heading change folded into 0..180: headings 350 then 10 give 10 - 350 + 360 = 20.
     */
    private ArcValue getArcItem(Point point1, Point point2, Point point3) {
        //获取Rotate
        float jiaodu = getRotate(point1, point2);
        //B点处交角

        float drawStart = getRotate(point2, point3) - jiaodu;
        if (drawStart < 0) {
            drawStart = drawStart + 360;
        }
        if (drawStart > 360) {
            drawStart = drawStart - 360;
        }
        if (drawStart > 180) {
            drawStart = 360 - drawStart;
        }
        if (drawStart > 120) {
            return null;
        }
        // MathUtil receives the interior angle at the corner, 180 minus the turn.
        double[] points = MathUtil.getRadiusP(point2, point1, point3, roundRadius, 180 - drawStart);
        int cutLength = MathUtil.getCutLength(point2, point1, point3, roundRadius, 180 - drawStart);
        float startAngleRadius = MathUtil.getDrawStartAngle(points, point2, point1, point3, roundRadius, 180 - drawStart);
        float[] start_end_angle = MathUtil.getRealStartEndAngle(points, point2, point1, point3, roundRadius, 180 - drawStart);
        RectF rectF = new RectF(
                MathUtil.doubleToFloat(points[0]) - roundRadius,
                MathUtil.doubleToFloat(points[1]) - roundRadius,
                MathUtil.doubleToFloat(points[0]) + roundRadius,
                MathUtil.doubleToFloat(points[1]) + roundRadius);
        // Arc length is the turn in degrees times 2πr/360; a 90 degree turn with r 35 gives 54 px.
        return new ArcValue(points, rectF, startAngleRadius, drawStart, (int) (drawStart * 2 * Math.PI * roundRadius / 360), cutLength, start_end_angle[0], start_end_angle[1]);
    }

    /**
     * The first run gets an extra arrow one interval before its start, and the last run gets one
     * after its num arrows, so arrows scrolling in and out do not leave gaps at the route ends.
     */
    private ArrayList<ArrayList<Point>> getPoints(int pad, int num, int h, int w, boolean start, boolean end) {
        ArrayList<Point> points = new ArrayList<>();
        ArrayList<ArrayList<Point>> points1 = new ArrayList<>();
        if (start) {
            points.add(new Point(-interval, 0));
        }
        for (int i = 0; i < num; i++) {
            points.add(new Point(pad + interval * i, 0));
        }
        if (end) {
            points.add(new Point(pad + interval * num, 0));
        }
        for (Point p : points) {
            points1.add(getArrowByPoint(p, h, w));
        }
        return points1;
    }

    /**
     * The three points are top (x, y - h/2), tip (x + w, y) and bottom (x, y + h/2), in run-local
     * coordinates.
     */
    private ArrayList<Point> getArrowByPoint(Point point, int h, int w) {
        ArrayList<Point> points = new ArrayList<>();
        points.add(new Point(point.x, point.y - h / 2));
        points.add(new Point(point.x + w, point.y));
        points.add(new Point(point.x, point.y + h / 2));
        return points;
    }

    /**
     * Screen heading in degrees from px to py, with y pointing down: (0,0)→(10,10) gives 45, and
     * (0,0)→(-10,0) gives 0 + 180 = 180. Results lie between -90 and 270.
     */
    private float getRotate(Point px, Point py) {
        if (py.x == px.x) {
            if (py.y > px.y) {
                return 90f;
            } else {
                return 270f;
            }
        } else {
            // atan covers only -90..90, so 180 is added when the direction points left.
            return new BigDecimal(String.valueOf(Math.toDegrees(Math.atan((float) (py.y - px.y) / (py.x - px.x))))).floatValue() + (py.x < px.x ? 180 : 0);
        }
    }

    /**
     * Rounds length/interval to the nearest count, with an exact half rounding down: 100 gives 5,
     * 99 (remainder 11) gives 4.
     */
    private int getNum(int length) {
        return length % interval > interval / 2 ? length / interval + 1 : length / interval;
    }

    private int getLength(int pad, Point point1, Point point2, int cutLength1, int cutLength2) {
        return getDistance(point1, point2) - pad - cutLength1 - cutLength2;
    }

    /**
     * Clip rectangle in run-local coordinates: it reaches one interval into each cut zone except
     * at the route ends, and spans ±(h + roundRadius) vertically.
     */
    private Rect getRect(int length, int cutLength1, int cutLength2, int h, boolean start, boolean end) {
        return new Rect(start ? 0 : cutLength1 - interval, -h - roundRadius, end ? length : length - cutLength2 + interval, h + roundRadius);
    }

    /**
     * Euclidean distance truncated to whole pixels.
     */
    private int getDistance(Point point1, Point point2) {
        int x = (int) Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
        return x;
    }

    /**
     * Returns the highlight paint when arrow index i falls in the moving window; the window does
     * not wrap, so near the end fewer arrows are lit.
     */
    private Paint getPaintByTime(int i, int size) {
        int timeInt = (int) (System.currentTimeMillis() / lightMoveSpeed % size);
        if (i >= timeInt && i <= timeInt + colorNum) {
            return paintColor;
        } else {
            return paint;
        }
    }


    /**
     * Does nothing when the view is not attached.
     */
    public void removeFromMap() {
        if (getParent() == null) {
            return;
        }
        mapView.removeView(this);
    }

    /**
     * Replaces the stored coordinates with all waypoints of every step, in order; it neither
     * redraws nor attaches the view, so call addToMap afterwards.
     */
    public void setData(WalkingRouteLine routeLine) {
        latLngs.clear();
        for (int i = 0; i < routeLine.getAllStep().size(); i++) {
            latLngs.addAll(routeLine.getAllStep().get(i).getWayPoints());
        }
    }

    /**
     * Attaches only with at least two coordinates, when not already attached, and when the view
     * model's check passes.
     */
    public void addToMap() {
        if (latLngs == null || latLngs.size() < 2) {
            return;
        }
        if (getParent() != null) {
            return;
        }

        if (!hailingMainViewModel.checkWalkRouteShowStatus()) {
            return;
        }

        MapViewLayoutParams lp2 = new MapViewLayoutParams.Builder()
                .width(ScreenUtils.getScreenWidth())
                .height(ScreenUtils.getScreenHeight())
                .point(point)
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .build();
        mapView.addView(this, lp2);
    }

    //过滤离点
    private ArrayList<Point> filterPoints(ArrayList<Point> rawPoints) {
        // Keeps the first in-band point, then middle points more than 50 px from both the last
        // kept point and the final raw point, then the final point if it is more than 50 px from
        // the last kept one.
        ArrayList<Point> initPoints1 = new ArrayList<>();
        Point lastPoint = null;

        for (int i = 0; i < rawPoints.size(); i++) {
            // Drops points more than one screen outside the visible area on either axis.
            if (rawPoints.get(i).x > screenWidth * 2 || rawPoints.get(i).x < -screenWidth || rawPoints.get(i).y > screenHeight * 2 || rawPoints.get(i).y < -screenHeight) {
                continue;
            }
            if (lastPoint == null) {
                lastPoint = rawPoints.get(i);
                initPoints1.add(lastPoint);
                continue;
            }
            if (i < rawPoints.size() - 1) {
                int moveOff = getDistance(lastPoint, rawPoints.get(i));
                // Middle points too close to the route's end are dropped, so the final point is
                // not crowded.
                int endDistance = getDistance(rawPoints.get(rawPoints.size() - 1), rawPoints.get(i));
                if (moveOff > disFilterValue && endDistance > disFilterValue) {
                    lastPoint = rawPoints.get(i);
                    initPoints1.add(lastPoint);
                }
            } else {
                if (getDistance(lastPoint, rawPoints.get(i)) > disFilterValue) {
                    initPoints1.add(rawPoints.get(i));
                }
            }
        }
        return initPoints1;
    }


}
