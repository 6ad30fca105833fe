/*
 * Gson model of the open-city list. Each city's Data can also pass between Android components as a
 * Parcelable: writeToParcel and CREATOR move the same six fields in the same order. The operating
 * periods travel as one Serializable list, which is why Period and HourTime implement
 * Serializable. payStatus is kept raw and is read only through canPay and showZero.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities where the service runs, each with its operating periods.
 */
public class OpenCityResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data implements Parcelable {
        /**
         * Fields are read back in exactly the order writeToParcel wrote them; changing one side
         * without the other shifts every later read onto the wrong field.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                Data d = new Data();
                d.id = in.readString();
                d.name = in.readString();
                // createStringArrayList pairs with writeStringList and gives null back when null
                // was written.
                d.cityCenterPoint = in.createStringArrayList();
                d.cityUrl = in.readString();
                d.payStatus = in.readInt();
                // This is an unchecked cast of the ArrayList of Period written by writeToParcel; a
                // null list comes back as null.
                d.operatingTime = (List<Period>) in.readSerializable();
                return d;
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /**
         * Longitude first, then latitude.
         */
        @SerializedName("city_center_point")
        private List<String> cityCenterPoint;

        @SerializedName("city_url")
        private String cityUrl;

        /**
         * 1: rides are paid, 2: rides are free and show a zero price, other: no payment.
         */
        @SerializedName("pay_status")
        private int payStatus;

        @SerializedName("operating_time")
        private List<Period> operatingTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getCityCenterPoint() {
            return cityCenterPoint;
        }

        public String getCityUrl() {
            return cityUrl;
        }

        /**
         * canPay and showZero can't both be true; any status other than 1 or 2, for example 0,
         * makes both false.
         */
        public boolean canPay() {
            return payStatus == 1;
        }

        public boolean showZero() {
            return payStatus == 2;
        }

        public List<Period> getOperatingTime() {
            return operatingTime;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeStringList(cityCenterPoint);
            dest.writeString(cityUrl);
            dest.writeInt(payStatus);
            // The list is copied into an ArrayList so that the object written is a Serializable
            // type, whatever List the field holds. Its elements must still be Serializable, as
            // Period and HourTime are.
            dest.writeSerializable(operatingTime == null ? null : new ArrayList<>(operatingTime));
        }
    }

    /**
     * Days of the week ("1" Monday to "7" Sunday) that share the same time slots.
     */
    public static class Period implements Serializable {
        @SerializedName("day")
        private List<String> day;

        @SerializedName("time")
        private List<HourTime> time;

        public List<String> getDay() {
            return day;
        }

        public List<HourTime> getTime() {
            return time;
        }
    }

    /**
     * One slot, times as "HH:mm:ss".
     */
    public static class HourTime implements Serializable {
        @SerializedName("start_time")
        private String startTime;

        @SerializedName("end_time")
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
