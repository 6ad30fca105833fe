// Stand-in for the app's backend: the taxi side of the local backend replacement (stations,
// nearby cars, estimates, orders with a plain dispatch stand-in, cancel/rate/pay, co-passengers,
// boarding check, invoices) and the bus-style order views of the same orders.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static localbackend.LocalBackend.failReply;
import static localbackend.LocalBackend.obj;
import static localbackend.LocalBackend.okReply;

/**
 * Holds a fleet of cars loaded from the backend's data and an in-memory list of orders, and
 * registers handlers on the LocalBackend that read and change them. An order starts at status "5",
 * and each order_detail poll moves it one step along DISPATCH. At "13" it takes the nearest free
 * car in its city, and it waits at its current step while none is free. It skips "46" when the
 * city's pay_status is not 1. Each step moves the car's shown position, and the car is freed once
 * the order reaches "46" or "47".
 */
final class OrderDesk {

    /** Status values the app knows, in the order the dispatch stand-in walks them. */
    static final List<String> DISPATCH = List.of("5", "10", "13", "20", "25", "30", "46", "47");
    static final String FINISHED = "50";
    static final String CANCELLED = "60";
    private static final String[] STATUS_NAMES = {"等待接单", "正在派车", "已接单", "车辆赶来", "车辆已到达", "行程中", "待支付", "待评价"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int MAX_PASSENGERS = 4;

    static final class Car {
        final String plate;
        final String cityId;
        final String model;
        final String qrcode;
        double lat;
        double lng;
        Order busyWith;

        Car(JsonObject c) {
            plate = c.get("plate").getAsString();
            cityId = c.get("city_id").getAsString();
            model = c.get("model").getAsString();
            qrcode = c.get("qrcode").getAsString();
            lat = c.get("lat").getAsDouble();
            lng = c.get("lng").getAsDouble();
        }
    }

    static final class Order {
        String no;
        LocalBackend.Account account;
        JsonObject city;
        JsonObject start;
        JsonObject end;
        int passengers;
        String status = "5";
        LocalDateTime booked = LocalDateTime.now();
        int price;
        Car car;
        double carLat;
        double carLng;
        double carAngle;
        boolean paid;
        String invoiceNo;
        String cancelType = "";
        String cancelCause = "";
        String evaluateScore = "";
        String evaluateContent = "";
        String phone = "";
    }

    private final LocalBackend backend;
    private final List<Car> fleet = new ArrayList<>();
    final List<Order> orders = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();

    OrderDesk(LocalBackend backend) {
        this.backend = backend;
        for (JsonObject c : backend.list("fleet")) {
            fleet.add(new Car(c));
        }
    }

    // ---------------------------------------------------------------- look-ups and rules

    int fare(double metres) {
        JsonObject fare = backend.data.getAsJsonObject("fare");
        return fare.get("base").getAsInt() + (int) Math.round(fare.get("per_km").getAsInt() * metres / 1000.0);
    }

    private static double dist(JsonObject a, JsonObject b) {
        return LocalBackend.distance(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(),
                b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
    }

    private Order find(LocalBackend.Req req, String no) {
        for (Order o : orders) {
            if (o.no.equals(no) && o.account == req.account) {
                return o;
            }
        }
        return null;
    }

    private List<Order> mine(LocalBackend.Req req) {
        List<Order> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).account == req.account) {
                out.add(orders.get(i));
            }
        }
        return out;
    }

    private static boolean active(Order o) {
        int i = DISPATCH.indexOf(o.status);
        return i >= 0 && i < DISPATCH.indexOf("47");
    }

    private boolean paysInCity(Order o) {
        return o.city.get("pay_status").getAsInt() == 1;
    }

    private void release(Order o) {
        if (o.car != null && o.car.busyWith == o) {
            o.car.lat = o.carLat;
            o.car.lng = o.carLng;
            o.car.busyWith = null;
        }
    }

    private void placeCar(Order o, double fromLat, double fromLng, double toLat, double toLng, double share) {
        o.carLat = fromLat + (toLat - fromLat) * share;
        o.carLng = fromLng + (toLng - fromLng) * share;
        o.carAngle = Math.toDegrees(Math.atan2(toLng - fromLng, toLat - fromLat));
    }

    /** One status poll: the dispatch stand-in moves the order one step forward. */
    private void advance(Order o) {
        int i = DISPATCH.indexOf(o.status);
        if (i < 0 || i >= DISPATCH.indexOf("46")) {
            return;
        }
        String next = DISPATCH.get(i + 1);
        if ("13".equals(next)) {
            Car car = fleet.stream()
                    .filter(c -> c.busyWith == null && c.cityId.equals(o.city.get("id").getAsString()))
                    .min(Comparator.comparingDouble(c -> LocalBackend.distance(c.lat, c.lng,
                            o.start.get("lat").getAsDouble(), o.start.get("lng").getAsDouble())))
                    .orElse(null);
            if (car == null) {
                return;
            }
            car.busyWith = o;
            o.car = car;
            o.carLat = car.lat;
            o.carLng = car.lng;
        }
        if ("46".equals(next) && !paysInCity(o)) {
            next = "47";
        }
        o.status = next;
        double sLat = o.start.get("lat").getAsDouble();
        double sLng = o.start.get("lng").getAsDouble();
        double eLat = o.end.get("lat").getAsDouble();
        double eLng = o.end.get("lng").getAsDouble();
        switch (next) {
            case "20":
                placeCar(o, o.carLat, o.carLng, sLat, sLng, 0.5);
                break;
            case "25":
                placeCar(o, o.carLat, o.carLng, sLat, sLng, 1);
                break;
            case "30":
                placeCar(o, sLat, sLng, eLat, eLng, 0.5);
                break;
            case "46":
            case "47":
                placeCar(o, o.carLat, o.carLng, eLat, eLng, 1);
                release(o);
                break;
            default:
                break;
        }
    }

    private Map<String, Object> detail(LocalBackend.Req req, Order o) {
        int waiting = 0;
        for (Order other : orders) {
            if (("5".equals(other.status) || "10".equals(other.status)) && other.booked.isBefore(o.booked)) {
                waiting++;
            }
        }
        int i = DISPATCH.indexOf(o.status);
        String statusName = i >= 0 ? STATUS_NAMES[i] : FINISHED.equals(o.status) ? "已完成" : "已取消";
        int isPay = !paysInCity(o) ? 2 : ("46".equals(o.status) && !o.paid ? 1 : 0);
        double metres = dist(o.start, o.end);
        Map<String, Object> m = obj("order_no", o.no, "id", o.no, "status", o.status, "status_name", statusName,
                "tip_code", "10".equals(o.status) && o.car == null ? "99" : "", "queue_length", waiting,
                "city_id", o.city.get("id").getAsString(), "city_name", o.city.get("name").getAsString(),
                "booking_time", o.booked.format(TIME), "user_id", o.account.id, "booking_user_phone", o.account.phone,
                "start_station_id", o.start.get("id").getAsString(), "start_station_name", o.start.get("name").getAsString(),
                "start_station_lat", o.start.get("lat").getAsString(), "start_station_lng", o.start.get("lng").getAsString(),
                "end_station_id", o.end.get("id").getAsString(), "end_station_name", o.end.get("name").getAsString(),
                "end_station_lat", o.end.get("lat").getAsString(), "end_station_lng", o.end.get("lng").getAsString(),
                "passenger_num", String.valueOf(o.passengers), "distance", String.valueOf((int) metres),
                "duration", String.valueOf((int) (metres / 8.0)), "total_amount", o.price,
                "actual_pay_amount", o.paid ? o.price : 0, "customer_pay_amount", o.price, "is_pay", isPay,
                "h5_payment_url", req.baseUrl + "/mobile/dutaxi/price?order_no=" + o.no,
                "evaluate_score", o.evaluateScore, "evaluate_content", o.evaluateContent,
                "cancel_type", o.cancelType, "cancel_cause", o.cancelCause,
                "is_first_order", orders.stream().filter(x -> x.account == o.account).findFirst().orElse(null) == o ? 1 : 0);
        if (o.car != null) {
            m.put("car_plate", o.car.plate);
            m.put("car_model", o.car.model);
            m.put("car_color", "白色");
            m.put("car_lat", String.valueOf(o.carLat));
            m.put("car_lng", String.valueOf(o.carLng));
            m.put("car_angle", String.valueOf(o.carAngle));
        }
        return m;
    }

    private Map<String, Object> stationJson(JsonObject s, JsonObject city, double fromLat, double fromLng) {
        Map<String, Object> m = obj("id", s.get("id").getAsString(), "name", s.get("name").getAsString(),
                "address", s.get("address").getAsString(), "lat", s.get("lat").getAsString(), "lng", s.get("lng").getAsString(),
                "city_id", city.get("id").getAsString(), "city_name", city.get("name").getAsString());
        if (!Double.isNaN(fromLat) && !Double.isNaN(fromLng)) {
            m.put("km", String.format("%.1f", LocalBackend.distance(fromLat, fromLng,
                    s.get("lat").getAsDouble(), s.get("lng").getAsDouble()) / 1000.0));
        }
        return m;
    }

    private LocalBackend.Reply stations(LocalBackend.Req req, String exceptId, double lat, double lng) {
        // without a city id, the city is the one whose areas hold the point
        JsonObject city = req.p("city_id").isEmpty() ? backend.cityAt(lat, lng) : backend.city(req.p("city_id"));
        if (city == null) {
            return failReply(2001, "city not open");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : backend.list("stations")) {
            if (s.get("city_id").getAsString().equals(city.get("id").getAsString()) && !s.get("id").getAsString().equals(exceptId)
                    && (req.p("key_word").isEmpty() || s.get("name").getAsString().contains(req.p("key_word"))
                    || s.get("address").getAsString().contains(req.p("key_word")))) {
                found.add(s);
            }
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            found.sort(Comparator.comparingDouble(s -> LocalBackend.distance(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble())));
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject s : found) {
            out.add(stationJson(s, city, lat, lng));
        }
        return okReply(obj("stations", out));
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private List<Order> invoiceable(LocalBackend.Req req) {
        List<Order> out = new ArrayList<>();
        for (Order o : mine(req)) {
            if (o.paid && o.invoiceNo == null) {
                out.add(o);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    void register() {
        backend.on("POST", "operation/api/orders/start_stations/", false,
                req -> stations(req, "", req.d("origin_lat"), req.d("origin_lng")));
        backend.on("POST", "operation/api/orders/end_stations/", false,
                req -> stations(req, req.p("station_id"), req.d("station_point_lat"), req.d("station_point_lng")));
        backend.on("POST", "operation/api/orders/capacity_info/", false, req -> {
            JsonObject city = backend.city(req.p("city_name"));
            double lat = req.d("origin_lat");
            double lng = req.d("origin_lng");
            List<Object> cars = new ArrayList<>();
            if (city != null && !Double.isNaN(lat) && !Double.isNaN(lng)) {
                for (Car c : fleet) {
                    if (c.busyWith == null && c.cityId.equals(city.get("id").getAsString())
                            && LocalBackend.distance(lat, lng, c.lat, c.lng) <= 5000) {
                        cars.add(obj("car_plate", c.plate, "car_model", c.model, "bd_lat", String.valueOf(c.lat),
                                "bd_lng", String.valueOf(c.lng), "angle", "0", "carmodel_pic_map_url", ""));
                    }
                }
            }
            Map<String, Object> reply = LocalBackend.ok(null);
            reply.put("list", cars);
            return new LocalBackend.Reply(200, reply);
        });
        backend.on("POST", "operation/api/orders/station_match/", false, req -> {
            double sLat = req.d("start_lat");
            double sLng = req.d("start_lng");
            double eLat = req.d("end_lat");
            double eLng = req.d("end_lng");
            if (Double.isNaN(sLat) || Double.isNaN(sLng) || Double.isNaN(eLat) || Double.isNaN(eLng)) {
                return failReply(1002, "start and end coordinates are required");
            }
            int price = fare(LocalBackend.distance(sLat, sLng, eLat, eLng));
            return okReply(obj("total_price", price, "show_estimate", 1,
                    "price_url", req.baseUrl + "/mobile/dutaxi/estimate?price=" + price));
        });
        backend.on("POST", "operation/api/orders/order_submit/", true, req -> {
            JsonObject start = backend.station(req.p("start_station_id"));
            JsonObject end = backend.station(req.p("end_station_id"));
            if (start == null || end == null || start == end) {
                return failReply(3001, "请选择有效的上车点和下车点");
            }
            for (Order o : mine(req)) {
                if (active(o)) {
                    return failReply(3002, "您有进行中的订单");
                }
            }
            Order o = new Order();
            o.no = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%05d", seq.incrementAndGet());
            o.account = req.account;
            o.city = backend.city(start.get("city_id").getAsString());
            o.start = start;
            o.end = end;
            o.passengers = Math.max(1, req.i("passenger_num", 1));
            o.price = fare(dist(start, end));
            o.phone = req.p("booking_user_phone");
            orders.add(o);
            return okReply(obj("order_no", o.no, "is_jump", 0, "h5_sign", LocalBackend.sha256(o.no + req.account.id)));
        });
        backend.on("GET", "operation/api/orders/order_detail/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            advance(o);
            return okReply(detail(req, o));
        });
        backend.on("GET", "operation/api/orders/process_order/", true, req -> {
            for (Order o : mine(req)) {
                if (active(o)) {
                    return okReply(detail(req, o));
                }
            }
            return okReply(null);
        });
        backend.on("GET", "operation/api/orders/order_list/", true, req -> {
            List<Order> all = mine(req);
            int size = Math.max(1, req.i("size", 10));
            int from = (Math.max(1, req.i("pn", 1)) - 1) * size;
            List<Object> items = new ArrayList<>();
            for (int k = from; k < Math.min(all.size(), from + size); k++) {
                items.add(detail(req, all.get(k)));
            }
            return okReply(obj("total", all.size(), "items", items));
        });
        backend.on("POST", "operation/api/orders/cancel_order/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            if (!req.p("cancel_type").isEmpty() && !validReason(req.p("cancel_type"), req.p("cancel_msg"))) {
                return failReply(3004, "未知的取消原因");
            }
            if (!CANCELLED.equals(o.status)) {
                if (DISPATCH.indexOf(o.status) < 0 || DISPATCH.indexOf(o.status) >= DISPATCH.indexOf("30")) {
                    return failReply(3005, "行程已开始，无法取消");
                }
                release(o);
                o.status = CANCELLED;
            }
            if (!req.p("cancel_type").isEmpty()) {
                o.cancelType = req.p("cancel_type");
                o.cancelCause = req.p("cancel_msg");
            }
            return okReply(null);
        });
        backend.on("POST", "operation/api/orders/order_appraisal/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            if (!"47".equals(o.status)) {
                return failReply(3006, "当前订单不可评价");
            }
            int score = req.i("evaluate_score", 0);
            if (score < 1 || score > 5) {
                return failReply(1002, "评分应为1到5");
            }
            o.evaluateScore = String.valueOf(score);
            o.evaluateContent = req.p("evaluate_content");
            o.status = FINISHED;
            return okReply(null);
        });
        backend.on("POST", "operation/api/orders/qrcode_verify/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            if (!"25".equals(o.status) || o.car == null || !o.car.qrcode.equals(req.p("qrcode"))) {
                return failReply(3007, "二维码与车辆不符");
            }
            o.status = "30";
            return okReply(null);
        });
        backend.on("GET", "operation/api/orders/order_peer_change/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null || !active(o) || DISPATCH.indexOf(o.status) >= DISPATCH.indexOf("30")) {
                return failReply(3008, "当前订单不可加乘");
            }
            if (o.passengers + req.i("user_num", 1) > MAX_PASSENGERS) {
                return failReply(3009, "乘车人数已满");
            }
            o.passengers += req.i("user_num", 1);
            return okReply(obj("url", req.baseUrl + "/mobile/dutaxi/perfect?order_no=" + o.no));
        });
        backend.on("POST", "operation/api/orders/order_peer_delete/", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null || !active(o) || o.passengers <= 1) {
                return failReply(3008, "当前订单没有同行人");
            }
            o.passengers--;
            return okReply(null);
        });
        LocalBackend.Handler pay = req -> {
            String no = req.p("orderId").isEmpty() ? req.p("order_no") : req.p("orderId");
            Order o = find(req, no);
            if (o == null || !"46".equals(o.status) || o.paid) {
                return failReply(3010, "没有待支付的订单");
            }
            // paying is the pay SDK's work (its stand-ins answer unpaid): the order stays unpaid here
            return okReply(obj("orderInfoUrl", req.baseUrl + "/mobile/pay/cashier?order_no=" + o.no,
                    "tpOrderId", "P" + LocalBackend.sha256(o.no).substring(0, 16)));
        };
        backend.on("POST", "operation/api/app/order/pay", true, pay);
        backend.on("POST", "operation/api/orders/payment/payment_query/", true, req -> {
            Order o = find(req, req.p("order_no"));
            return o != null && o.paid ? okReply(obj("order_no", o.no)) : failReply(3011, "未支付");
        });
        backend.on("GET", "operation/api/app/user/get_unpaid_orders", true, req -> {
            for (Order o : mine(req)) {
                if ("46".equals(o.status) && !o.paid) {
                    return okReply(obj("order_no", o.no));
                }
            }
            return okReply(obj("order_no", ""));
        });
        backend.on("GET", "operation/api/orders/payment/invoiced_orders/", true, req -> {
            List<Order> all = invoiceable(req);
            int size = Math.max(1, req.i("size", 20));
            int from = (Math.max(1, req.i("pn", 1)) - 1) * size;
            List<Object> list = new ArrayList<>();
            String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            for (int k = from; k < Math.min(all.size(), from + size); k++) {
                Order o = all.get(k);
                list.add(obj("id", o.no, "price", o.price,
                        "time_idx", o.booked.format(DateTimeFormatter.ofPattern("yyyy年MM月")),
                        "year", o.booked.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                        "hour", o.booked.format(DateTimeFormatter.ofPattern("HH:mm")),
                        "week", weeks[o.booked.getDayOfWeek().getValue() - 1],
                        "start_addr", o.start.get("name").getAsString(), "end_addr", o.end.get("name").getAsString()));
            }
            return okReply(obj("list", list, "total", all.size()));
        });
        backend.on("GET", "operation/api/orders/payment/order_statistics/", true, req -> {
            int sum = 0;
            List<Order> all = invoiceable(req);
            for (Order o : all) {
                sum += o.price;
            }
            return okReply(obj("total_price", sum, "num", all.size()));
        });
        backend.on("POST", "operation/api/orders/payment/write_invoice/", true, req -> {
            List<Order> chosen = new ArrayList<>();
            List<Order> eligible = invoiceable(req);
            if ("all".equals(req.p("write_type"))) {
                chosen.addAll(eligible);
            } else {
                Set<String> ids = new HashSet<>();
                for (JsonElement e : JsonParser.parseString(req.p("order_list").isEmpty() ? "[]" : req.p("order_list")).getAsJsonArray()) {
                    ids.add(e.getAsString());
                }
                for (Order o : eligible) {
                    if (ids.remove(o.no)) {
                        chosen.add(o);
                    }
                }
                if (!ids.isEmpty()) {
                    return failReply(3012, "订单不可开票: " + ids);
                }
            }
            if (chosen.isEmpty()) {
                return failReply(3013, "没有可开票的订单");
            }
            String invoiceNo = "INV" + LocalBackend.sha256(req.account.id + chosen.get(0).no + System.nanoTime()).substring(0, 12);
            for (Order o : chosen) {
                o.invoiceNo = invoiceNo;
            }
            return okReply(obj("invoice_no", invoiceNo));
        });
        // The same orders, in the shape of the bus order screens.
        backend.on("GET", "operation/api/app/user/order_list", true, req -> {
            List<Order> all = mine(req);
            int size = Math.max(1, req.i("size", 10));
            int from = (Math.max(1, req.i("pn", 1)) - 1) * size;
            List<Object> items = new ArrayList<>();
            for (int k = from; k < Math.min(all.size(), from + size); k++) {
                Order o = all.get(k);
                items.add(obj("order_no", o.no, "route_name", o.city.get("name").getAsString() + " " + o.start.get("name").getAsString(),
                        "start_station_name", o.start.get("name").getAsString(), "end_station_name", o.end.get("name").getAsString(),
                        "plan_riding_time", o.booked.format(TIME), "status", busStatus(o)));
            }
            return okReply(obj("size", all.size(), "items", items));
        });
        backend.on("GET", "operation/api/app/user/order_info", true, req -> {
            Order o = find(req, req.p("order_no"));
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            int payStatus = CANCELLED.equals(o.status) ? -1 : o.paid ? 2 : "46".equals(o.status) ? 1 : 0;
            return okReply(obj("order_no", o.no, "route_id", "", "route_name", o.city.get("name").getAsString(),
                    "start_station_name", o.start.get("name").getAsString(), "end_station_name", o.end.get("name").getAsString(),
                    "plan_riding_time", o.booked.format(TIME), "status", busStatus(o), "is_pay", paysInCity(o) ? 1 : 0,
                    "pay_status", payStatus, "pay_money", yuan(o.price),
                    "evaluate_score", o.evaluateScore.isEmpty() ? 0 : Integer.parseInt(o.evaluateScore),
                    "evaluate_content", o.evaluateContent,
                    "show_station_list", List.of(
                            obj("station_name", o.start.get("name").getAsString(), "bd_lat", o.start.get("lat").getAsDouble(), "bd_lng", o.start.get("lng").getAsDouble()),
                            obj("station_name", o.end.get("name").getAsString(), "bd_lat", o.end.get("lat").getAsDouble(), "bd_lng", o.end.get("lng").getAsDouble()))));
        });
        backend.on("POST", "operation/api/app/user/add_comment", true, req -> {
            Order o = find(req, req.p("order_no"));
            int star = req.i("star", 0);
            if (o == null) {
                return failReply(3003, "订单不存在");
            }
            if (!"47".equals(o.status) && !FINISHED.equals(o.status)) {
                return failReply(3006, "当前订单不可评价");
            }
            if (star < 1 || star > 5) {
                return failReply(1002, "评分应为1到5");
            }
            o.evaluateScore = String.valueOf(star);
            o.evaluateContent = req.p("proposal");
            o.status = FINISHED;
            return okReply(null);
        });
    }

    private static int busStatus(Order o) {
        return "47".equals(o.status) || FINISHED.equals(o.status) ? 1 : CANCELLED.equals(o.status) ? 2 : 0;
    }

    private boolean validReason(String title, String item) {
        for (JsonObject r : backend.list("cancel_reasons")) {
            if (r.get("title").getAsString().equals(title)) {
                JsonArray items = r.getAsJsonArray("item");
                for (JsonElement e : items) {
                    if (e.getAsString().equals(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
