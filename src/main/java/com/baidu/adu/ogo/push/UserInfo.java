/*
 * Plain holder for the same five order values as PushOrderBean but without Gson key annotations,
 * filled either by the full constructor or by setters.
 */
package com.baidu.adu.ogo.push;

public class UserInfo {

    private String orderNo;

    private int scanType;

    private int isPay;

    private int payPrice;

    private int station;


    /**
     * Leaves orderNo null and every int at 0 until setters run.
     */
    public UserInfo() {

    }

    public UserInfo(String orderNo, int scanType, int isPay, int payPrice, int station) {

        this.orderNo = orderNo;

        this.scanType = scanType;

        this.isPay = isPay;

        this.payPrice = payPrice;

        this.station = station;

    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public int getStation() {
        return station;
    }

    public void setStation(int station) {
        this.station = station;
    }

    /**
     * Prints every field in declaration order; new UserInfo("A1", 0, 1, 100, 2) gives
     * UserInfo{orderNo='A1', scanType=0, isPay=1, payPrice=100, station=2}.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", scanType=" + scanType +
                ", isPay=" + isPay +
                ", payPrice=" + payPrice +
                ", station=" + station +
                '}';
    }
}
