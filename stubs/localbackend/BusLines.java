// Stand-in for the app's backend: the bus side of the local backend replacement. Bus routes come
// from the data file; each route runs tasks (departures) from its first to its last time, and a
// task's bus reaches its n-th station n * min_per_station minutes after departure. Answers the
// closest station, route detail, station ETA, timetables, travel plans and the user's reminders.
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static localbackend.LocalBackend.failReply;
import static localbackend.LocalBackend.obj;
import static localbackend.LocalBackend.okReply;

final class BusLines {

    private static final double NEAR_METRES = 2000;

    /** The user's reminders on one task: boarding and alighting station ids (null = none). */
    static final class Remind {
        String on;
        String off;
    }

    private final LocalBackend backend;
    private final Map<String, Remind> reminds = new ConcurrentHashMap<>();

    BusLines(LocalBackend backend) {
        this.backend = backend;
    }

    // ---------------------------------------------------------------- timetable arithmetic

    private static int minuteOf(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Minute of the day now; the system property localbackend.time ("HH:mm") fixes it, so a run does not depend on its hour. */
    private static double nowMinute() {
        String fixed = System.getProperty("localbackend.time");
        if (fixed != null) {
            return minuteOf(fixed);
        }
        LocalTime t = LocalTime.now();
        return t.getHour() * 60 + t.getMinute() + t.getSecond() / 60.0;
    }

    private static long epochOfMinute(double minute) {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + (long) (minute * 60);
    }

    private static String hhmm(double minute) {
        int m = (int) Math.round(minute);
        return String.format("%02d:%02d", m / 60 % 24, m % 60);
    }

    private List<JsonObject> routes(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : backend.list("bus_routes")) {
            if (cityId == null || r.get("city_id").getAsString().equals(cityId)) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject route(String id) {
        for (JsonObject r : routes(null)) {
            if (r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> stops(JsonObject route) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : route.getAsJsonArray("stations")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int perStop(JsonObject route) {
        return route.get("min_per_station").getAsInt();
    }

    /** Departure minutes of the day of every task of a route. */
    private static List<Integer> departures(JsonObject route) {
        List<Integer> out = new ArrayList<>();
        for (int m = minuteOf(route.get("first").getAsString()); m <= minuteOf(route.get("last").getAsString());
             m += route.get("interval_min").getAsInt()) {
            out.add(m);
        }
        return out;
    }

    private static int taskId(JsonObject route, int departure) {
        return route.get("no").getAsInt() * 10000 + departure;
    }

    /** Route and departure minute of a task id, or null. */
    private Object[] task(int taskId) {
        for (JsonObject r : routes(null)) {
            int dep = taskId - r.get("no").getAsInt() * 10000;
            if (dep >= 0 && dep < 10000 && departures(r).contains(dep)) {
                return new Object[]{r, dep};
            }
        }
        return null;
    }

    private static int index(JsonObject route, String stationId) {
        List<JsonObject> s = stops(route);
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i).get("id").getAsString().equals(stationId)) {
                return i;
            }
        }
        return -1;
    }

    /** Position (stations travelled, fractional) of a task's bus now, clamped to the route. */
    private static double progress(JsonObject route, int departure) {
        double p = (nowMinute() - departure) / perStop(route);
        return Math.max(0, Math.min(stops(route).size() - 1, p));
    }

    private static Map<String, Object> busPosition(JsonObject route, int departure) {
        List<JsonObject> s = stops(route);
        double p = progress(route, departure);
        int i = (int) Math.floor(p);
        JsonObject a = s.get(i);
        JsonObject b = s.get(Math.min(i + 1, s.size() - 1));
        double f = p - i;
        double lat = a.get("lat").getAsDouble() + (b.get("lat").getAsDouble() - a.get("lat").getAsDouble()) * f;
        double lng = a.get("lng").getAsDouble() + (b.get("lng").getAsDouble() - a.get("lng").getAsDouble()) * f;
        int angle = (int) Math.toDegrees(Math.atan2(b.get("lng").getAsDouble() - a.get("lng").getAsDouble(),
                b.get("lat").getAsDouble() - a.get("lat").getAsDouble()));
        return obj("bd_lng", lng, "bd_lat", lat, "angle", angle);
    }

    /** The first task whose bus has not yet passed the station, or -1 when none runs today. */
    private static int nextDeparture(JsonObject route, int stationIndex) {
        for (int d : departures(route)) {
            if (d + stationIndex * perStop(route) >= nowMinute()) {
                return d;
            }
        }
        return -1;
    }

    private static List<Object> stopList(JsonObject route) {
        List<Object> out = new ArrayList<>();
        int order = 1;
        for (JsonObject s : stops(route)) {
            out.add(obj("station_id", s.get("id").getAsString(), "station_name", s.get("name").getAsString(),
                    "station_order", order++, "bd_lng", s.get("lng").getAsDouble(), "bd_lat", s.get("lat").getAsDouble()));
        }
        return out;
    }

    private static List<Object> polyline(JsonObject route) {
        List<Object> out = new ArrayList<>();
        for (JsonObject s : stops(route)) {
            out.add(obj("bd_lng", s.get("lng").getAsDouble(), "bd_lat", s.get("lat").getAsDouble()));
        }
        return out;
    }

    private Remind remind(LocalBackend.Req req, int taskId) {
        return reminds.computeIfAbsent(req.account.id + "/" + taskId, k -> new Remind());
    }

    // ---------------------------------------------------------------- endpoints

    void register() {
        backend.on("GET", "operation/api/app/closest/station", false, req -> {
            JsonObject city = backend.city(req.p("city_id").isEmpty() ? req.p("city") : req.p("city_id"));
            double lat = req.d("origin_lat");
            double lng = req.d("origin_lng");
            if (city == null || Double.isNaN(lat) || Double.isNaN(lng)) {
                return failReply(2001, "city not open or no position");
            }
            JsonObject best = null;
            double bestDist = Double.MAX_VALUE;
            for (JsonObject r : routes(city.get("id").getAsString())) {
                for (JsonObject s : stops(r)) {
                    double d = LocalBackend.distance(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                    if (d < bestDist) {
                        bestDist = d;
                        best = s;
                    }
                }
            }
            if (best == null) {
                return okReply(null);
            }
            List<Object> serving = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (JsonObject r : routes(city.get("id").getAsString())) {
                List<JsonObject> s = stops(r);
                String endName = s.get(s.size() - 1).get("name").getAsString();
                int at = -1;
                for (int i = 0; i < s.size(); i++) {
                    if (s.get(i).get("name").getAsString().equals(best.get("name").getAsString())) {
                        at = i;
                    }
                }
                if (at < 0) {
                    others.add(obj("end_station_name", endName, "name", r.get("name").getAsString(), "route_id", r.get("id").getAsString(),
                            "route_bd09_list", polyline(r), "route_info", stopList(r)));
                    continue;
                }
                int dep = nextDeparture(r, at);
                serving.add(obj("end_station_name", endName, "name", r.get("name").getAsString(), "is_operation", dep >= 0,
                        "left_time", dep < 0 ? "" : String.valueOf((int) Math.ceil(dep + at * perStop(r) - nowMinute())),
                        "task_id", dep < 0 ? 0 : taskId(r, dep), "route_id", r.get("id").getAsString(),
                        "map_pic_url", "", "car_name", r.get("car_name").getAsString(),
                        "car_position", dep < 0 ? null : busPosition(r, dep),
                        "route_bd09_list", polyline(r), "route_info", stopList(r)));
            }
            return okReply(obj("name", best.get("name").getAsString(), "position_name", best.get("name").getAsString(),
                    "distance", String.valueOf((int) bestDist), "bd09_lng", best.get("lng").getAsString(),
                    "bd09_lat", best.get("lat").getAsString(), "station_id", best.get("id").getAsString(),
                    "route", serving, "other_route_list", others));
        });
        backend.on("GET", "operation/api/app/route/info", false, req -> {
            JsonObject r = route(req.p("route_id"));
            Object[] t = task(req.i("task_id", -1));
            if (r == null || t == null || t[0] != r) {
                return failReply(4001, "no such route task");
            }
            int dep = (Integer) t[1];
            Remind remind = req.account == null ? new Remind() : remind(req, req.i("task_id", -1));
            List<JsonObject> s = stops(r);
            double p = progress(r, dep);
            List<Object> info = new ArrayList<>();
            for (int i = 0; i < s.size(); i++) {
                String id = s.get(i).get("id").getAsString();
                info.add(obj("station_id", id, "station_name", s.get(i).get("name").getAsString(), "station_order", i + 1,
                        "is_closest", id.equals(req.p("station_id")) ? 1 : 0, "on_station", id.equals(remind.on),
                        "off_station", id.equals(remind.off), "bd_lng", s.get(i).get("lng").getAsDouble(),
                        "bd_lat", s.get(i).get("lat").getAsDouble(), "park", Math.abs(p - i) < 0.01));
            }
            double km = 0;
            for (int i = 1; i < s.size(); i++) {
                km += LocalBackend.distance(s.get(i - 1).get("lat").getAsDouble(), s.get(i - 1).get("lng").getAsDouble(),
                        s.get(i).get("lat").getAsDouble(), s.get(i).get("lng").getAsDouble()) / 1000.0;
            }
            return okReply(obj("start_name", s.get(0).get("name").getAsString(), "end_name", s.get(s.size() - 1).get("name").getAsString(),
                    "start_station_time", hhmm(dep), "end_station_time", hhmm(dep + (s.size() - 1) * perStop(r)),
                    "route_name", r.get("name").getAsString(), "car_name", r.get("car_name").getAsString(),
                    "car_position", busPosition(r, dep), "distance", String.format("%.1f", km), "map_pic_url", "", "order_pic_url", "",
                    "route_info", info, "route_bd09_list", polyline(r)));
        });
        backend.on("GET", "operation/api/app/station/schedule", false, req -> {
            JsonObject r = route(req.p("route_id"));
            Object[] t = task(req.i("task_id", -1));
            int at = r == null ? -1 : index(r, req.p("station_id"));
            if (t == null || t[0] != r || at < 0) {
                return failReply(4001, "no such route task or station");
            }
            int dep = (Integer) t[1];
            List<JsonObject> s = stops(r);
            double p = progress(r, dep);
            double leftStations = Math.max(0, at - p);
            JsonObject here = s.get(at);
            Map<String, Object> pos = busPosition(r, dep);
            double metres = LocalBackend.distance((Double) pos.get("bd_lat"), (Double) pos.get("bd_lng"),
                    here.get("lat").getAsDouble(), here.get("lng").getAsDouble());
            return okReply(obj("station_name", here.get("name").getAsString(), "carriage_status", 1,
                    "left_time", (int) Math.ceil(Math.max(0, dep + at * perStop(r) - nowMinute())),
                    "left_distance", (int) Math.round(metres / 1000.0), "left_station_num", (int) Math.ceil(leftStations)));
        });
        backend.on("GET", "operation/api/app/route/start_time_list", false, req -> {
            JsonObject r = route(req.p("route_id"));
            if (r == null) {
                return failReply(4001, "no such route");
            }
            List<Object> out = new ArrayList<>();
            for (int d : departures(r)) {
                out.add(obj("task_id", taskId(r, d), "start_timestamp", String.valueOf(epochOfMinute(d)), "start_time_str", hhmm(d)));
            }
            return okReply(out);
        });
        backend.on("GET", "operation/api/app/route/schedule", false, req -> {
            Object[] t = task(req.i("task_id", -1));
            if (t == null) {
                return failReply(4001, "no such task");
            }
            JsonObject r = (JsonObject) t[0];
            int dep = (Integer) t[1];
            List<JsonObject> s = stops(r);
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < s.size(); i++) {
                int m = dep + i * perStop(r);
                data.add(obj("station_id", s.get(i).get("id").getAsString(), "station_order", i + 1,
                        "station_name", s.get(i).get("name").getAsString(), "arrival_timestamp", (int) epochOfMinute(m),
                        "arrival_time_str", hhmm(m)));
            }
            return okReply(obj("start_station_name", s.get(0).get("name").getAsString(),
                    "end_station_name", s.get(s.size() - 1).get("name").getAsString(),
                    "total_time", String.valueOf((s.size() - 1) * perStop(r)), "route_data", data));
        });
        backend.on("GET", "operation/api/app/station/unreached_station", true, req -> {
            Object[] t = task(req.i("task_id", -1));
            if (t == null) {
                return failReply(4001, "no such task");
            }
            JsonObject r = (JsonObject) t[0];
            double p = progress(r, (Integer) t[1]);
            List<JsonObject> s = stops(r);
            List<Object> out = new ArrayList<>();
            for (int i = (int) Math.ceil(p); i < s.size(); i++) {
                out.add(obj("station_id", s.get(i).get("id").getAsString(), "station_name", s.get(i).get("name").getAsString(),
                        "station_order", String.valueOf(i + 1), "bd_lng", s.get(i).get("lng").getAsString(),
                        "bdLat", s.get(i).get("lat").getAsString()));
            }
            return okReply(out);
        });
        backend.on("GET", "operation/api/app/station/remind", true, req -> {
            Remind r = remind(req, req.i("task_id", -1));
            return okReply(obj("on_station", r.on != null, "off_station", r.off != null,
                    "on_station_id", r.on == null ? "" : r.on, "off_station_id", r.off == null ? "" : r.off));
        });
        backend.on("POST", "operation/api/app/station/remind", true, req -> {
            Object[] t = task(req.i("task_id", -1));
            if (t == null) {
                return failReply(4001, "no such task");
            }
            JsonObject route = (JsonObject) t[0];
            Remind r = remind(req, req.i("task_id", -1));
            boolean on = !req.p("on_station_id").isEmpty();
            String id = on ? req.p("on_station_id") : req.p("off_station_id");
            int at = index(route, id);
            if (at < 0) {
                return failReply(4002, "station is not on this route");
            }
            if (at < progress(route, (Integer) t[1])) {
                return failReply(4003, "the bus has passed this station");
            }
            int other = on ? (r.off == null ? Integer.MAX_VALUE : index(route, r.off)) : (r.on == null ? -1 : index(route, r.on));
            if (on ? at >= other : at <= other) {
                return failReply(4004, "alighting must come after boarding");
            }
            if (on) {
                r.on = id;
            } else {
                r.off = id;
            }
            return okReply(obj("station_id", id));
        });
        backend.on("DELETE", "operation/api/app/station/remind", true, req -> {
            Remind r = remind(req, req.i("task_id", -1));
            if (!req.p("on_station_id").isEmpty() && req.p("on_station_id").equals(r.on)) {
                r.on = null;
            } else if (!req.p("off_station_id").isEmpty() && req.p("off_station_id").equals(r.off)) {
                r.off = null;
            } else {
                return failReply(4005, "no such reminder");
            }
            return okReply(null);
        });
        backend.on("POST", "operation/api/app/travel_plan", false, req -> {
            JsonObject city = backend.city(req.p("city_id").isEmpty() ? req.p("city") : req.p("city_id"));
            double sLat = req.d("start_bd_lat");
            double sLng = req.d("start_bd_lng");
            double eLat = req.d("end_bd_lat");
            double eLng = req.d("end_bd_lng");
            if (city == null || Double.isNaN(sLat) || Double.isNaN(sLng)) {
                return failReply(2001, "city not open or no start");
            }
            List<Map<String, Object>> plans = new ArrayList<>();
            for (JsonObject r : routes(city.get("id").getAsString())) {
                int from = nearest(r, sLat, sLng);
                int to = Double.isNaN(eLat) || Double.isNaN(eLng) ? -1 : nearest(r, eLat, eLng);
                if (from < 0 || to <= from) {
                    continue;
                }
                int dep = nextDeparture(r, from);
                plans.add(obj("route_id", r.get("id").getAsString(), "type", "robobus",
                        "start_station_name", stops(r).get(from).get("name").getAsString(), "total_station", to - from,
                        "time", (to - from) * perStop(r) * 60,
                        "arrive_time", dep < 0 ? "" : String.valueOf(epochOfMinute(dep + from * perStop(r))),
                        "money", new java.math.BigDecimal(r.get("fare").getAsString())));
            }
            plans.sort((a, b) -> Integer.compare((Integer) a.get("time"), (Integer) b.get("time")));
            return okReply(plans);
        });
    }

    /** Index of the route's station nearest to a point within walking distance, or -1. */
    private static int nearest(JsonObject route, double lat, double lng) {
        int best = -1;
        double bestDist = NEAR_METRES;
        List<JsonObject> s = stops(route);
        for (int i = 0; i < s.size(); i++) {
            double d = LocalBackend.distance(lat, lng, s.get(i).get("lat").getAsDouble(), s.get(i).get("lng").getAsDouble());
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }
}
