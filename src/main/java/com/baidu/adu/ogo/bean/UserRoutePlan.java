/*
 * Models a route plan deserialized by fastjson from snake_case JSON keys. UserRoutePlan wraps a
 * RoutePlan, which holds the origin, destination, price, distance, duration, labels and a nested
 * list of Steps groups. Each Steps entry carries its path as one encoded string and turns it into
 * map LatLng points on first request, caching the list in points.
 */
package com.baidu.adu.ogo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserRoutePlan {

    @JSONField(name = "city_id")
    private String cityId;
    @JSONField(name = "city_name")
    private String cityName;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "user_id")
    private int userId;
    @JSONField(name = "route_plan")
    private RoutePlan routePlan;

    public RoutePlan getRoutePlan() {
        return routePlan;
    }

    public void setRoutePlan(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }

    public static class RoutePlan {
        @JSONField(name = "origin")
        private Origin origin;
        @JSONField(name = "destination")
        private Destination destination;
        @JSONField(name = "plan_type")
        private int planType;
        @JSONField(name = "price")
        private int price;
        @JSONField(name = "distance")
        private int distance;
        @JSONField(name = "duration")
        private int duration;
        @JSONField(name = "link_plan_id")
        private String linkPlanId;
        @JSONField(name = "user_id")
        private int userId;
        @JSONField(name = "project_id")
        private String projectId;
        @JSONField(name = "arrive_time")
        private Date arriveTime;
        @JSONField(name = "label_list")
        private List<String> labelList;
        /**
         * A list of lists: the outer list groups steps and each inner list holds Steps in order.
         * The field is null when steps is absent from the JSON.
         */
        @JSONField(name = "steps")
        private List<List<Steps>> steps;

        public int getPlanType() {
            return planType;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }

        public List<List<Steps>> getSteps() {
            return steps;
        }

        public void setSteps(List<List<Steps>> steps) {
            this.steps = steps;
        }

        public static class Steps {
            @JSONField(name = "instructions")
            private String instructions;
            @JSONField(name = "path")
            private String path;
            @JSONField(name = "distance")
            private int distance;
            @JSONField(name = "duration")
            private int duration;
            @JSONField(name = "start_location")
            private Location startLocation;
            @JSONField(name = "end_location")
            private Location endLocation;
            @JSONField(name = "vehicle_info")
            private VehicleInfo vehicleInfo;

            /**
             * Derived from path and not mapped to JSON. getPoints sets it once and reuses it, so a
             * later setPath does not change it.
             */
            private List<LatLng> points;

            // path is "lng,lat;lng,lat;..."
            public List<LatLng> getPoints() {
                // A path without any ';', such as a single "116.3,39.9" pair, is not parsed and
                // null is returned. An empty or null path also gives null, and the check repeats
                // on each call until points is set.
                if (points == null && !TextUtils.isEmpty(path) && path.contains(";")) {
                    // Example: "116.3,39.9;116.4,40.0" splits into two segments and yields
                    // LatLng(39.9, 116.3) then LatLng(40.0, 116.4).
                    points = getLatLngs(path.split(";"));
                }
                return points;
            }

            /**
             * Parses each "lng,lat" segment into a LatLng, swapping the order so latitude comes
             * first. The result is never null but may be empty.
             */
            private List<LatLng> getLatLngs(String[] pool) {
                List<LatLng> result = new ArrayList<>();
                for (String value : pool) {
                    // Empty segments, as from ";;", and segments without a comma are skipped
                    // silently.
                    if (!TextUtils.isEmpty(value) && value.contains(",")) {
                        String[] latLng = value.split(",");
                        // A segment with other than exactly two comma-separated parts, such as
                        // "1,2,3", is skipped. A non-numeric part throws NumberFormatException out
                        // of getPoints.
                        if (latLng != null && latLng.length == 2) {
                            result.add(new LatLng(Double.parseDouble(latLng[1]), Double.parseDouble(latLng[0])));
                        }
                    }
                }
                return result;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public Location getEndLocation() {
                return endLocation;
            }

            public void setEndLocation(Location endLocation) {
                this.endLocation = endLocation;
            }

            public String getInstructions() {
                return instructions;
            }

            public void setInstructions(String instructions) {
                this.instructions = instructions;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public Location getStartLocation() {
                return startLocation;
            }

            public void setStartLocation(Location startLocation) {
                this.startLocation = startLocation;
            }

            public VehicleInfo getVehicleInfo() {
                return vehicleInfo;
            }

            public void setVehicleInfo(VehicleInfo vehicleInfo) {
                this.vehicleInfo = vehicleInfo;
            }
        }

        /**
         * Non-static inner class grouping the origin's city name, location and poi as mapped from
         * the JSON.
         */
        public class Origin {
            @JSONField(name = "city_name")
            private String cityName;
            @JSONField(name = "location")
            private Location location;
            @JSONField(name = "poi")
            private String poi;
        }

        /**
         * Same three fields as Origin, for the destination end of the plan.
         */
        public class Destination {
            @JSONField(name = "city_name")
            private String cityName;
            @JSONField(name = "location")
            private Location location;
            @JSONField(name = "poi")
            private String poi;
        }
    }
}
