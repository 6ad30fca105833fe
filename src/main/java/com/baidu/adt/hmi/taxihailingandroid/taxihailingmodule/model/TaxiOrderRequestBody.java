/*
 * Carries the fields of a booking request, and Gson turns each field into the JSON key named in
 * its annotation. Station names, coordinates, the time and the passenger count are all strings and
 * pass through without parsing, so their format is set by whoever fills them. Three point groups
 * are held: start station, end station and current GPS position. Each group has an address, a
 * latitude and a longitude, and the start and end groups also have a station id.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * 预约订单请求body
 */
public class TaxiOrderRequestBody {
    //预约订单人手机号
    @SerializedName("booking_user_phone")
    private String bookingUserPhone;
    //乘车人姓名
    @SerializedName("rider_name")
    private String riderName;
    //乘车人手机号
    @SerializedName("rider_phone")
    private String riderPhone;
    //预约时间
    @SerializedName("booking_time")
    private String bookingTime;
    //预约出发地址
    @SerializedName("start_station_name")
    private String bookingStartAddr;
    //预约出发地址纬度
    @SerializedName("start_station_lat")
    private String bookingStartPointLat;
    //预约出发地址经度
    @SerializedName("start_station_lng")
    private String bookingStartPointLng;
    //预约出发地址站点id
    @SerializedName("start_station_id")
    private String bookingStartStationId;
    //预约目的地地址
    @SerializedName("end_station_name")
    private String bookingEndAddr;
    //预约目的地地址纬度
    @SerializedName("end_station_lat")
    private String bookingEndPointLat;
    //预约目的地地址经度
    @SerializedName("end_station_lng")
    private String bookingEndPointLng;
    //预约目的地地址站点id
    @SerializedName("end_station_id")
    private String bookingEndStationId;
    //城市 id
    @SerializedName("city_id")
    private String cityId;
    //城市 name
    @SerializedName("city_name")
    private String cityName;
    //乘车人数
    @SerializedName("passenger_num")
    private String riderNum;
    //APP类型
    @SerializedName("app_channel")
    private int channel;
    //APP版本号
    @SerializedName("app_ver")
    private String version;
    //子产品线
    private String platform;
    //当前GPS地址
    @SerializedName("current_address")
    private String bookingCurAddr;
    //当前GPS地址纬度
    @SerializedName("current_point_lat")
    private String bookingCurPointLat;
    //当前GPS地址经度
    @SerializedName("current_point_lng")
    private String bookingCurPointLng;

    /**
     * peerName and peerIdNum are sent under the peer_name and peer_id_num keys. Like the other
     * string fields, they are left out of the JSON while null under Gson's default settings.
     */
    @SerializedName("peer_name")
    private String peerName;

    @SerializedName("peer_id_num")
    private String peerIdNum;

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getPeerIdNum() {
        return peerIdNum;
    }

    public void setPeerIdNum(String peerIdNum) {
        this.peerIdNum = peerIdNum;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * channel is the only int field. A request never given a channel is still sent with 0, unlike
     * the string fields, which are omitted while null.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The booking time is stored as whatever string the caller passes; no format or range is
     * checked.
     */
    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    /**
     * cityId and cityName are independent fields, and nothing keeps them in step, so setting one
     * does not update the other.
     */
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

    public String getBookingUserPhone() {
        return bookingUserPhone;
    }

    public void setBookingUserPhone(String bookingUserPhone) {
        this.bookingUserPhone = bookingUserPhone;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public void setRiderPhone(String riderPhone) {
        this.riderPhone = riderPhone;
    }

    public String getBookingStartAddr() {
        return bookingStartAddr;
    }

    public void setBookingStartAddr(String bookingStartAddr) {
        this.bookingStartAddr = bookingStartAddr;
    }

    /**
     * The start latitude and longitude are separate strings, so both must be set for a complete
     * point. A caller that sets only one sends a request with half a coordinate.
     */
    public String getBookingStartPointLat() {
        return bookingStartPointLat;
    }

    public void setBookingStartPointLat(String bookingStartPointLat) {
        this.bookingStartPointLat = bookingStartPointLat;
    }

    public String getBookingStartPointLng() {
        return bookingStartPointLng;
    }

    public void setBookingStartPointLng(String bookingStartPointLng) {
        this.bookingStartPointLng = bookingStartPointLng;
    }

    /**
     * The start station id goes out as start_station_id beside the start station name, and both
     * come only from the caller.
     */
    public String getBookingStartStationId() {
        return bookingStartStationId;
    }

    public void setBookingStartStationId(String bookingStartStationId) {
        this.bookingStartStationId = bookingStartStationId;
    }

    public String getBookingEndAddr() {
        return bookingEndAddr;
    }

    public void setBookingEndAddr(String bookingEndAddr) {
        this.bookingEndAddr = bookingEndAddr;
    }

    public String getBookingEndPointLat() {
        return bookingEndPointLat;
    }

    public void setBookingEndPointLat(String bookingEndPointLat) {
        this.bookingEndPointLat = bookingEndPointLat;
    }

    public String getBookingEndPointLng() {
        return bookingEndPointLng;
    }

    public void setBookingEndPointLng(String bookingEndPointLng) {
        this.bookingEndPointLng = bookingEndPointLng;
    }

    /**
     * The end station id is sent under end_station_id, matching the start group's layout.
     */
    public String getBookingEndStationId() {
        return bookingEndStationId;
    }

    public void setBookingEndStationId(String bookingEndStationId) {
        this.bookingEndStationId = bookingEndStationId;
    }

    public String getBookingCurAddr() {
        return bookingCurAddr;
    }

    public void setBookingCurAddr(String bookingCurAddr) {
        this.bookingCurAddr = bookingCurAddr;
    }

    /**
     * The current-position group has an address and coordinates but, unlike the start and end
     * groups, no station id key.
     */
    public String getBookingCurPointLat() {
        return bookingCurPointLat;
    }

    public void setBookingCurPointLat(String bookingCurPointLat) {
        this.bookingCurPointLat = bookingCurPointLat;
    }

    public String getBookingCurPointLng() {
        return bookingCurPointLng;
    }

    public void setBookingCurPointLng(String bookingCurPointLng) {
        this.bookingCurPointLng = bookingCurPointLng;
    }

    /**
     * The passenger count travels as a string under passenger_num, so a value such as "2" is sent
     * quoted rather than as a JSON number.
     */
    public String getRiderNum() {
        return riderNum;
    }

    public void setRiderNum(String riderNum) {
        this.riderNum = riderNum;
    }
}
