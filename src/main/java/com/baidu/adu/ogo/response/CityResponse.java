package com.baidu.adu.ogo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.adu.ogo.mainpage.bean.Open;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Cities known to the server (all of them, or the one asked for by name), with the services each
 * runs.
 */
public class CityResponse extends BaseResponse {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Parcelable {
        @SerializedName("city_id")
        private String cityId;

        @SerializedName("city_name")
        private String cityName;

        /**
         * Longitude first, then latitude.
         */
        @SerializedName("city_point")
        private double[] cityPoint;

        @SerializedName("city_conf")
        private Open cityConf;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public double[] getCityPoint() {
            return cityPoint;
        }

        public Open getCityConf() {
            return cityConf;
        }

        /**
         * Read order must match writeToParcel: id, name, point, conf. The list travels to the
         * service centre as an intent extra.
         */
        protected Data(Parcel in) {
            cityId = in.readString();
            cityName = in.readString();
            cityPoint = in.createDoubleArray();
            cityConf = in.readParcelable(Open.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityId);
            dest.writeString(cityName);
            dest.writeDoubleArray(cityPoint);
            dest.writeParcelable(cityConf, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
