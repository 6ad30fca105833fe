/*
 * fastjson builds a step's travel mode from type and a nested detail that holds a type of its own
 * plus the stop list in array order, each stop a name and a Location.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * How one step of a route is travelled (3 bus, 5 walk, 100 autonomous vehicle, 101 bike) and,
 * for buses, the line and its stops.
 */
public class VehicleInfo {
    /**
     * Left 0 when the key is absent, which matches none of the listed modes.
     */
    @JSONField(name = "type")
    private int type;
    /**
     * Stays null when the key is absent.
     */
    @JSONField(name = "detail")
    private Detail detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public static class Detail {
        /**
         * A separate key from the outer type; the two are read independently.
         */
        @JSONField(name = "type")
        private int type;
        /**
         * Null when absent; a stop without stop_location gets a null Location.
         */
        @JSONField(name = "stop_info")
        private List<StopInfo> stopInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<StopInfo> getStopInfo() {
            return stopInfo;
        }

        public void setStopInfo(List<StopInfo> stopInfo) {
            this.stopInfo = stopInfo;
        }

        public static class StopInfo {
            @JSONField(name = "stop_name")
            private String stopName;
            @JSONField(name = "stop_location")
            private Location stopLocation;

            public String getStopName() {
                return stopName;
            }

            public void setStopName(String stopName) {
                this.stopName = stopName;
            }

            public Location getStopLocation() {
                return stopLocation;
            }

            public void setStopLocation(Location stopLocation) {
                this.stopLocation = stopLocation;
            }
        }
    }
}
