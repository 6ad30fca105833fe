/*
 * Keeps the two latest car location samples with their times, along with the latest driving route,
 * and produces a smoothed car position between them. addPosition feeds samples in and only ever
 * moves the window forward in time. saveDrivingRouteInfo stores a route only when it is not older
 * than the newer sample. getPosition replays the movement from the older sample to the newer one,
 * delayed by one sample interval. It turns the angle linearly and places the point along the
 * route's waypoints by the share of route distance covered. clear resets everything, including the
 * refresh flag, which this class only stores.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class CarPositionManager {

    /**
     * firstData is the older sample and secondData the newer. Whenever both are set, firstTime is
     * less than secondTime.
     */
    private CarLocationInfoResponse.Data firstData;
    private CarLocationInfoResponse.Data secondData;
    private long firstTime = 0;
    private long secondTime = 0;
    private long routeTime = 0;
    private int duration = 0;
    private List<RouteNode> routeNodes;
    private int distance;
    /**
     * Nothing in this class reads this flag apart from its getter; clear sets it back to false.
     */
    private boolean enableRefreshCar = false;

    public boolean isEnableRefreshCar() {
        return enableRefreshCar;
    }

    public void setEnableRefreshCar(boolean enableRefreshCar) {
        this.enableRefreshCar = enableRefreshCar;
    }

    public CarLocationInfoResponse.Data getFirstData() {
        return firstData;
    }

    public void setFirstData(CarLocationInfoResponse.Data firstData) {
        this.firstData = firstData;
    }

    public CarLocationInfoResponse.Data getSecondData() {
        return secondData;
    }

    public void setSecondData(CarLocationInfoResponse.Data secondData) {
        this.secondData = secondData;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public long getRouteTime() {
        return routeTime;
    }

    public void setRouteTime(long routeTime) {
        this.routeTime = routeTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<RouteNode> getRouteNodes() {
        return routeNodes;
    }

    public void setRouteNodes(List<RouteNode> routeNodes) {
        this.routeNodes = routeNodes;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 设置车辆经纬度及角度
     * @param time 刷新时间
     * @param newData 车辆经纬度，角度信息
     */
    public void addPosition (long time, CarLocationInfoResponse.Data newData) {
        // Only a sample later than firstTime is kept, and with both slots full only one later than
        // secondTime; the window then shifts and the oldest sample is dropped.
        if (firstData == null) {
            // The first sample is accepted whatever its time; after that, samples that do not move
            // time forward are ignored.
            firstData = newData;
            firstTime = time;
        } else if (time > firstTime) {
            if (secondData == null) {
                secondData = newData;
                secondTime = time;
            } else if (time > secondTime) {
                // For example, with samples at 1000 and 2000, a new one at 3000 leaves the window
                // holding 2000 and 3000.
                firstData = secondData;
                secondData = newData;
                firstTime = secondTime;
                secondTime = time;
            }
        }
    }

    /**
     * 保存路线信息
     * @param time 刷新时间
     * @param drivingRouteLine 路线规划的所有信息
     * @return 是否已保存
     */
    public boolean saveDrivingRouteInfo(long time, DrivingRouteLine drivingRouteLine) {
        // A route whose time equals secondTime is still accepted. drivingRouteLine must not be
        // null, because it is read right away.
        if (time < secondTime) {
            return false;
        }
        // getPosition compares routeTime with secondTime, so a route stored before a newer sample
        // arrived stops being used for interpolation.
        routeTime = time;
        duration = drivingRouteLine.getDuration();
        routeNodes = drivingRouteLine.getWayPoints();
        distance = drivingRouteLine.getDistance();
        return true;
    }

    /**
     * 获得车辆在两次位置之间的插值位置
     * @return 车辆位置，坐标无效时为 null
     */
    public CarLocationInfoResponse.Data getPosition() {
        // With no sample this returns null, and with one sample it returns that sample unchanged.
        if (firstData == null) {
            return null;
        } else if (secondData == null) {
            return firstData;
        }
        long currentTime = System.currentTimeMillis();
        // This maps the present into the sampled interval, one interval behind. With firstTime
        // 1000, secondTime 2000 and a current time of 2500, time becomes 1500, which is halfway.
        // Once the current time reaches 3000 the result is clamped to the newer sample.
        long time = currentTime - secondTime + firstTime;
        if(time <= firstTime) {
            return firstData;
        } else if (time >= secondTime) {
            return secondData;
        }

        // The new object gets only an angle and coordinates.
        CarLocationInfoResponse.Data data = new CarLocationInfoResponse.Data();
        float startAngle = MapUtil.getAngle(firstData.getAngle());
        float angle = MapUtil.getAngle(secondData.getAngle()) - startAngle;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        // Linear angle between the samples the shorter way round, kept within -180 to 180: 10 and
        // 50 at halfway give 30, 170 and -170 give 180.
        float carAngle = startAngle + (angle * (time - firstTime)) / (secondTime - firstTime);
        if (carAngle > 180) {
            carAngle -= 360;
        } else if (carAngle < -180) {
            carAngle += 360;
        }
        data.setAngle(carAngle + "");

        LatLng endLatLng = null;
        LatLng startLatLng = null;
        startLatLng =  MapUtil.getLatLng(firstData.getBdLat(),firstData.getBdLng());
        endLatLng = MapUtil.getLatLng(secondData.getBdLat(),secondData.getBdLng());

        // Unreadable coordinates in either sample give null, even though an angle has already been
        // worked out.
        if(startLatLng == null || endLatLng == null) {
            return null;
        }

        // Without a route at least as new as the newer sample, the older sample is returned as it
        // is.
        if(routeTime < secondTime) {
            return firstData;
        }
        if(distance <= 0 || routeNodes == null || routeNodes.size() <= 1) {
            return firstData;
        }
        // This is the share of the route covered so far: a route distance of 300 at the halfway
        // time gives 150.
        int totalDistance = (int)((float)(distance * (time - firstTime)) / (secondTime - firstTime));
        int tempDistance = 0;
        int prevDistance = 0;
        RouteNode startNode = null;
        RouteNode endNode = null;
        // Segment lengths are added until the running total passes totalDistance. The int sum
        // drops the fractions of each addition. If the total is never passed, the loop ends on the
        // last segment and the capped fraction below puts the point on the final waypoint.
        for (int i = 0; i < routeNodes.size() - 1; i++) {
            startNode = routeNodes.get(i);
            endNode = routeNodes.get(i+1);
            prevDistance = tempDistance;
            tempDistance += DistanceUtil.getDistance(startNode.getLocation(),endNode.getLocation());
            if(tempDistance > totalDistance) {
                break;
            }
        }

        if(startNode == null || endNode == null) {
            return firstData;
        }

        // The point is placed within that one segment by the distance covered inside it.
        float fraction = tempDistance > prevDistance
                ? Math.min(1f, (float)(totalDistance - prevDistance) / (tempDistance - prevDistance)) : 1f;
        // With prevDistance 100, tempDistance 200 and totalDistance 150, the fraction is 0.5 and
        // the point is the segment's midpoint. A segment of zero length gives a fraction of 1.
        data.setBdLat((startNode.getLocation().latitude + (endNode.getLocation().latitude - startNode.getLocation().latitude) * fraction) + "");
        data.setBdLng((startNode.getLocation().longitude + (endNode.getLocation().longitude - startNode.getLocation().longitude) * fraction) + "");

        return data;
    }

    /**
     * Resets all state to what a new instance starts with, so the next sample is taken as
     * firstData whatever its time.
     */
    public void clear() {
        firstData = null;
        secondData = null;
        firstTime = 0;
        secondTime = 0;
        routeTime = 0;
        duration = 0;
        routeNodes = null;
        distance = 0;
        enableRefreshCar = false;
    }
}
