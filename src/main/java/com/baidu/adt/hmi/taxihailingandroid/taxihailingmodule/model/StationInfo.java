/*
 * Models a station that Gson reads from JSON, that is passed between Android components as a
 * Parcelable, that is drawn as a clustered map marker, and that is sorted by distance. Identity
 * rests on id alone and ordering on dis alone. Only seven string fields cross a Parcel, so the
 * distance and the local flags come back with their defaults on the receiving side. The show flag
 * is set through the full constructor, kept by deepClone and printed by toString.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListModel;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 站点信息
 */

public class StationInfo extends BaseListModel implements Parcelable, ClusterItem, Comparable {
    /**
     * 所在城市
     */
    @SerializedName("city_name")
    private String city;
    /**
     * 站点名称
     */
    private String name;
    /**
     * 站点地址
     */
    @SerializedName("address")
    private String bdAddr;
    /**
     * 站点纬度
     */
    @SerializedName("lat")
    private String bdLat;
    /**
     * 站点经度
     */
    @SerializedName("lng")
    private String bdLng;
    /**
     * 用户位置与站点距离
     */
    private String km;
    /**
     * 站点id
     */
    private String id;

    /**
     * This field has a getter but no setter; Gson fills it from the city_id key.
     */
    @SerializedName("city_id")
    private String cityId;

    private boolean isAttract;

    /**
     * The distance that compareTo sorts on. It defaults to 0.0, and neither the Parcel code nor
     * deepClone carries it.
     */
    private double dis;

    private boolean isCity;

    private String fuzzyAddress;

    private boolean isFuzzySearch;

    public String getFuzzyAddress() {
        return fuzzyAddress;
    }

    public void setFuzzyAddress(String fuzzyAddress) {
        this.fuzzyAddress = fuzzyAddress;
    }

    public boolean isFuzzySearch() {
        return isFuzzySearch;
    }

    public void setFuzzySearch(boolean fuzzySearch) {
        isFuzzySearch = fuzzySearch;
    }

    public boolean isCity() {
        return isCity;
    }

    public void setIsCity(boolean city) {
        isCity = city;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public boolean isAttract() {
        return isAttract;
    }

    public void setAttract(boolean attract) {
        isAttract = attract;
    }

    public String getCityId() {
        return cityId;
    }

    public StationInfo() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Changing one side
     * without the other shifts every later field. Fields not read here keep their defaults, and
     * show is still true because of its initializer.
     */
    protected StationInfo(Parcel in) {
        city = in.readString();
        name = in.readString();
        bdAddr = in.readString();
        bdLat = in.readString();
        bdLng = in.readString();
        km = in.readString();
        id = in.readString();
    }

    /**
     * @param city    所在城市
     * @param name    站点名称
     * @param bdAddr  站点地址
     * @param bdLat   站点纬度
     * @param bdLng   站点经度
     * @param km      用户位置与站点距离
     * @param id      站点编号
     * @param show    规划推荐站点显示与隐藏，便于控制绘制地图标记 默认显示
     */
    public StationInfo(String city, String name, String bdAddr, String bdLat, String bdLng, String km,
                       String id, boolean show) {
        this.city = city;
        this.name = name;
        this.bdAddr = bdAddr;
        this.bdLat = bdLat;
        this.bdLng = bdLng;
        this.km = km;
        this.id = id;
        this.show = show;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBdAddr() {
        return bdAddr;
    }


    /**
     * Shortens addresses longer than 20 characters. A 25-character address becomes its first 20
     * characters plus "...", 23 in all, while one of exactly 20 is returned whole. A null or empty
     * address gives an empty string.
     */
    public String getShortAddr() {
        if (TextUtils.isEmpty(bdAddr)) {
            return "";
        }
        if (bdAddr.length() <= 20) {
            return bdAddr;
        }
        return bdAddr.substring(0, 20) + "...";
    }

    public void setBdAddr(String bdAddr) {
        this.bdAddr = bdAddr;
    }

    public String getBdLat() {
        return bdLat;
    }

    public void setBdLat(String bdLat) {
        this.bdLat = bdLat;
    }

    public String getBdLng() {
        return bdLng;
    }

    public void setBdLng(String bdLng) {
        this.bdLng = bdLng;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(bdAddr);
        dest.writeString(bdLat);
        dest.writeString(bdLng);
        dest.writeString(km);
        dest.writeString(id);
    }

    public static final Creator<StationInfo> CREATOR = new Creator<StationInfo>() {
        @Override
        public StationInfo createFromParcel(Parcel in) {
            return new StationInfo(in);
        }

        @Override
        public StationInfo[] newArray(int size) {
            return new StationInfo[size];
        }
    };

    /**
     * Two stations are equal when their ids match, whatever their other fields hold, so two
     * stations whose ids are both null are also equal. hashCode hashes the same id so hashed
     * collections stay consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StationInfo that = (StationInfo) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {

        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "StationInfo{" +
                "city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", bdAddr='" + bdAddr + '\'' +
                ", bdLat='" + bdLat + '\'' +
                ", bdLng='" + bdLng + '\'' +
                ", km='" + km + '\'' +
                ", id='" + id + '\'' +
                ", show='" + show + '\'' +
                '}';
    }

    /**
     * 深克隆
     *
     * @return 实例
     */
    public StationInfo deepClone() {
        // Copies only the eight constructor fields, so dis, cityId, fuzzyAddress and the
        // isAttract, isCity and isFuzzySearch flags return to their defaults. The strings are
        // shared rather than copied, which needs no extra step because String is immutable.
        StationInfo target = new StationInfo(city, name, bdAddr, bdLat, bdLng, km, id, show);
        return target;
    }

    @Override
    public LatLng getPosition() {
        // Converting the lat/lng strings to a LatLng is left to MapUtil.stationToLat.
        return MapUtil.stationToLat(this);
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Starts as true under every constructor, including the Parcel one, because the field
     * initializer runs in each.
     */
    public boolean show = true;

    /**
     * Sorts by dis in ascending order through Double.compare. An argument that is not a
     * StationInfo throws ClassCastException, and a null one throws NullPointerException. Stations
     * at the same distance compare as 0 even when equals returns false.
     */
    @Override
    public int compareTo(Object object) {
        return Double.compare(dis, ((StationInfo) object).getDis());
    }
}
