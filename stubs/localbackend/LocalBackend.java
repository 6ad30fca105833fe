// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the endpoints the
// taxi and ogo network stacks call (RestService, HttpRepository), in the JSON shape of the app's
// response classes (code 0 = success, msg, data), computed from the request, the data file
// (BackendData) and its own in-memory state. H5 pages are not served; the app package of the
// version record is (empty: its md5 there is that of no bytes).
// Start: LocalBackend.start(port) (0 = any free port), then pointAppAt(getBaseUrl()); or run
// main(port) from the command line.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalBackend {

    /** Answer of a handler: HTTP status and JSON body. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One parsed request: query and form fields merged, JSON body, and the caller's account. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        /** Parts of a multipart body, by name. */
        final Map<String, byte[]> parts = new HashMap<>();
        Account account;
        String baseUrl;

        String p(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.has(key) && !json.get(key).isJsonNull()) {
                v = json.get(key).getAsString();
            }
            return v == null ? "" : v;
        }

        int i(String key, int dflt) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /** A user: created at the first login with a passport session, found again by it. */
    static final class Account {
        final String id;
        final String bduss;
        String phone;
        String name;
        String idNum;
        boolean information;
        int faceStatus;
        double lastLat;
        double lastLng;
        String lastCity;
        /** Log files the app uploaded (HmiLog.manualUpload), by file name. */
        final Map<String, byte[]> logs = new ConcurrentHashMap<>();

        Account(String id, String bduss, String phone) {
            this.id = id;
            this.bduss = bduss;
            this.phone = phone;
        }
    }

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final JsonObject data;
    private final Map<String, Account> accountsByBduss = new ConcurrentHashMap<>();
    final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final java.util.Set<String> open = new java.util.HashSet<>();
    final OrderDesk orders;
    final BusLines bus;
    private HttpServer server;

    private LocalBackend() {
        data = JsonParser.parseString(BackendData.JSON).getAsJsonObject();
        orders = new OrderDesk(this);
        bus = new BusLines(this);
        registerAccounts();
        registerCatalog();
        orders.register();
        bus.register();
    }

    /** Starts the server on 127.0.0.1 at the given port; 0 picks any free port. */
    public static LocalBackend start(int port) throws IOException {
        LocalBackend backend = new LocalBackend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newFixedThreadPool(4));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:40123. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Stores the base URL into the settings both network stacks read: sp_key_url, sp_key_op_url
     * and sp_key_h5_url (the taxi NetManager's keys, which the ogo NetManager's release
     * environment reads too). A stack reads them when it builds its service. sp_key_log_url is
     * where HmiLog uploads the log files.
     */
    public static void pointAppAt(String baseUrl) {
        com.blankj.utilcode.util.SPUtils sp = com.blankj.utilcode.util.SPUtils.getInstance();
        sp.put("sp_key_url", baseUrl, true);
        sp.put("sp_key_op_url", baseUrl, true);
        sp.put("sp_key_h5_url", baseUrl + "/mobile/", true);
        sp.put("sp_key_log_url", baseUrl + "/hmilog/upload", true);
    }

    /** Runs the server until killed: java ... localbackend.LocalBackend [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        LocalBackend backend = start(port);
        System.out.println("local backend listening on " + backend.getBaseUrl());
    }

    // ---------------------------------------------------------------- plumbing

    void on(String method, String path, boolean needsLogin, Handler handler) {
        String key = method + " " + norm(path);
        routes.put(key, handler);
        if (!needsLogin) {
            open.add(key);
        }
    }

    private static String norm(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = norm(ex.getRequestURI().getPath());
            req.baseUrl = getBaseUrl();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                req.json = JsonParser.parseString(text).getAsJsonObject();
            } else if (contentType.startsWith("multipart/")) {
                parseMultipart(contentType, body, req.parts);
            } else {
                parseForm(text, req.params);
            }
            String key = req.method + " " + req.path;
            Handler handler = routes.get(key);
            if (handler == null) {
                reply = new Reply(404, fail(404, "no such endpoint: " + key));
            } else {
                req.account = accountsByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
                if (req.account == null && !open.contains(key)) {
                    reply = new Reply(401, fail(401, "login required"));
                } else {
                    reply = handler.handle(req);
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, fail(500, String.valueOf(e)));
        }
        boolean raw = reply.body instanceof byte[];
        byte[] out = raw ? (byte[]) reply.body : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, byte[]> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head >= 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                into.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    static Map<String, Object> ok(Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "ok");
        m.put("data", payload);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    static Reply okReply(Object payload) {
        return new Reply(200, ok(payload));
    }

    static Reply failReply(int code, String msg) {
        return new Reply(200, fail(code, msg));
    }

    /** Builds a JSON object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- geometry and data look-ups

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static boolean inPolygon(double lat, double lng, JsonArray bounds) {
        boolean inside = false;
        for (int i = 0, j = bounds.size() - 1; i < bounds.size(); j = i++) {
            double xi = bounds.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = bounds.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = bounds.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = bounds.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    static String shortCity(String name) {
        return name == null ? "" : name.replace("市", "").trim();
    }

    /** City by id, or by name with or without the trailing 市. */
    JsonObject city(String idOrName) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(idOrName)
                    || (!shortCity(idOrName).isEmpty() && shortCity(c.get("name").getAsString()).equals(shortCity(idOrName)))) {
                return c;
            }
        }
        return null;
    }

    /** The city one of whose areas holds the point, or null. */
    JsonObject cityAt(double lat, double lng) {
        for (JsonObject c : list("cities")) {
            for (JsonElement a : c.getAsJsonArray("areas")) {
                if (inPolygon(lat, lng, a.getAsJsonObject().getAsJsonArray("bounds"))) {
                    return c;
                }
            }
        }
        return null;
    }

    JsonObject station(String id) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    String url(Req req, String path) {
        return path.startsWith("http") ? path : req.baseUrl + path;
    }

    // ---------------------------------------------------------------- accounts

    /**
     * Finds or creates the account of a passport session and issues it a fresh token. The session's
     * bduss reads "bduss.&lt;phone&gt;.&lt;uid&gt;" (PassportSDK): the account's phone is that one, masked; a
     * bduss without a phone gives an account without one.
     */
    private Map<String, Object> login(String bduss) {
        Account account = accountsByBduss.computeIfAbsent(bduss, b -> {
            int n = accountsByBduss.size() + 1;
            Matcher session = Pattern.compile("bduss\\.(\\d+)\\.[0-9a-f]+").matcher(b);
            return new Account("U" + (10000 + n), b,
                    session.matches() ? session.group(1).replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2") : "");
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.values().removeIf(a -> a == account);
        accountsByToken.put(token, account);
        return obj("token", token, "status", 0, "is_information", account.information ? 1 : 0,
                "secret_mobil", account.phone, "old_data_status", 0);
    }

    private Reply loginReply(Req req) {
        String bduss = req.p("bduss");
        if (bduss.isEmpty()) {
            return failReply(1001, "bduss missing");
        }
        return okReply(login(bduss));
    }

    private void registerAccounts() {
        on("POST", "operation/api/users/auth/passport_login/", false, this::loginReply);
        on("POST", "operation/api/app/v1/passport/login", false, this::loginReply);
        on("GET", "operation/api/users/basic/check_user_info", true, req -> okReply(obj(
                "mobile", req.account.phone != null && !req.account.phone.isEmpty() ? 1 : 0,
                "id_no", req.account.idNum != null && !req.account.idNum.isEmpty() ? 1 : 0)));
        on("POST", "operation/api/orders/sync_old_data/", true, req -> okReply(null));
        on("POST", "operation/api/users/basic/user_information/", true, req -> {
            // an empty mobile keeps the account's phone (the screen hides the field when it is known)
            if (req.p("name").isEmpty() || req.p("id_num").isEmpty() || (req.p("mobile").isEmpty() && req.account.phone.isEmpty())) {
                return failReply(1002, "name, id number and mobile are required");
            }
            req.account.name = req.p("name");
            req.account.idNum = req.p("id_num");
            req.account.phone = req.p("mobile").isEmpty() ? req.account.phone : req.p("mobile");
            req.account.information = true;
            return okReply(obj("permission_type", "1"));
        });
        on("POST", "operation/api/users/basic/other_user_verify/", true, req ->
                req.p("peer_name").isEmpty() || req.p("peer_id_num").isEmpty()
                        ? failReply(1002, "peer name and id number are required") : okReply(null));
        on("POST", "operation/api/users/info/report", true, req -> {
            req.account.lastCity = req.p("city_name");
            req.account.lastLat = req.d("lat");
            req.account.lastLng = req.d("lng");
            return okReply(null);
        });
        on("GET", "operation/api/users/minapp/user_face", true, req -> okReply(obj("status", req.account.faceStatus)));
        Handler enrolFace = req -> {
            if (req.parts.get("file") == null || req.parts.get("file").length == 0) {
                return failReply(1002, "face image is required");
            }
            req.account.faceStatus = 1;
            return okReply(null);
        };
        on("POST", "operation/api/users/minapp/user_face", true, enrolFace);
        on("POST", "operation/api/app/v1/user_face", true, enrolFace);
        on("POST", "operation/api/users/minapp/user_face_delete/", true, req -> {
            if (req.account.faceStatus == 0) {
                return failReply(100, "no face enrolled");
            }
            req.account.faceStatus = 0;
            return okReply(null);
        });
        on("POST", "operation/api/users/minapp/user_sign/", true, req ->
                okReply(obj("key", req.account.id, "sign", sha256(req.account.id + ":" + req.account.bduss))));
        on("POST", "hmilog/upload", true, req -> {
            if (req.parts.isEmpty()) {
                return failReply(1002, "no log file");
            }
            req.account.logs.putAll(req.parts);
            return okReply(null);
        });
    }

    // ---------------------------------------------------------------- catalog (cities, areas, content)

    /** A city's centre as the open-city classes read it: longitude and latitude as strings. */
    private static List<String> centre(JsonObject c) {
        return List.of(c.getAsJsonArray("center").get(0).getAsString(), c.getAsJsonArray("center").get(1).getAsString());
    }

    private Map<String, Object> openCity(Req req, JsonObject c) {
        return obj("id", c.get("id").getAsString(), "name", c.get("name").getAsString(),
                "city_center_point", centre(c),
                "city_url", url(req, "/mobile/city/" + c.get("id").getAsString()),
                "pay_status", c.get("pay_status").getAsInt(), "operating_time", c.get("operating_time"));
    }

    private Map<String, Object> backendCity(JsonObject c) {
        JsonObject conf = c.getAsJsonObject("conf");
        return obj("city_id", c.get("id").getAsString(), "city_name", c.get("name").getAsString(),
                "city_point", c.getAsJsonArray("center"), "city_center_point", centre(c),
                "city_conf", obj("robotaxi", obj("open", conf.get("robotaxi").getAsInt()),
                        "robobus", obj("open", conf.get("robobus").getAsInt()),
                        "minibus", obj("open", conf.get("minibus").getAsInt())));
    }

    private void registerCatalog() {
        on("GET", "operation/api/orders/open_city/", false, req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : list("cities")) {
                out.add(openCity(req, c));
            }
            return okReply(out);
        });
        on("GET", "operation/api/backend/city/city/", false, req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : list("cities")) {
                if (req.p("city_name").isEmpty() || shortCity(c.get("name").getAsString()).equals(shortCity(req.p("city_name")))) {
                    out.add(backendCity(c));
                }
            }
            return okReply(out);
        });
        on("GET", "operation/api/appconfig/city_car_conf/", false, req -> {
            JsonObject c = city(req.p("city_id").isEmpty() ? req.p("city") : req.p("city_id"));
            return c == null ? failReply(2001, "city not open") : okReply(backendCity(c).get("city_conf"));
        });
        on("GET", "operation/api/orders/available_areas/", false, req -> {
            // with neither city id nor name, the city is the one whose areas hold the point
            JsonObject c = req.p("city_id").isEmpty() && req.p("city_name").isEmpty() ? cityAt(req.d("point_lat"), req.d("point_lng"))
                    : city(req.p("city_id").isEmpty() ? req.p("city_name") : req.p("city_id"));
            if (c == null) {
                return failReply(2001, "city not open");
            }
            List<Object> areas = new ArrayList<>();
            boolean in = false;
            for (JsonElement e : c.getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                List<List<String>> bounds = new ArrayList<>();
                for (JsonElement p : a.getAsJsonArray("bounds")) {
                    bounds.add(List.of(p.getAsJsonArray().get(0).getAsString(), p.getAsJsonArray().get(1).getAsString()));
                }
                areas.add(obj("name", a.get("name").getAsString(), "bounds", bounds));
                double lat = req.d("point_lat");
                double lng = req.d("point_lng");
                in |= !Double.isNaN(lat) && !Double.isNaN(lng) && inPolygon(lat, lng, a.getAsJsonArray("bounds"));
            }
            return okReply(obj("areas", areas, "in_area", in ? 1 : 0));
        });
        on("GET", "operation/api/announce/announce/effect_announce/", false, req -> {
            String today = java.time.LocalDate.now().toString();
            for (JsonObject a : list("announcements")) {
                if (shortCity(a.get("city").getAsString()).equals(shortCity(req.p("city_name")))
                        && a.get("from").getAsString().compareTo(today) <= 0 && a.get("to").getAsString().compareTo(today) >= 0) {
                    return okReply(obj("content", a.get("content").getAsString(), "state", a.get("state").getAsInt()));
                }
            }
            return okReply(null);
        });
        on("GET", "operation/api/announce/screen/image_manage/", false, req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : list("operations")) {
                if (shortCity(o.get("city").getAsString()).equals(shortCity(req.p("city_name")))) {
                    out.add(obj("name", o.get("name").getAsString(), "time", o.get("time").getAsString(),
                            "desc", o.get("desc").getAsString(), "img_url", url(req, o.get("img_url").getAsString()),
                            "url", url(req, o.get("url").getAsString())));
                }
            }
            return okReply(out);
        });
        on("GET", "operation/api/announce/app/homepage/", false, req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject s : list("homepage")) {
                if (shortCity(s.get("city").getAsString()).equals(shortCity(req.p("city_name")))) {
                    List<Object> entries = new ArrayList<>();
                    for (JsonElement e : s.getAsJsonArray("data")) {
                        JsonObject d = e.getAsJsonObject();
                        entries.add(obj("img", url(req, d.get("img").getAsString()), "title", d.get("title").getAsString(),
                                "description", d.get("description").getAsString(),
                                "url_content", url(req, d.get("url_content").getAsString())));
                    }
                    out.add(obj("type", s.get("type").getAsString(), "data", entries));
                }
            }
            return okReply(out);
        });
        on("GET", "operation/api/orders/cancel_causes/", false, req -> okReply(data.getAsJsonArray("cancel_reasons")));
        on("GET", "operation/api/orders/app_version_download/", false, req -> {
            JsonObject v = data.getAsJsonObject("version");
            if (!v.get("platform").getAsString().equals(req.p("platform"))) {
                return failReply(2002, "unknown platform");
            }
            return okReply(obj("version_code", v.get("version_code").getAsInt(), "url", url(req, v.get("url").getAsString()),
                    "size", v.get("size").getAsLong(), "size_text", v.get("size_text").getAsString(),
                    "md5", v.get("md5").getAsString(), "content", v.get("content").getAsString(), "force", v.get("force").getAsInt()));
        });
        on("GET", data.getAsJsonObject("version").get("url").getAsString(), false, req -> new Reply(200, new byte[0]));
    }
}
