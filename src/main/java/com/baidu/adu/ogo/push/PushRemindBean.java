/*
 * Gson target for the data object of a type 4 push, with each field bound to its snake_case JSON
 * key. The receiver reads route_id for the route detail URL and the two station flags to choose
 * the reminder text.
 */
package com.baidu.adu.ogo.push;

import com.google.gson.annotations.SerializedName;

public class PushRemindBean {

    @SerializedName("arrive_station_id")
    private String arriveStationId;


    @SerializedName("arrive_station_name")
    private String arriveStationName;


    @SerializedName("route_name")
    private String routeName;


    @SerializedName("remind_station_id")
    private String remindStationId;


    @SerializedName("remind_station_name")
    private String remindStationName;



    @SerializedName("route_id")
    private String routeId;


    /**
     * An int flag rather than a boolean: the receiver treats exactly 1 as set, and a missing key
     * leaves 0.
     */
    @SerializedName("on_station")
    private int onStation;


    @SerializedName("off_station")
    private int offStation;


    public void setArriveStationId(String arriveStationId) {
         this.arriveStationId = arriveStationId;
     }
     public String getArriveStationId() {
         return arriveStationId;
     }

    public void setArriveStationName(String arriveStationName) {
         this.arriveStationName = arriveStationName;
     }
     public String getArriveStationName() {
         return arriveStationName;
     }

    public void setRouteName(String routeName) {
         this.routeName = routeName;
     }
     public String getRouteName() {
         return routeName;
     }

    public void setRemindStationId(String remindStationId) {
         this.remindStationId = remindStationId;
     }
     public String getRemindStationId() {
         return remindStationId;
     }

    public void setRemindStationName(String remindStationName) {
         this.remindStationName = remindStationName;
     }
     public String getRemindStationName() {
         return remindStationName;
     }

    public void setRouteId(String routeId) {
         this.routeId = routeId;
     }
     public String getRouteId() {
         return routeId;
     }

    public void setOnStation(int onStation) {
         this.onStation = onStation;
     }
     /**
      * Returns the raw int despite the is prefix, so callers compare it with 1 rather than testing
      * it as a boolean.
      */
     public int isOnStation() {
         return onStation;
     }

    public void setOffStation(int offStation) {
         this.offStation = offStation;
     }
     public int isOffStation() {
         return offStation;
     }

}
