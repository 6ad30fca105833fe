// Stand-in for the location SDK's LocationClientOption: the request settings LocationClient reads
// (scanSpan >= 1000 ms repeats the fix at that interval, otherwise one fix per start()).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needDeviceDirect;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }
}
