/*
 * Declares the app's backend HTTP API as a Retrofit interface. Retrofit builds an implementation
 * from the annotations, and each method returns an RxJava Observable that emits the parsed
 * response body. Callers choose an endpoint by method and pass parameters as query strings, form
 * fields or a converted body, then subscribe. With Retrofit's RxJava adapter, the request is sent
 * on subscription, not when the method is called. Paths without a leading slash are appended to
 * the base URL's path, while paths that begin with a slash replace that path. The string constants
 * hold page paths and page URLs that other code builds on.
 */
package com.baidu.adt.hmi.taxihailingandroid.network;

import com.baidu.adt.hmi.taxihailingandroid.network.response.AddPeerResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AnnounceResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CheckVersionResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.EstimateResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.FaceStatusResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceListResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSelectAllResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.InvoiceSendResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.LoginResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.NearCarPosResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.PayResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.PayResultResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.StationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.UserOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.UserPerfectResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EstimatePriceReqBody;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EvaluateRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.TaxiOrderRequestBody;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserSignModel;
import com.baidu.adu.ogo.mainpage.bean.DepartureTimeBean;
import com.baidu.adu.ogo.mainpage.bean.RemindCarIsArriveBean;
import com.baidu.adu.ogo.mainpage.bean.RemindSetStationBean;
import com.baidu.adu.ogo.mainpage.bean.RemindStationBean;
import com.baidu.adu.ogo.mainpage.bean.RemindUserIsSettingBean;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanIsInAreaBean;
import com.baidu.adu.ogo.mainpage.bean.StartTimeBean;
import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.adu.ogo.response.IsOpenCityResponse;
import com.baidu.adu.ogo.response.MainPageBean;
import com.baidu.adu.ogo.response.OrderInfoResponse;
import com.baidu.adu.ogo.response.OrderListResponse;
import com.baidu.adu.ogo.response.RoutePlanResponse;
import com.baidu.adu.ogo.response.StationETABean;
import com.baidu.adu.ogo.response.UnpaidOrderBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RestService {
    /**
     * Interface fields are implicitly public static final, and these five are compile-time
     * constants. They are therefore inlined into any class that reads them, so a change here only
     * reaches those classes once they are recompiled. Each is a bare path with a leading slash and
     * no host, so a host has to be joined to it before use. None of them is referenced by the
     * request annotations in this interface.
     */
    String PAY_NOTIFY_URL = "/operation/api/orders/payment/payment_callback/";
    String H5_INVOICE_DETAIL = "/mobile/invoice/index";
    String H5_INVOICE_HISTORY = "/mobile/invoice/invoiceRecord";
    String H5_REPORT_STATION = "/mobile/dutaxi/siteUpload";
    String H5_PERFECT_USER = "/mobile/dutaxi/perfect";

    /**
     * Unlike the constants above, this calls NetManager.getH5Url(), so it is not a compile-time
     * constant. It is computed once, when the interface's static fields are first initialized, and
     * keeps that value even if getH5Url() would later return something else. The query text is
     * concatenated directly onto the returned string. For example, a base ending in "/h5/" gives
     * that base followed by "my?from=12".
     */
    String ROBO_BUS_ORDER_LIST_URL = NetManager.getH5Url() + "my?from=12";
    /**
     * Copies the field declared just above, so both names always hold the same string and the
     * debug name selects no separate address. Because the source is initialized earlier in textual
     * order, this field receives the computed URL rather than null.
     */
    String ROBO_BUS_ORDER_LIST_URL_DEBUG = RestService.ROBO_BUS_ORDER_LIST_URL;

    /**
     * Ends with an empty route_id value so that a caller completes the URL by appending a route
     * id. With id "r7", the result is the H5 base followed by
     * "index/defaulttime?from=12&route_id=r7". Like the order list URL, this value is fixed when
     * the interface's fields are initialized. Nothing here URL-encodes the appended id, so an id
     * containing characters such as & or spaces has to be encoded by the caller.
     */
    String H5_ROUTE_URL = NetManager.getH5Url() + "index/defaulttime?from=12&route_id=";

    /**
     * 首页运营图片数据
     *
     * @param cityName 城市名字
     * @return
     */
    @GET("operation/api/announce/screen/image_manage/")
    Observable<OperationResponse> getOpList(@Query("city_name") String cityName);

    /**
     * 车位点位接口
     *
     * @param channel 渠道
     * @param cityId  城市名
     * @param lat     起点纬度
     * @param lng     起点经度
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/capacity_info/")
    Observable<NearCarPosResponse> getCars(@Field("channel") int channel,
                                           @Field("city_name") String cityId,
                                           @Field("origin_lat") String lat,
                                           @Field("origin_lng") String lng);

    /**
     * 用户登录接口，根据bduss获取token及用户信息
     *
     * @param bduss 登录凭证bduss
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/users/auth/passport_login/")
    Observable<LoginResponse> passportLogin(@Field("bduss") String bduss);


    /**
     * 根据起点获取起点站信息接口
     *
     * @param cityId    城市Id
     * @param originLat 起点纬度
     * @param originLng 起点经度
     * @param channel   渠道
     * @param key_word  关键字（模糊查询）
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/start_stations/")
    Observable<StationInfoResponse> getStationInfo(@Field("city_id") String cityId,
                                                   @Field("origin_lat") String originLat,
                                                   @Field("origin_lng") String originLng,
                                                   @Field("channel") int channel,
                                                   @Field("key_word") String key_word);

    /**
     * 根据起点获取终点站信息接口
     *
     * @param cityId          城市ID
     * @param stationId       起点ID
     * @param originPointName 起点名字
     * @param originPointLat  起点纬度
     * @param originPointLng  起点经度
     * @param channel         渠道
     * @param key_word        关键字（模糊查询）
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/end_stations/")
    Observable<StationInfoResponse> getEndStationInfo(@Field("city_id") String cityId,
                                                      @Field("station_id") String stationId,
                                                      @Field("station_addr") String originPointName,
                                                      @Field("station_point_lat") String originPointLat,
                                                      @Field("station_point_lng") String originPointLng,
                                                      @Field("channel") int channel,
                                                      @Field("key_word") String key_word);

    /**
     * 获取城市id和cityname
     */
    @GET("/operation/api/backend/city/city/")
    Observable<CityResponse> queryCityId(@Query("city_name") String city);

    /**
     * 同步接口
     *
     * @param action 操作类型
     * @param token  用户token
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/sync_old_data/")
    Observable<BaseResponse> syncData(@Field("action") int action, @Field("token") String token);

    /**
     * 可用区域接口
     *
     * @param cityId     城市ID（传递ID）
     * @param cityName   城市名（传递汉字）
     * @param pointLat   纬度
     * @param pointLng   经度
     * @param hotfixFlag 渠道
     * @return
     */
    @GET("operation/api/orders/available_areas/")
    Observable<AvailableAreaResponse> getAvailableAreas(@Query("city_id") String cityId,
                                                        @Query("city_name") String cityName,
                                                        @Query("point_lat") String pointLat,
                                                        @Query("point_lng") String pointLng,
                                                        @Query("channel") int hotfixFlag);

    /**
     * 拟合接口
     *
     * @param requestBody
     * @return
     */
    @POST("operation/api/orders/station_match/")
    Observable<EstimateResponse> estimatePrice(@Body EstimatePriceReqBody requestBody);

    /**
     * 订单提交
     *
     * @param requestBody
     * @return
     */
    @POST("operation/api/orders/order_submit/")
    Observable<TaxiOrderInfoResponse> submitOrder(@Body TaxiOrderRequestBody requestBody);

    /**
     * 订单评价
     *
     * @param requestBody
     * @return
     */
    @POST("operation/api/orders/order_appraisal/")
    Observable<BaseResponse> sendEvaluate(@Body EvaluateRequestBody requestBody);

    /**
     * 获取订单详情
     *
     * @param orderNum
     * @return
     */
    @GET("operation/api/orders/order_detail/")
    Observable<OrderDetailResponse> getOrderStatusInfo(@Query("order_no") String orderNum);

    /**
     * 获取订单进行中信息
     */
    @GET("operation/api/orders/process_order/")
    Observable<OrderDetailResponse> getOrderInProcess();

    /**
     * 查询行程列表
     *
     * @param page 第几页
     * @param cnt  每页的个数
     * @return
     */
    @GET("operation/api/orders/order_list/")
    Observable<UserOrderInfoResponse> getOrderList(@Query("pn") int page, @Query("size") int cnt);

    /**
     * 查询公车订单详情
     *
     * @param orderNo
     * @return
     */
    @GET("/operation/api/app/user/order_info/")
    Observable<OrderInfoResponse> getBusOderDetail(@Query("order_no") String orderNo);

    /**
     * 查询公车订单列表
     *
     * @param page 第几页
     * @param cnt  每页的个数
     * @return
     */
    @GET("/operation/api/app/user/order_list/")
    Observable<OrderListResponse> getBusOrderList(@Query("pn") int page, @Query("size") int cnt);

    /**
     * 获取未支付订单接口
     *
     * @param option
     * @return
     */
    @GET("/operation/api/app/user/get_unpaid_orders")
    Observable<UnpaidOrderBean> getUnpaidOrder(
            @QueryMap Map<String, Object> option);

    /**
     * 站点车辆实时预估到站
     *
     * @param stationID 站点id
     * @param routeID   地图预估到站  设置提醒接口路线id字段
     * @param taskID    地图预估到站  设置提醒接口任务id字段
     * @return
     */
    @GET("operation/api/app/station/schedule")
    Observable<StationETABean> getStationETA(@Query("task_id") int taskID,
                                             @Query("route_id") String routeID,
                                             @Query("station_id") String stationID);

    /**
     * 发车时间段
     */
    @GET("/operation/api/app/route/schedule/")
    Observable<DepartureTimeBean> getDepartureTime(@QueryMap Map<String, Object> option);

    /**
     * 发车具体发车时间
     */
    @GET("/operation/api/app/route/start_time_list/")
    Observable<StartTimeBean> getStartTime(@QueryMap Map<String, Object> option);

    /**
     * 站点设置提醒
     *
     * @param option
     * @return
     */
    @FormUrlEncoded
    @POST("/operation/api/app/station/remind/")
    Observable<RemindStationBean> addStationRemind(@FieldMap Map<String, Object> option);

    /**
     * 站点设置删除提醒
     *
     * @param option
     * @return
     */
    @DELETE("/operation/api/app/station/remind/")
    Observable<RemindStationBean> removeStationRemind(@QueryMap Map<String, Object> option);

    /**
     * 是否设置提醒
     *
     * @param option
     * @return
     */
    @GET("/operation/api/app/station/remind/")
    Observable<RemindUserIsSettingBean> getRemindUserIsSetting(@QueryMap Map<String, Object> option);

    /**
     * 查看时间 设置提醒
     *
     * @param option
     * @return
     */
    @GET("/operation/api/app/station/remind/")
    Observable<RemindCarIsArriveBean> getRemindCarIsArrive(@QueryMap Map<String, Object> option);

    /**
     * 已过站后
     *
     * @param taskId task_id
     */
    @GET("/operation/api/app/station/unreached_station/")
    Observable<RemindSetStationBean> getRemindSetStation(@Query("task_id") int taskId);

    /**
     * 取消行程
     *
     * @param orderNum   订单号
     * @param cancelType 取消类型
     * @param remark     取消原因（当其他选项时由用户输入）
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/cancel_order/")
    Observable<BaseResponse> cancelOrder(@Field("order_no") String orderNum,
                                         @Field("cancel_type") String cancelType,
                                         @Field("cancel_msg") String remark);

    /**
     * @param orderNo
     * @param phoneNo
     * @param qrcode
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/qrcode_verify/")
    Observable<BaseResponse> verifyOrder(@Field("order_no") String orderNo,
                                         @Field("phone") String phoneNo,
                                         @Field("qrcode") String qrcode);

    /**
     * 加乘
     *
     * @param orderNo  订单号
     * @param passNum 加乘人数
     * @return
     */
    @GET("operation/api/orders/order_peer_change/")
    Observable<AddPeerResponse> toAddPeer(@Query("order_no") String orderNo,
                                          @Query("user_num") int passNum);

    /**
     * 删除加乘
     *
     * @param orderNo 订单号
     * @param passNum 人数
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/order_peer_delete/")
    Observable<AddPeerResponse> deletePeer(@Field("order_no") String orderNo,
                                        @Field("user_num") int passNum);

    /**
     * 同行人接口确认
     *
     * @param peerName      同行人姓名
     * @param peerIdNum     同行人身份证号
     * @param platform      平台
     * @param version       版本
     * @param agreementType 协议类型
     * @param channel       渠道
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/users/basic/other_user_verify/")
    Observable<BaseResponse> peerUserVerify(@Field("peer_name") String peerName,
                                            @Field("peer_id_num") String peerIdNum,
                                            @Field("platform") String platform,
                                            @Field("version") String version,
                                            @Field("agreement_type") int agreementType,
                                            @Field("channel") int channel);

    /**
     * 完善用户信息
     */
    @FormUrlEncoded
    @POST("operation/api/users/basic/user_information/")
    Observable<UserPerfectResponse> perfectUserInfo(@Field("name") String name,
                                                    @Field("id_num") String idNum,
                                                    @Field("mobile") String mobile,
                                                    @Field("platform") String platform,
                                                    @Field("version") String version,
                                                    @Field("agreement_type") int agreementType,
                                                    @Field("agreement_time") long agreementTime,
                                                    @Field("channel") int channel);

    /**
     * 查询支付结果
     *
     * @param orderNo 订单号
     * @return
     */

    @FormUrlEncoded
    @POST("operation/api/orders/payment/payment_query/")
    Observable<PayResultResponse> getPayResult(@Field("order_no") String orderNo);

    /**
     * 获取发票邮寄或电子方式
     *
     * @param writeType 发票类型
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("operation/api/orders/payment/write_invoice/")
    Observable<InvoiceSendResponse> getInvoice(@Field("write_type") String writeType, @Field("order_list") String orderNo);


    /**
     * 开城接口
     *
     * @return
     */

    @Deprecated
    @GET("operation/api/orders/open_city/")
    Observable<OpenCityResponse> getOpenCity();

    /**
     * 获取开票列表
     *
     * @param startPage 开票列表开始页
     * @param count     获取开票列表的个数
     * @return
     */
    @GET("operation/api/orders/payment/invoiced_orders/")
    Observable<InvoiceListResponse> getInvoiceList(@Query("pn") int startPage, @Query("size") int count);

    /**
     * 获取开票列表总金额
     *
     * @return
     */
    @GET("operation/api/orders/payment/order_statistics/")
    Observable<InvoiceSelectAllResponse> selectAll();

    /**
     * 支付接口
     */
    @FormUrlEncoded
    @POST("/operation/api/app/order/pay")
    Observable<PayResponse> getPay(@FieldMap Map<String, Object> option);


    /**
     * Loads home page data for a city, sending both the city name and the city id as query
     * parameters; a null argument drops that parameter from the URL. The leading slash makes this
     * path absolute on the host. With a base URL whose path is "/svc/", this call goes to
     * "/operation/api/announce/app/homepage/" on that host. A relative path such as
     * "operation/api/orders/order_list/" instead goes to "/svc/operation/api/orders/order_list/".
     */
    @GET("/operation/api/announce/app/homepage/")
    Observable<MainPageBean> mainPageData(@Query("city_name") String cityName, @Query("city_id") String city_id);

    @POST("operation/api/users/minapp/user_sign/")
    Observable<UserSignModel> userSign();

    /**
     * 查询用户人脸状态
     *
     * @return
     */
    @GET("operation/api/users/minapp/user_face/")
    Observable<FaceStatusResponse> getFaceStatus();

    /**
     * 删除签约第三方人脸信息
     *
     * @return
     */
    @POST("operation/api/users/minapp/user_face_delete/")
    Observable<BaseResponse> deleteFace();

    /**
     * 取消原因及消息体
     *
     * @return
     */
    @GET("operation/api/orders/cancel_causes/")
    Observable<CancelReasonResponse> cancelMsgs();

    /**
     * 版本升级
     *
     * @param platform
     * @param versonCode
     * @return
     */
    @GET("operation/api/orders/app_version_download/")
    Observable<CheckVersionResponse> checkVersion(@Query("platform") String platform, @Query("version_code") int versonCode);

    /**
     * 公告
     *
     * @param cityName
     * @return
     */
    @GET("operation/api/announce/announce/effect_announce/")
    Observable<AnnounceResponse> getAnnounce(@Query("city_name") String cityName);

    /**
     * 城市是否开通
     *
     * @param city
     * @param cityId
     * @return
     */
    @GET("/operation/api/appconfig/city_car_conf/")
    Observable<IsOpenCityResponse> isOpenCity(@Query("city") String city, @Query("city_id") String cityId);

    /**
     * 路线详情
     */
    @GET("/operation/api/app/route/info/")
    Observable<RouteDetailBean> routeDetails(@Query("task_id") int taskId, @Query("route_id") String routeId, @Query("station_id") String stationId);


    /**
     * Hits the same endpoint as routeDetails, but the caller supplies the query as a map. Its keys
     * must therefore be the names that method uses, such as task_id, route_id and station_id, and
     * every value must be non-null. Each value is sent through toString, so an Integer 5 under
     * task_id becomes task_id=5. This follows the same pattern as the two GET methods on
     * /station/remind/, which share one URL and differ only in the response type the body is
     * parsed into.
     */
    @GET("/operation/api/app/route/info/")
    Observable<RouteDetailBean> routeDetail(@QueryMap Map<String, Object> option);


    //最近站点
    @GET("/operation/api/app/closest/station/")
    Observable<RoutePlanDistanceBean> station(@QueryMap Map<String, Object> option);

    /**
     * Overloads the GET above on the same path, but as a POST whose okhttp RequestBody is sent
     * unchanged, with its own content type and no converter. Java picks the overload by argument
     * type: a Map goes to the GET and a RequestBody goes to this POST.
     */
    @POST("/operation/api/app/closest/station/")
    Observable<RoutePlanDistanceBean> station(@Body RequestBody requestBody);

    /**
     * 用户行程接口
     */
    @FormUrlEncoded
    @POST("operation/api/app/travel_plan")
    Observable<RoutePlanResponse> getRoutePlan(@Field("city") String city, @Field("city_id") String cityId,
                                               @Field("start_bd_lng") String startBdLng, @Field("start_bd_lat") String startBdLat,
                                               @Field("end_bd_lng") String endBdLng, @Field("end_bd_lat") String endBdLat,
                                               @Field("start_poi_name") String startPoiName, @Field("end_poi_name") String endPoiName);

    /**
     * 首页选择站点
     */
    @FormUrlEncoded
    @POST("/operation/api/app/travel_plan")
    Observable<RoutePlanIsInAreaBean> startAndEndIsInOperateArea(
            @Field("city_id") String city_id, @Field("city") String city,
            @Field("start_poi_name") String start_poi_name,
            @Field("end_poi_name") String end_poi_name,
            @Field("start_bd_lng") double start_bd_lng,
            @Field("start_bd_lat") double start_bd_lat);


    /**
     * 添加评论
     *
     * @param order_no 订单号
     * @param star     星级
     * @param proposal 建议
     * @return
     */
    @FormUrlEncoded
    @POST("/operation/api/app/user/add_comment/")
    Observable<BaseResponse> addComment(@Field("order_no") String order_no,
                                        @Field("star") int star,
                                        @Field("proposal") String proposal);

    /**
     * 上报用户信息
     *
     * @param option
     * @return
     */
    @FormUrlEncoded
    @POST("/operation/api/users/info/report")
    Observable<BaseResponse> reportUserInfo(@FieldMap Map<String, Object> option);
}
