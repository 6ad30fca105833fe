// Stand-in for the location SDK's BDLocation: one position fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** Fix type of a successful fix (the codes the app treats as failures are 62, 63, 66, 67, 162, 167, 505). */
    public static final int TYPE_FIX = 61;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction = -1;
    private String city;
    private String locationDescribe;

    public int getLocType() {
        return TYPE_FIX;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }
}
