/*
 * Plane geometry on android.graphics.Point coordinates, plus a cents-to-price formatter. The
 * corner helpers round a corner at vertex recStart, between the edges toward curStart and mid,
 * with corner angle curA. They place each tangent point radius/tan(curA/2) along an edge and the
 * arc centre radius/sin(curA/2) along the bisector. The getRotate overloads turn vectors into
 * direction angles in [0, 360) degrees, from which the arc's start and end angles are chosen.
 * Nothing is stored between calls.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.graphics.Point;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtil {


    public static double getDis(Point start, Point end) {

        double dis = Math.sqrt(Math.pow(end.x - start.x, 2) + Math.pow(end.y - start.y, 2));

        return dis;
    }

    public static double getLength(Point start, Point end) {
        // Same Euclidean distance as getDis; the differences are squared in int arithmetic before
        // sqrt.
        return Math.sqrt((start.x - end.x) * (start.x - end.x) + (start.y - end.y) * (start.y - end.y));
    }

    public static double getLength(Point start, double[] endPoint) {
        return Math.sqrt((start.x - endPoint[0]) * (start.x - endPoint[0]) + (start.y - endPoint[1]) * (start.y - endPoint[1]));
    }

    /**
     * Converts cents to a two-decimal string, so 1234 gives "12.34" and 5 gives "0.05". Dividing
     * by 100 is exact for any int.
     */
    public static String getShowPrice(int price) {
        if (price == 0) {
            return "0.00";
        }
        BigDecimal bigDecimal = new BigDecimal(price);
        BigDecimal ret = bigDecimal.divide(new BigDecimal(100));

        return new DecimalFormat("0.00").format(ret);
    }

    /**
     * The point one unit from start toward end.
     */
    public static double[] getNormalP(Point start, Point end) {
        return getLengthP(start, end, 1);
    }

    /**
     * For example, start (0,0), end (3,4) and srcLength 10 give sdistance 5 and the point (6,8).
     * Start and end must differ, because equal points make the division 0/0 and both coordinates
     * NaN.
     */
    public static double[] getLengthP(Point start, Point end, double srcLength) {
        double sdistance = getLength(start, end);
        double px = (end.x - start.x) * srcLength / sdistance;
        double py = (end.y - start.y) * srcLength / sdistance;
        return new double[]{start.x + px, start.y + py};
    }

    public static double[] getLengthP(Point start, double[] endPoint, double srcLength) {
        double sdistance = getLength(start, endPoint);
        // When the points coincide there is no direction, so start itself is returned.
        if (sdistance == 0) {
            return new double[]{start.x, start.y};
        }

        double px = (endPoint[0] - start.x) * srcLength / sdistance;
        double py = (endPoint[1] - start.y) * srcLength / sdistance;
        return new double[]{start.x + px, start.y + py};
    }

    /**
     * Averaging the two unit points gives a point on the bisector, which is then stretched to
     * sradius. For example, radius 10 and curA 90 give sradius ≈ 14.14; unit points (1,0) and
     * (0,1) average to (0.5,0.5), so the centre lands at (10,10) from the vertex.
     */
    public static double[] getRadiusP(Point recStart, Point curStart, Point mid, int radius, float curA) {
        double sradius = radius / Math.sin(Math.toRadians(curA / 2));

        double[] nP1 = getNormalP(recStart, curStart);
        double[] nP2 = getNormalP(recStart, mid);

        double[] a = {(nP1[0] + nP2[0]) / 2, (nP1[1] + nP2[1]) / 2};
        return getLengthP(recStart, a, sradius);
    }

    /**
     * The sweep from the start tangent angle to the end tangent angle is wrapped into [0, 360). If
     * it is within 2° of curA, the start tangent's angle is returned; otherwise the end tangent's
     * angle is. For example, with curA 90, tA is 90 or 270.
     */
    public static float getDrawStartAngle(double[] precircular, Point recStart, Point curStart, Point mid, int radius, float curA) {

        double scutLen = radius / Math.tan(Math.toRadians(curA / 2));


        double[] startPoint = getLengthP(recStart, curStart, scutLen);
        double[] endPoint = getLengthP(recStart, mid, scutLen);
        float sStartAngle = MathUtil.getRotate(precircular, startPoint);
        float sEndA = MathUtil.getRotate(precircular, endPoint);

        float tA = sEndA - sStartAngle;
        if (tA < 0) {
            tA += 360;
        }
        float tMinusA = Math.abs(tA - curA);
        if (tMinusA < 2) {
            return sStartAngle;
        } else {
            return sEndA;
        }
    }


    /**
     * Returns the raw tangent-point angles as {start, end} without choosing between them.
     */
    public static float[] getRealStartEndAngle(double[] precircular, Point recStart, Point curStart, Point mid, int radius, float curA) {
        double scutLen = radius / Math.tan(Math.toRadians(curA / 2));

        double[] startPoint = getLengthP(recStart, curStart, scutLen);
        double[] endPoint = getLengthP(recStart, mid, scutLen);
        float sStartAngle = MathUtil.getRotate(precircular, startPoint);
        float sEndA = MathUtil.getRotate(precircular, endPoint);
        return new float[]{sStartAngle, sEndA};
    }

    /**
     * Returns the direction from point1 to point2, so (0,0)→(1,1) gives 45, (0,0)→(-1,1) gives -45
     * + 180 = 135, and (0,0)→(1,-1) wraps -45 to 315. A vertical vector gives 90 when y grows and
     * 270 otherwise, including for coincident points.
     */
    public static float getRotate(Point point1, Point point2) {
        if (point2.x == point1.x) {
            //如果p1-p2方向从下到上
            if (point2.y > point1.y) {
                return 90F;
            } else {
                return 270F;
            }
        }

        // Casting the numerator to float avoids integer division. atan yields (-90°, 90°), and
        // vectors pointing toward smaller x get 180 added.
        double tan = Math.atan((float)(point2.y - point1.y) / (point2.x - point1.x)); //弧度
        float ret = new BigDecimal(String.valueOf(Math.toDegrees(tan))).floatValue() + (point2.x < point1.x ? 180 : 0);
        if (ret < 0) {
            ret += 360;
        }
        return ret;
    }


    /**
     * Same angle convention as the Point overload, with the end point held as {x, y} doubles.
     */
    public static float getRotate(Point start, double[] endPoint) {
        if (endPoint[0] == start.x) { //分母为0
            //如果p1-p2方向从下到上
            if (endPoint[1] > start.y) {
                return 90F;
            } else {
                return 270F;
            }
        }

        double tan = Math.atan((endPoint[1] - start.y) / (endPoint[0] - start.x)); //弧度

        float ret = new BigDecimal(String.valueOf(Math.toDegrees(tan))).floatValue() + (endPoint[0] < start.x ? 180 : 0);

        if (ret < 0) {
            ret += 360;
        }

        return ret;
    }

    /**
     * Same angle convention, with both points held as {x, y} doubles.
     */
    public static float getRotate(double[] endPointStart, double[] endPoint) {
        //没有变化
        if (endPoint[0] == endPointStart[0]) {
            //向上
            if (endPoint[1] > endPointStart[1]) {
                return 90F;
            } else {
                return 270F;
            }
        }
        double tan = Math.atan((endPoint[1] - endPointStart[1]) / (endPoint[0] - endPointStart[0])); //弧度

        float ret = new BigDecimal(String.valueOf(Math.toDegrees(tan))).floatValue() + (endPoint[0] < endPointStart[0] ? 180 : 0);

        if (ret < 0) {
            ret += 360;
        }
        return ret;
    }

    /**
     * Gives the float nearest the double's decimal string form.
     */
    public static float doubleToFloat(double d) {
        return new BigDecimal(String.valueOf(d)).floatValue();
    }

    /**
     * Only radius and curA are used, and the result is truncated; for example, radius 10 and curA
     * 90 give 10.
     */
    public static int getCutLength(Point curStart, Point mid, Point recStart, int radius, float curA) {
        return (int) (radius / Math.tan(Math.toRadians(curA / 2)));
    }
}
