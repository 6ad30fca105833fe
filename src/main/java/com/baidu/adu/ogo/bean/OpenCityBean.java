/*
 * Models one city entry deserialized by fastjson, mapping snake_case JSON keys onto fields through
 * @JSONField. Besides plain accessors, it converts the string center point into a map LatLng when
 * first asked and caches it in cityLatLng. Per-service settings sit in the nested CityConfDTO, one
 * Data block each for minibus, robobus and robotaxi; Data.isAllNoOpenCity checks a block's four
 * integer flags together.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class OpenCityBean {
    @JSONField(name = "city_id")
    private String cityId;
    @JSONField(name = "city_name")
    private String cityName;
    @JSONField(name = "city_center_point")
    private List<String> cityCenterPoint;
    @JSONField(name = "project_ids")
    private List<String> projectIds;
    @JSONField(name = "city_conf")
    private CityConfDTO cityConf;
    @JSONField(name = "utm_zone")
    private String utmZone;

    /**
     * Not mapped to JSON. It is filled on the first successful getCityLatLng call and reused
     * afterwards, so a later setCityCenterPoint does not change it.
     */
    private LatLng cityLatLng;

    public List<String> getCityCenterPoint() {
        return cityCenterPoint;
    }

    public void setCityCenterPoint(List<String> cityCenterPoint) {
        this.cityCenterPoint = cityCenterPoint;
    }

    public CityConfDTO getCityConf() {
        return cityConf;
    }

    public void setCityConf(CityConfDTO cityConf) {
        this.cityConf = cityConf;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getProjectIds() {
        return projectIds;
    }

    public void setProjectIds(List<String> projectIds) {
        this.projectIds = projectIds;
    }

    public String getUtmZone() {
        return utmZone;
    }

    public void setUtmZone(String utmZone) {
        this.utmZone = utmZone;
    }

    // cityCenterPoint holds [longitude, latitude]
    public LatLng getCityLatLng() {
        // Converts only when exactly two entries exist; otherwise cityLatLng stays null, null is
        // returned, and the check runs again on the next call. Example: ["116.40", "39.90"]
        // becomes LatLng(39.90, 116.40), with latitude first as LatLng expects. Double.parseDouble
        // throws NumberFormatException on non-numeric text and NullPointerException on a null
        // entry.
        if (cityLatLng == null && cityCenterPoint != null && cityCenterPoint.size() == 2) {
            cityLatLng = new LatLng(Double.parseDouble(cityCenterPoint.get(1)), Double.parseDouble(cityCenterPoint.get(0)));
        }
        return cityLatLng;
    }

    /**
     * Groups the per-service Data blocks. Any block missing from the JSON stays null, so callers
     * must check it before use.
     */
    public static class CityConfDTO {
        @JSONField(name = "minibus")
        private Data minibus;
        @JSONField(name = "robobus")
        private Data robobus;
        @JSONField(name = "robotaxi")
        private Data robotaxi;

        public Data getMinibus() {
            return minibus;
        }

        public void setMinibus(Data minibus) {
            this.minibus = minibus;
        }

        public Data getRobobus() {
            return robobus;
        }

        public void setRobobus(Data robobus) {
            this.robobus = robobus;
        }

        public Data getRobotaxi() {
            return robotaxi;
        }

        public void setRobotaxi(Data robotaxi) {
            this.robotaxi = robotaxi;
        }

        public static class Data {
            @JSONField(name = "open")
            private int open;
            @JSONField(name = "reserve")
            private int reserve;
            @JSONField(name = "scan_face")
            private int scanFace;
            @JSONField(name = "scan_qr_code")
            private int scanQrCode;

            /**
             * True only when all four flags are exactly 0. For example, open=1 with the rest 0
             * gives false, and a negative value also counts as not zero.
             */
            public boolean isAllNoOpenCity(){
                return open==0&&reserve==0&&scanFace==0&&scanQrCode==0;
            }
            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }

            public int getReserve() {
                return reserve;
            }

            public void setReserve(int reserve) {
                this.reserve = reserve;
            }

            public int getScanFace() {
                return scanFace;
            }

            public void setScanFace(int scanFace) {
                this.scanFace = scanFace;
            }

            public int getScanQrCode() {
                return scanQrCode;
            }

            public void setScanQrCode(int scanQrCode) {
                this.scanQrCode = scanQrCode;
            }
        }
    }
}
