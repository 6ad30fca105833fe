/*
 * Carries three vehicle-type entries, mapped from the JSON keys robotaxi, robobus and minibus, and
 * makes them Parcelable so they can pass between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.baidu.adu.ogo.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Open implements Parcelable {

    @SerializedName("robotaxi")
    private Car robotaxiOn;

    @SerializedName("robobus")
    private Car robobusOn;

    @SerializedName("minibus")
    private Car minibusOn;

    protected Open(Parcel in) {
        // Reads in the order writeToParcel writes: robotaxi, robobus, minibus. Reordering either
        // side would put entries in the wrong fields.
        robotaxiOn = in.readParcelable(Car.class.getClassLoader());
        robobusOn = in.readParcelable(Car.class.getClassLoader());
        minibusOn = in.readParcelable(Car.class.getClassLoader());
    }

    public Car getRobotaxiOn() {
        return robotaxiOn;
    }

    public void setRobotaxiOn(Car robotaxiOn) {
        this.robotaxiOn = robotaxiOn;
    }

    public Car getRobobusOn() {
        return robobusOn;
    }

    public void setRobobusOn(Car robobusOn) {
        this.robobusOn = robobusOn;
    }

    public Car getMinibusOn() {
        return minibusOn;
    }

    public void setMinibusOn(Car minibusOn) {
        this.minibusOn = minibusOn;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<Open> CREATOR = new Creator<Open>() {
        @Override
        public Open createFromParcel(Parcel in) {
            return new Open(in);
        }

        @Override
        public Open[] newArray(int size) {
            return new Open[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(robotaxiOn, flags);
        dest.writeParcelable(robobusOn, flags);
        dest.writeParcelable(minibusOn, flags);
    }
}
