/*
 * Holds a place-search result deserialized by fastjson: an error flag and a list of PoiData
 * entries. Field defaults matter here, since a key missing from the JSON leaves the initial value
 * in place. Each PoiData keeps every value as a String, coordinates and distance included, so
 * numeric use needs parsing by the caller.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class PoiResultBean {
    @JSONField(name = "is_error")
    private boolean isError = true;
    @JSONField(name = "poi_data")
    private List<PoiData> poiData = new ArrayList<>();

    public boolean isIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public List<PoiData> getPoiData() {
        return poiData;
    }

    public void setPoiData(List<PoiData> poiData) {
        this.poiData = poiData;
    }

    public static class PoiData {
        @JSONField(name = "poi_uid")
        private String poiUid;
        @JSONField(name = "street_id")
        private String streetId;
        @JSONField(name = "poi_province")
        private String poiProvince;
        @JSONField(name = "poi_address")
        private String poiAddress;
        /**
         * Latitude and longitude arrive as separate strings; parse both before building a LatLng,
         * with latitude as the first argument.
         */
        @JSONField(name = "poi_latitude")
        private String poiLatitude;
        @JSONField(name = "poi_city")
        private String poiCity;
        @JSONField(name = "poi_area")
        private String poiArea;
        @JSONField(name = "poi_name")
        private String poiName;
        @JSONField(name = "poi_longitude")
        private String poiLongitude;
        /**
         * Kept as text exactly as received; no unit or numeric format is applied here.
         */
        @JSONField(name = "poi_distance")
        private String poiDistance;
        public String getPoiLongitude() {
            return poiLongitude;
        }

        public void setPoiLongitude(String poiLongitude) {
            this.poiLongitude = poiLongitude;
        }

        public String getStreetId() {
            return streetId;
        }

        public void setStreetId(String streetId) {
            this.streetId = streetId;
        }

        public String getPoiProvince() {
            return poiProvince;
        }

        public void setPoiProvince(String poiProvince) {
            this.poiProvince = poiProvince;
        }

        public String getPoiAddress() {
            return poiAddress;
        }

        public void setPoiAddress(String poiAddress) {
            this.poiAddress = poiAddress;
        }

        public String getPoiLatitude() {
            return poiLatitude;
        }

        public void setPoiLatitude(String poiLatitude) {
            this.poiLatitude = poiLatitude;
        }

        public String getPoiUid() {
            return poiUid;
        }

        public void setPoiUid(String poiUid) {
            this.poiUid = poiUid;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public String getPoiCity() {
            return poiCity;
        }

        public void setPoiCity(String poiCity) {
            this.poiCity = poiCity;
        }

        public String getPoiArea() {
            return poiArea;
        }

        public void setPoiArea(String poiArea) {
            this.poiArea = poiArea;
        }

        public String getPoiDistance() {
            return poiDistance;
        }

        public void setPoiDistance(String poiDistance) {
            this.poiDistance = poiDistance;
        }
    }
}
