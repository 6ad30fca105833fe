/*
 * Holds the parsed body of an order-detail reply: a BaseResponse subclass whose data field carries
 * one OrderStatusData, which Gson fills from snake_case JSON keys through the SerializedName
 * annotations. Two checks on the wrapper read that data. checkTimeout measures how long a status-5
 * or status-10 order has waited since its booking time. isOrderEnd treats a missing data block, or
 * status 47, 50, 60 or 70, as finished. OrderStatusData also implements Parcelable so it can be
 * passed between Android components, and its writeToParcel and Parcel constructor must move the
 * same fields in the same order.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

/**
 * The data field is the only state here, and both checks read it at call time, so they reflect
 * whatever setData last stored.
 */
public class OrderDetailResponse extends BaseResponse {


    /**
     * Null when the reply carries no data block; checkTimeout then returns false and isOrderEnd
     * returns true.
     */
    private OrderStatusData data;


    public OrderStatusData getData() {
        return data;
    }

    public void setData(OrderStatusData data) {
        this.data = data;
    }

    /**
     * Returns true only when the status code is 5 or 10 and more than ten minutes have passed
     * since bookingTime. It returns false for any other status, a null data block, or a booking
     * time that is null or does not parse, because the exception is caught and only printed.
     */
    public boolean checkTimeout() {
        boolean isTimeOut = false;

        // The status test runs first, so the date is parsed only for these two codes.
        if (getData() != null && ("5".equals(getData().getStatusCode())
            || "10".equals(getData().getStatusCode()))) {
            try {
                String createTime = getData().getBookingTime();
                // The pattern carries no time zone, so the string is read in the device's default
                // zone; building the formatter inside the call means no SimpleDateFormat instance
                // is shared across threads.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                long createTimeMillis = sdf.parse(createTime).getTime();
                // Example: booked at 12:00:00 and checked at 12:10:00 gives 600000 ms, which is
                // not greater than the limit, so the order is not timed out; at 12:10:01 it is. A
                // booking time in the future gives a negative difference and false.
                long time = now - createTimeMillis;
                if (time > 10 * 60 * 1000) {//十分钟超时
                    isTimeOut = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isTimeOut;
    }

    /**
     * One order record as sent by the server, used both for single-order replies and as the item
     * type of user order lists. A few setters let callers change the status, status name, score,
     * passenger count, countdown, sign and customer amount after parsing.
     */
    public static class OrderStatusData implements Parcelable{
        @SerializedName("tip_code")
        private String tipCode;

        @SerializedName("queue_length")
        private int queueLength;

        /**
         * With no annotation, Gson's default naming maps this field to the JSON key of the same
         * name; distance, duration and platform work the same way.
         */
        private String id;

        @SerializedName("order_no")
        private String orderNo;

        @SerializedName("ext_order_no")
        private String extOrderNo;

        /**
         * Compared with string literals through equals, so "5" matches but "05" or " 5" does not.
         */
        @SerializedName("status")
        private String statusCode;

        @SerializedName("car_plate")
        private String carPlate;

        @SerializedName("car_color")
        private String carColor;

        @SerializedName("car_model")
        private String carModel;

        @SerializedName("city_id")
        private String cityId;

        @SerializedName("city_name")
        private String cityName;

        @SerializedName("status_name")
        private String statusName;

        @SerializedName("booking_time")
        private String bookingTime;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("booking_user_phone")
        private String bookingUserPhone;

        /**
         * The JSON key names the start station while the field and getter say start address; the
         * end-station fields below follow the same pattern.
         */
        @SerializedName("start_station_name")
        private String bookingStartAddr;

        @SerializedName("start_station_lat")
        private String bookingStartPointLat;

        @SerializedName("start_station_lng")
        private String bookingStartPointLng;

        @SerializedName("start_station_id")
        private String startStationId;

        @SerializedName("end_station_name")
        private String bookingEndAddr;

        @SerializedName("end_station_lat")
        private String bookingEndPointLat;

        @SerializedName("end_station_lng")
        private String bookingEndPointLng;

        @SerializedName("end_station_id")
        private String endStationId;

        @SerializedName("current_address")
        private String bookingCurAddr;

        @SerializedName("current_point_lat")
        private String currentPointLat;

        @SerializedName("current_point_lng")
        private String currentPointLng;

        private String distance;

        /**
         * Public, unlike most fields, so callers can read it directly as well as through
         * getImgUrl; imgUrlInMap and priceUrl are public too, and priceUrl has no getter.
         */
        @SerializedName("carmodel_pic_url")
        public String imgUrl;

        @SerializedName("carmodel_pic_map_url")
        public String imgUrlInMap;

        private String duration;

        /**
         * totalAmount and actualPayAmount have no accessors here, but they are still parsed and
         * carried through the Parcel.
         */
        @SerializedName("total_amount")
        private int totalAmount;

        @SerializedName("actual_pay_amount")
        private int actualPayAmount;

        @SerializedName("customer_pay_amount")
        private int customerPayAmount;

        @SerializedName("app_ver")
        private String appVer;

        @SerializedName("app_channel")
        private String appChannel;

        private int platform;

        @SerializedName("passenger_num")
        private String passengerNum;

        @SerializedName("evaluate_mark")
        private String evaluateMark;

        @SerializedName("evaluate_score")
        private String evaluateScore;

        @SerializedName("evaluate_content")
        private String evaluateTag;

        @SerializedName("cancel_type")
        private String cancelType;

        @SerializedName("cancel_cause")
        private String cancelCause;

        @SerializedName("is_first_valid_order")
        private String isFirstValidOrder;

        @SerializedName("is_first_order")
        private int isFirstOrder;

        @SerializedName("car_lat")
        private String carLat;

        @SerializedName("car_lng")
        private String carLng;

        @SerializedName("car_angle")
        private String carAngel;

        /**
         * Raw value behind isPay and isShowZeroPay, read from the is_pay key.
         */
        @SerializedName("is_pay")
        private int showPay;

        /**
         * Can be replaced after parsing through setRsaSign, and is written to the Parcel like the
         * other fields.
         */
        @SerializedName("rsa_sign")
        private String rsaSign;

        @SerializedName("h5_payment_url")
        public String priceUrl;

        @SerializedName("countdown_time")
        private int countdown;

        /**
         * True only for 2, and isPay is true only for 1. Any other value, including 0 when the key
         * is absent, makes both false.
         */
        public boolean isShowZeroPay(){
            return showPay == 2;
        }

        public boolean isPay(){
            return showPay == 1;
        }

        public String getCarLat() {
            return carLat;
        }

        public String getCarLng() {
            return carLng;
        }

        public String getCarAngel() {
            return carAngel;
        }

        public String getTipCode() {
            return tipCode;
        }

        public int getQueueLength() {
            return queueLength;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getExtOrderNo() {
            return extOrderNo;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getCarPlate() {
            return carPlate;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getStatusName() {
            return statusName;
        }
        public void setStatusName(String statusName) {
            this.statusName= statusName;
        }
        public String getBookingTime() {
            return bookingTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getBookingUserPhone() {
            return bookingUserPhone;
        }

        public String getBookingStartAddr() {
            return bookingStartAddr;
        }

        public String getBookingStartPointLat() {
            return bookingStartPointLat;
        }

        public String getBookingStartPointLng() {
            return bookingStartPointLng;
        }

        public String getStartStationId() {
            return startStationId;
        }

        public String getBookingEndAddr() {
            return bookingEndAddr;
        }

        public String getBookingEndPointLat() {
            return bookingEndPointLat;
        }

        public String getBookingEndPointLng() {
            return bookingEndPointLng;
        }

        public String getEndStationId() {
            return endStationId;
        }

        public String getBookingCurAddr() {
            return bookingCurAddr;
        }

        public String getCurrentPointLat() {
            return currentPointLat;
        }

        public String getCurrentPointLng() {
            return currentPointLng;
        }

        public String getDistance() {
            return distance;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlInMap() {
            return imgUrlInMap;
        }

        public String getDuration() {
            return duration;
        }

        public int getCustomerPayAmount() {
            return customerPayAmount;
        }

        public void setCustomerPayAmount(int customerPayAmount) {
            this.customerPayAmount = customerPayAmount;
        }

        public String getRsaSign() {
            return rsaSign;
        }

        public void setRsaSign(String rsaSign) {
            this.rsaSign = rsaSign;
        }

        public String getAppVer() {
            return appVer;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPassengerNum(String passengerNum) {
            this.passengerNum = passengerNum;
        }

        public String getPassengerNum() {
            return passengerNum;
        }

        public String getEvaluateMark() {
            return evaluateMark;
        }

        public String getEvaluateScore() {
            return evaluateScore;
        }

        public String getEvaluateTag() {
            return evaluateTag;
        }

        public String getCancelType() {
            return cancelType;
        }

        public String getCancelCause() {
            return cancelCause;
        }

        public String getIsFirstValidOrder() {
            return isFirstValidOrder;
        }

        public int getIsFirstOrder() {
            return isFirstOrder;
        }

        public void setEvaluateScore(String evaluateScore) {
            this.evaluateScore = evaluateScore;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }


        /**
         * Reads the int is_first_order value; isFirstValidOrder is a separate string field with no
         * check of its own.
         */
        public boolean isFirst() {
            return isFirstOrder == 1 ;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }



        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field, including statusName, the image URLs and priceUrl, in a fixed order
         * that the Parcel constructor reads back. A field added, removed or moved here must change
         * there in the same position, or later values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tipCode);
            dest.writeInt(this.queueLength);
            dest.writeString(this.id);
            dest.writeString(this.orderNo);
            dest.writeString(this.extOrderNo);
            dest.writeString(this.statusCode);
            dest.writeString(this.statusName);
            dest.writeString(this.carPlate);
            dest.writeString(this.carColor);
            dest.writeString(this.carModel);
            dest.writeString(this.cityId);
            dest.writeString(this.cityName);
            dest.writeString(this.bookingTime);
            dest.writeString(this.userId);
            dest.writeString(this.bookingUserPhone);
            dest.writeString(this.bookingStartAddr);
            dest.writeString(this.bookingStartPointLat);
            dest.writeString(this.bookingStartPointLng);
            dest.writeString(this.startStationId);
            dest.writeString(this.bookingEndAddr);
            dest.writeString(this.bookingEndPointLat);
            dest.writeString(this.bookingEndPointLng);
            dest.writeString(this.endStationId);
            dest.writeString(this.bookingCurAddr);
            dest.writeString(this.currentPointLat);
            dest.writeString(this.currentPointLng);
            dest.writeString(this.distance);
            dest.writeString(this.duration);
            dest.writeInt(this.totalAmount);
            dest.writeInt(this.actualPayAmount);
            dest.writeInt(this.customerPayAmount);
            dest.writeString(this.appVer);
            dest.writeString(this.appChannel);
            dest.writeInt(this.platform);
            dest.writeString(this.passengerNum);
            dest.writeString(this.evaluateMark);
            dest.writeString(this.evaluateScore);
            dest.writeString(this.evaluateTag);
            dest.writeString(this.cancelType);
            dest.writeString(this.cancelCause);
            dest.writeString(this.isFirstValidOrder);
            dest.writeInt(this.isFirstOrder);
            dest.writeString(this.carLat);
            dest.writeString(this.carLng);
            dest.writeString(this.carAngel);
            dest.writeInt(this.showPay);
            dest.writeString(this.rsaSign);
            dest.writeString(this.priceUrl);
            dest.writeString(this.imgUrl);
            dest.writeString(this.imgUrlInMap);
            dest.writeInt(this.countdown);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Strings and ints share one
         * stream, so a single mismatch shifts every value that follows.
         */
        protected OrderStatusData(Parcel in) {
            this.tipCode = in.readString();
            this.queueLength = in.readInt();
            this.id = in.readString();
            this.orderNo = in.readString();
            this.extOrderNo = in.readString();
            this.statusCode = in.readString();
            this.statusName = in.readString();

            this.carPlate = in.readString();
            this.carColor = in.readString();
            this.carModel = in.readString();
            this.cityId = in.readString();
            this.cityName = in.readString();
            this.bookingTime = in.readString();
            this.userId = in.readString();
            this.bookingUserPhone = in.readString();
            this.bookingStartAddr = in.readString();
            this.bookingStartPointLat = in.readString();
            this.bookingStartPointLng = in.readString();
            this.startStationId = in.readString();
            this.bookingEndAddr = in.readString();
            this.bookingEndPointLat = in.readString();
            this.bookingEndPointLng = in.readString();
            this.endStationId = in.readString();
            this.bookingCurAddr = in.readString();
            this.currentPointLat = in.readString();
            this.currentPointLng = in.readString();
            this.distance = in.readString();
            this.duration = in.readString();
            this.totalAmount = in.readInt();
            this.actualPayAmount = in.readInt();
            this.customerPayAmount = in.readInt();
            this.appVer = in.readString();
            this.appChannel = in.readString();
            this.platform = in.readInt();
            this.passengerNum = in.readString();
            this.evaluateMark = in.readString();
            this.evaluateScore = in.readString();
            this.evaluateTag = in.readString();
            this.cancelType = in.readString();
            this.cancelCause = in.readString();
            this.isFirstValidOrder = in.readString();
            this.isFirstOrder = in.readInt();
            this.carLat = in.readString();
            this.carLng = in.readString();
            this.carAngel = in.readString();
            this.showPay = in.readInt();
            this.rsaSign = in.readString();
            this.priceUrl = in.readString();
            this.imgUrl = in.readString();
            this.imgUrlInMap = in.readString();
            this.countdown = in.readInt();
        }

        /**
         * Android finds this public static field by name to rebuild instances; createFromParcel
         * delegates to the protected constructor, and newArray returns an array of nulls.
         */
        public static final Creator<OrderStatusData> CREATOR = new Creator<OrderStatusData>() {
            @Override
            public OrderStatusData createFromParcel(Parcel source) {
                return new OrderStatusData(source);
            }

            @Override
            public OrderStatusData[] newArray(int size) {
                return new OrderStatusData[size];
            }
        };
    }

    /**
     * Reads the field directly rather than through getData, with the same result. A null data
     * block counts as ended, so callers never see a false for an empty reply.
     */
    public boolean isOrderEnd(){
        if(data == null){
            return true;
        }
        return "47".equals(data.statusCode)
                || "50".equals(data.statusCode)
                || "60".equals(data.statusCode)
                || "70".equals(data.statusCode);
    }

}
