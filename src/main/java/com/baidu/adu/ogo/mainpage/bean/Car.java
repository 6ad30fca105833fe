/*
 * Wraps one service flag that Gson fills from the key "open". It is Parcelable so it can be passed
 * between components.
 */
package com.baidu.adu.ogo.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether one kind of vehicle service runs in a city: open == 1 means it does.
 */
public class Car implements Parcelable {

    @SerializedName("open")
    private int open;

    /**
     * Reads back the single int that writeToParcel writes. A new field must be written and read in
     * the same order in both methods.
     */
    protected Car(Parcel in) {
        open = in.readInt();
    }

    public int getOpen() {
        return open;
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(open);
    }
}
