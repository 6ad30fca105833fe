/*
 * Smooths a car marker between its two most recent position reports by replaying motion 300 ms
 * behind the clock. setCarInfo shifts the newer stored report into the older slot and stores the
 * new one with its arrival time. getCarLocation and getCarAngle interpolate between the two slots,
 * and clear empties both so the next report starts fresh.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil;

import com.baidu.mapapi.model.LatLng;

/**
 * 对车辆位置和角度在两次上报之间做平滑过渡
 */
public class CarLocationSmooth {
    public LatLng firstLatLng;
    public float firstAngle;
    public long firstCacheTime;
    public LatLng secondLatLng;
    public float secondAngle;
    public long secondCacheTime;

    public CarLocationSmooth() {
    }

    /**
     * On the very first report both slots get the same point and angle, so nothing moves until a
     * second report arrives.
     */
    public void setCarInfo(LatLng latLng, float angle) {
        if (secondLatLng == null) {
            firstLatLng = latLng;
            firstAngle = angle;
            firstCacheTime = System.currentTimeMillis();
        } else {
            firstLatLng = secondLatLng;
            firstAngle = secondAngle;
            firstCacheTime = secondCacheTime;
        }

        secondLatLng = latLng;
        secondAngle = angle;
        secondCacheTime = System.currentTimeMillis();
    }

    public LatLng getCarLocation() {
        if (secondLatLng == null) {
            return firstLatLng;
        } else {
            // The 300 ms lag keeps the reading inside the last interval. Example: with reports at
            // 1000 and 2000 ms and the clock at 1800, the lagged time is 1500, halfway, so this
            // gives the midpoint of the two positions. At 2400 the newer point is returned as is.
            long current = System.currentTimeMillis() - 300;
            if (current > secondCacheTime) {
                return secondLatLng;
            } else if (current < firstCacheTime) {
                return firstLatLng;
            } else {
                return new LatLng(firstLatLng.latitude + (secondLatLng.latitude - firstLatLng.latitude) * (current - firstCacheTime) / (secondCacheTime - firstCacheTime),
                        firstLatLng.longitude + (secondLatLng.longitude - firstLatLng.longitude) * (current - firstCacheTime) / (secondCacheTime - firstCacheTime));
            }
        }
    }

    public float getCarAngle() {
        if (secondLatLng == null) {
            return firstAngle;
        } else {
            long current = System.currentTimeMillis() - 300;
            if (current > secondCacheTime) {
                return secondAngle;
            } else if (current < firstCacheTime) {
                return firstAngle;
            } else {
                // The angle is interpolated linearly along the shorter way round the circle, by the
                // same rule as the position.
                float delta = ((secondAngle - firstAngle) % 360 + 540) % 360 - 180;
                // Example: 350 then 10 degrees gives a delta of 20, so halfway yields 360; the
                // result is not wrapped back into 0 to 360.
                return (firstAngle + delta * (current - firstCacheTime) / (secondCacheTime - firstCacheTime));
            }
        }
    }

    public void clear() {
        firstLatLng = null;
        firstAngle = 0;
        firstCacheTime = 0;
        secondLatLng = null;
        secondAngle = 0;
        secondCacheTime = 0;
    }
}
