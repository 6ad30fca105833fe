/*
 * Describes a city's operating area as returned in JSON: the city id, an integer open flag and a
 * list of geofences. Each GeofenceList converts its raw [longitude, latitude] number pairs into
 * map LatLng values on demand and caches them. getTitleLatLng places a label at the given central
 * point or, failing that, at a center worked out from the cached points of getPoints. The project
 * field is kept as an untyped JSONObject rather than a mapped class.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;
import java.util.stream.Collectors;

public class OperationAreaBean {
    @JSONField(name = "city_id")
    private String cityId;
    @JSONField(name = "city_open")
    private int cityOpen;
    @JSONField(name = "geofence_list")
    private List<GeofenceList> geofenceList;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getCityOpen() {
        return cityOpen;
    }

    public void setCityOpen(int cityOpen) {
        this.cityOpen = cityOpen;
    }

    public List<GeofenceList> getGeofenceList() {
        return geofenceList;
    }

    public void setGeofenceList(List<GeofenceList> geofenceList) {
        this.geofenceList = geofenceList;
    }

    /**
     * One geofence. fastjson fills enclosure and central, while titleLatLng and points are derived
     * when first requested and are not mapped to JSON.
     */
    public static class GeofenceList {
        @JSONField(name = "geofence_id")
        private String geofenceId;
        @JSONField(name = "geofence_name")
        private String geofenceName;
        @JSONField(name = "central")
        private List<Double> central;
        @JSONField(name = "enclosure")
        private List<List<Double>> enclosure;
        @JSONField(name = "project")
        private JSONObject project;
        private LatLng titleLatLng;
        private List<LatLng> points;
        public List<Double> getCentral() {
            return central;
        }

        public void setCentral(List<Double> central) {
            this.central = central;
        }

        public List<List<Double>> getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(List<List<Double>> enclosure) {
            this.enclosure = enclosure;
        }

        public String getGeofenceId() {
            return geofenceId;
        }

        public void setGeofenceId(String geofenceId) {
            this.geofenceId = geofenceId;
        }

        public String getGeofenceName() {
            return geofenceName;
        }

        public void setGeofenceName(String geofenceName) {
            this.geofenceName = geofenceName;
        }

        public JSONObject getProject() {
            return project;
        }

        public void setProject(JSONObject project) {
            this.project = project;
        }


        // Each enclosure entry is [longitude, latitude]
        public List<LatLng> getPoints() {
            // Built on the first call and cached, so changes made through setEnclosure afterwards
            // are not reflected in the returned list.
            if (points == null) {
                // enclosure must be non-null on the first call. Each entry maps to exactly one
                // element, so the result keeps the size and order of enclosure; a malformed entry,
                // such as one with three numbers, yields a null element rather than being dropped.
                points = enclosure.stream().map(it -> {
                    if (it != null && it.size() == 2) {
                        return new LatLng(it.get(1), it.get(0));
                    }
                    return null;
                }).collect(Collectors.toList());
            }

            return points;
        }

        public LatLng getTitleLatLng() {
            // The result, including a computed bounds center, is cached; a null result is
            // recomputed on the next call.
            if (titleLatLng == null) {
                if (central != null && central.size() == 2) {
                    // A central value of [116.40, 39.90] gives LatLng(39.90, 116.40); a given
                    // center takes priority over the computed bounds center.
                    titleLatLng = new LatLng(central.get(1), central.get(0));
                } else {
                    // Fallback: the center of the bounding box around the enclosure points, which
                    // can differ from the polygon's visual center for irregular shapes. Null
                    // elements are skipped; with no point left there is no center and null is
                    // returned.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng latLng : getPoints()) {
                        if (latLng != null) {
                            builder.include(latLng);
                        }
                    }
                    LatLngBounds latLngBounds = builder.build();
                    if (latLngBounds != null) {
                        titleLatLng = latLngBounds.getCenter();
                    }
                }
            }
            return titleLatLng;
        }
    }
}
