/*
 * Gson target for the data object of a type 1 push. @SerializedName maps snake_case JSON keys onto
 * the fields; station has no annotation, so it binds to a key named exactly station. The receiver
 * reads only the order number, to build the order detail URL. Absent numeric keys leave their
 * fields at 0.
 */
package com.baidu.adu.ogo.push;

import com.google.gson.annotations.SerializedName;

public class PushOrderBean {

    @SerializedName("order_no")
    private String orderNo;


    @SerializedName("scan_type")
    private int scanType;

    @SerializedName("is_pay")
    private int isPay;


    @SerializedName("pay_price")
    private int payPrice;


    private int station;


    public void setOrderNo(String orderNo) {
         this.orderNo = orderNo;
     }
     public String getOrderNo() {
         return orderNo;
     }

    public void setScanType(int scanType) {
         this.scanType = scanType;
     }
     public int getScanType() {
         return scanType;
     }

    public void setIsPay(int isPay) {
         this.isPay = isPay;
     }
     public int getIsPay() {
         return isPay;
     }

    public void setPayPrice(int payPrice) {
         this.payPrice = payPrice;
     }
     public int getPayPrice() {
         return payPrice;
     }

    public void setStation(int station) {
         this.station = station;
     }
     public int getStation() {
         return station;
     }

}
