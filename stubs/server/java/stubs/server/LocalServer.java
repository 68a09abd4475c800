/*
 * Stands in for the app's back end, which cannot be had: the configuration centre
 * (/control-center/configuration/app/V1), the app service (/foundation/v1.0/mobile/...), the update host and the
 * SMS host (the same paths at the root), the public-key host (/security/public.der) and the payment provider
 * (which always answers "unpaid"). One small HTTP server on 127.0.0.1 answers for all of them and names itself as
 * every host in the configuration it returns.
 *
 * Its state is seeded from a plain data file and kept in memory (see ServerState). Data file rule: the path in the
 * system property "stubs.data" if it is set, else stubs/server/data.json relative to the working directory; the key
 * store and certificate that the data file names are read from the data file's folder.
 *
 * Answers use the envelope {resultCode, message, data, accessory}; message comes from the data file's error-code
 * table. Start: LocalServer.start(port) (0 = any free port), or `java stubs.server.LocalServer [port]` (default 18080).
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.server.ServerState.ApiError;

public class LocalServer {

    private static final String APP_BASE = "foundation/v1.0/mobile/";
    private static final String JSON = "application/json;charset=UTF-8";
    private static final String[] HOST_KEYS = {"society-app-server", "society-websocket-server", "society-image-server",
            "static-resource-server", "static-app-server", "app-update-server", "sms-server", "file-server"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> AUTH_STATUS_NAMES = Map.of("-3", "照片不合格", "-2", "未认证",
            "-1", "认证未通过", "0", "审核中", "1", "认证通过");

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    /** An answer in the app's envelope; a null message is taken from the error-code table. */
    private record Env(int code, String message, Object data, Object accessory) {
    }

    /** An answer that is not wrapped (configuration, certificate, images, pages). */
    private record Raw(int status, String type, byte[] body, Map<String, String> headers) {
    }

    private static final class Req {
        final Map<String, String> query;
        final JsonNode body;
        final Headers headers;
        final String self;
        final Matcher matcher;

        Req(Map<String, String> query, JsonNode body, Headers headers, String self, Matcher matcher) {
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.self = self;
            this.matcher = matcher;
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String b(String key) {
            return ServerState.text(body, key);
        }

        String seg(int group) {
            return matcher.group(group);
        }

        String token() {
            return headers.getFirst("Authorization");
        }
    }

    private final ServerState state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    private LocalServer(int port) throws Exception {
        state = new ServerState(Path.of(System.getProperty("stubs.data", "stubs/server/data.json")));
        // 1. start: configuration, routes, error codes, version, public key
        get("control-center/configuration/app/V1", this::configuration);
        get("security/public\\.der", this::publicKey);
        get("public/api/configRoute", r -> ok(routeTable(r.self)));
        get("public/api/errorCodeMessages", this::errorCodes);
        get("public/api/app/([^/]+)/([^/]+)/([^/]+)", this::appVersion);
        get("public/api/sysGroup/search/(.+)", this::searchPlaces);
        get("api/sysGroup/getChildGroupListById", this::areas);
        // 2. account
        post("public/api/user/login_id_number", this::loginByIdNumber);
        post("public/api/user/login_phone_pwd", this::loginByPhonePassword);
        post("public/api/user/login_phone_number", this::loginByIdNumberAndCode);
        post("public/api/user/login_phone", this::loginByPhoneCode);
        post("public/api/system/message/requestVerificationCode", this::requestCode);
        post("public/api/user/userRegisterInfo", this::register);
        get("public/api/user/validationIdNumberAndPhone", this::matchIdNumberAndPhone);
        get("public/api/user/matchIdNumberAndPhone", this::matchIdNumberAndPhone);
        get("public/api/user/getPhoneNumberByIdNumber", this::phoneOfIdNumber);
        get("public/api/user/phoneBindNumber/([^/]+)", r -> ok(state.accountsByPhone(r.seg(1)).size()));
        get("public/api/user/forgetPwd/([^/]+)", this::forgetStatus);
        put("public/api/user/resetPwdByPhone", this::resetPassword);
        put("public/api/user/resetPwdByPhoneAndIdNumber", this::resetPassword);
        get("api/userRegisterInfo/getUserInfo", this::userInfo);
        post("api/user/bindUserDevice", this::bindDevice);
        get("api/user/isSetPwd", r -> ok(ServerState.password(state.userOf(r.token())) != null));
        put("api/user/setUserPwd", this::setPassword);
        put("api/user/modifyUserPwd", this::modifyPassword);
        get("api/user/realAuthStatus", r -> ok(state.userOf(r.token()).path("realAuthStatus").asInt()));
        get("api/user/isRealAuth", r -> ok(state.userOf(r.token()).path("realAuthStatus").asInt() == 1));
        get("api/user/whetherFullAuth", this::fullyAuthenticated);
        get("api/user/needResetUserName", r -> ok(state.userOf(r.token()).path("userName").asText().isBlank()));
        // 3. main screen
        get("api/sysNotification", this::notifications);
        get("public/api/sysMessage", this::systemMessages);
        get("public/api/configAppImages", this::banners);
        get("static/banner/(\\d+)\\.png", this::bannerImage);
        get("public/api/sysPolicyAndRegulations", this::laws);
        get("static/laws/(\\d+)\\.html", this::lawPage);
        get("public/api/configContacts", this::contacts);
        get("public/api/question/getSupportStaffPhoneNumber", this::servicePhone);
        get("api/question/getSupportStaffPhoneNumber", this::servicePhone);
        get("api/creditValue", r -> ok(state.userOf(r.token()).path("creditValue").asInt()));
        get("api/relatives/bindNumber", r -> ok(state.userOf(r.token()).path("relatives").size()));
        get("api/commonContact/bindNumber", r -> ok(state.userOf(r.token()).path("commonContacts").size()));
        get("api/auth/authCycle", this::authCycle);
        get("api/pay/getInsurance", this::insuranceList);
        get("api/pay/getInsuranceGradle/(\\d+)", this::gradesById);
        get("api/pay/getInsuranceGradle", this::gradesByType);
        get("api/pay/([^/]+)", this::payRecords);
        get("api/grant/getGrantSummary", this::grantSummary);
        get("api/grant/([^/]+)", this::grantRecords);
        get("api/getCxjmYanglaoUserInfo", r -> payStatus(r, "0"));
        get("api/getCxjmYiLiaoUserInfo", r -> payStatus(r, "2"));
        post("api/applyPay", this::applyPay);

        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "local-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
        server.start();
    }

    public static LocalServer start(int port) {
        try {
            return new LocalServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to the phone and not yet used (the stand-in's SMS "delivery"; also printed). */
    public String smsCode(String phone) {
        return state.pendingSmsCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[LocalServer] listening on " + s.baseUrl()
                + " ; configuration at " + s.baseUrl() + "/control-center/configuration/app/V1");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void get(String path, Handler h) {
        routes.add(new Route("GET", Pattern.compile(path), h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", Pattern.compile(path), h));
    }

    private void put(String path, Handler h) {
        routes.add(new Route("PUT", Pattern.compile(path), h));
    }

    private void dispatch(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith(APP_BASE)) path = path.substring(APP_BASE.length());
            Route route = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                Matcher m = candidate.pattern.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (candidate.method.equals(ex.getRequestMethod())) {
                        route = candidate;
                        matcher = m;
                        break;
                    }
                }
            }
            Object result;
            if (route == null) {
                int status = pathKnown ? 405 : 404;
                result = new Raw(status, "text/plain;charset=UTF-8", (status + " " + path).getBytes(StandardCharsets.UTF_8), Map.of());
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                try {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    JsonNode json = body.length == 0 ? state.mapper.createObjectNode() : state.mapper.readTree(body);
                    Req req = new Req(query(ex.getRequestURI().getRawQuery()), json, ex.getRequestHeaders(),
                            host == null ? baseUrl() : "http://" + host, matcher);
                    synchronized (state) {
                        result = route.handler.handle(req);
                    }
                } catch (ApiError e) {
                    result = new Env(e.code, null, null, null);
                } catch (com.fasterxml.jackson.core.JsonProcessingException | IllegalArgumentException e) {
                    result = new Env(400, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new Env(500, null, null, null);
                }
            }
            send(ex, result);
            System.out.println("[LocalServer] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                    + (result instanceof Env env ? "resultCode " + env.code : "HTTP " + ((Raw) result).status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(HttpExchange ex, Object result) throws Exception {
        Raw raw;
        if (result instanceof Env env) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("resultCode", env.code);
            body.put("message", env.message != null ? env.message : state.message(env.code));
            body.put("data", env.data);
            body.put("accessory", env.accessory);
            raw = new Raw(200, JSON, state.json(body), Map.of());
        } else {
            raw = (Raw) result;
        }
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (raw.type != null) ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean empty = raw.status == 304 || raw.body.length == 0;
        ex.sendResponseHeaders(raw.status, empty ? -1 : raw.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Env ok(Object data) {
        return new Env(0, "", data, null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static BigDecimal dec(JsonNode n, String field) {
        return n.path(field).isNumber() ? n.path(field).decimalValue() : BigDecimal.ZERO;
    }

    private static String required(String value) {
        if (value == null || value.isBlank()) throw new ApiError(400);
        return value.trim();
    }

    /** A row with no county applies everywhere; a request with no county sees every row. */
    private static boolean inPlace(JsonNode row, String county) {
        String rowCounty = ServerState.text(row, "county");
        return rowCounty == null || county == null || rowCounty.equals(county);
    }

    private static Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
        return new Raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // ---------------------------------------------------------------- 1. start

    private Object configuration(Req r) throws Exception {
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String key : HOST_KEYS) hosts.put(key, r.self);
        hosts.put("security-public-key-url", r.self + "/security/public.der");
        return new Raw(200, JSON, state.json(hosts), Map.of());
    }

    private Object publicKey(Req r) {
        Instant modified = Instant.ofEpochMilli(state.certificateModified);
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atZone(ZoneOffset.UTC));
        String since = r.headers.getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (!ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(modified)) {
                    return new Raw(304, null, new byte[0], Map.of("Last-Modified", lastModified));
                }
            } catch (RuntimeException ignored) {
                // an unreadable date asks for the whole file
            }
        }
        return new Raw(200, "application/x-x509-ca-cert", state.certificate, Map.of("Last-Modified", lastModified));
    }

    /** Every place x insurance type x operation type, each served by this server. Ids follow that order. */
    private List<Map<String, Object>> routeTable(String self) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonNode cfg = state.data.path("routes");
        long id = 1;
        for (JsonNode place : state.data.path("places")) {
            for (JsonNode insuranceType : cfg.path("insuranceTypes")) {
                for (JsonNode operationType : cfg.path("operationTypes")) {
                    list.add(obj("id", id++, "province", place.path("province").asText(), "city", place.path("city").asText(),
                            "county", place.path("county").asText(), "insuranceType", insuranceType.asText(),
                            "operationType", operationType.asText(), "routeUrl", self, "fileUrl", self + "/upload",
                            "needCheck", cfg.path("needCheck").asText(), "checkApiPath", cfg.path("checkApiPath").asText()));
                }
            }
        }
        return list;
    }

    private Object errorCodes(Req r) {
        long since = millis(r.q("lastModifyTime"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode e : state.rows("errorCodes")) {
            if (millis(e.path("lastModifyTime").asText()) > since) {
                list.add(obj("id", e.path("id").asLong(), "code", e.path("code").asInt(), "message", e.path("message").asText(),
                        "lastModifyTime", e.path("lastModifyTime").asText()));
            }
        }
        return ok(list);
    }

    /** Epoch milliseconds, or a yyyy-MM-dd HH:mm:ss time; anything else counts as the beginning of time. */
    private static long millis(String time) {
        if (time == null) return Long.MIN_VALUE;
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                return LocalDateTime.parse(time.trim(), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return Long.MIN_VALUE;
            }
        }
    }

    private Object appVersion(Req r) {
        JsonNode app = state.data.path("app");
        if (!app.path("appName").asText().equals(r.seg(1)) || !app.path("deviceType").asText().equalsIgnoreCase(r.seg(2))) {
            throw new ApiError(65601);
        }
        if (compareVersions(app.path("version").asText(), r.seg(3)) <= 0) throw new ApiError(65600);
        return ok(obj("version", app.path("version").asText(), "path", r.self + "/static/app/" + app.path("file").asText(),
                "specification", app.path("specification").asText(), "mandatory", app.path("mandatory").asText()));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(i < x.length ? x[i] : "0"), number(i < y.length ? y[i] : "0"));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Object searchPlaces(Req r) {
        String name = r.seg(1).trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode p : state.rows("places")) {
            if (p.path("province").asText().contains(name) || p.path("city").asText().contains(name)
                    || p.path("county").asText().contains(name)) {
                list.add(obj("province", p.path("province").asText(), "city", p.path("city").asText(), "county", p.path("county").asText()));
            }
        }
        return ok(list);
    }

    /** The place tree: provinces (ids 1..), their cities (101..), their counties (10001..); no id = provinces. */
    private Object areas(Req r) {
        Map<String, Long> ids = new LinkedHashMap<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonNode p : state.rows("places")) {
            String[] names = {p.path("province").asText(), p.path("city").asText(), p.path("county").asText()};
            String[] types = {"省", "市", "县"};
            long[] base = {0, 100, 10000};
            Long parent = null;
            String key = "";
            for (int level = 0; level < 3; level++) {
                key += "/" + names[level];
                Long id = ids.get(key);
                if (id == null) {
                    final int lvl = level;
                    id = base[level] + 1 + ids.keySet().stream().filter(k -> k.split("/").length == lvl + 2).count();
                    ids.put(key, id);
                    all.add(obj("id", id, "parentId", parent, "groupType", types[level], "groupName", names[level]));
                }
                parent = id;
            }
        }
        Long parentId = r.q("id") == null ? null : Long.valueOf(r.q("id"));
        all.removeIf(area -> !java.util.Objects.equals(area.get("parentId"), parentId));
        return ok(all);
    }

    // ---------------------------------------------------------------- 2. account

    private Env loggedIn(ObjectNode user, Req r) {
        if (r.b("deviceToken") != null) user.put("deviceToken", r.b("deviceToken"));
        return new Env(0, "", state.issueToken(user), state.accountsByPhone(user.path("phone").asText()).size());
    }

    private ObjectNode account(String idNumber) {
        ObjectNode user = state.byIdNumber(required(idNumber));
        if (!ServerState.isRegistered(user)) throw new ApiError(3100);
        return user;
    }

    private Object loginByIdNumber(Req r) {
        ObjectNode user = account(r.b("idNumber"));
        String password = ServerState.password(user);
        if (password == null) throw new ApiError(3107);
        if (!password.equals(state.decryptPassword(r.b("userPwd")))) throw new ApiError(3101);
        return loggedIn(user, r);
    }

    private Object loginByPhonePassword(Req r) {
        List<ObjectNode> accounts = state.accountsByPhone(required(r.b("phoneNumber")));
        if (accounts.isEmpty()) throw new ApiError(3100);
        String given = state.decryptPassword(r.b("userPwd"));
        boolean anyPassword = false;
        for (ObjectNode user : accounts) {
            String password = ServerState.password(user);
            anyPassword |= password != null;
            if (given.equals(password)) return loggedIn(user, r);
        }
        throw new ApiError(anyPassword ? 3101 : 3107);
    }

    private Object loginByIdNumberAndCode(Req r) {
        ObjectNode user = account(r.b("idNumber"));
        if (!user.path("phone").asText().equals(required(r.b("phoneNumber")))) throw new ApiError(3104);
        state.checkSmsCode(r.b("phoneNumber").trim(), r.b("checkCode"));
        return loggedIn(user, r);
    }

    private Object loginByPhoneCode(Req r) {
        List<ObjectNode> accounts = state.accountsByPhone(required(r.b("phoneNumber")));
        if (accounts.isEmpty()) throw new ApiError(3100);
        state.checkSmsCode(r.b("phoneNumber").trim(), r.b("checkCode"));
        return loggedIn(accounts.get(0), r);
    }

    private Object requestCode(Req r) {
        String mobile = required(r.b("mobile"));
        if (!mobile.matches("1\\d{10}")) throw new ApiError(3106);
        state.sendSmsCode(mobile);
        return new Env(0, "voice".equals(r.b("verificationPatten")) ? "语音验证码已发送" : "验证码已发送", null, null);
    }

    /**
     * Registers the ID number with the phone and (encrypted) password after the SMS code is checked. An insured person
     * on record keeps the phone on record; an already registered account with that phone gets its password set
     * again (the app sends "forgot password" by ID number through this call too).
     */
    private Object register(Req r) {
        String idNumber = required(r.b("idNumber"));
        String phone = required(r.b("phoneNumber"));
        if (!idNumber.matches("\\d{15}|\\d{17}[\\dXx]")) throw new ApiError(400);
        if (!phone.matches("1\\d{10}")) throw new ApiError(3106);
        ObjectNode user = state.byIdNumber(idNumber);
        if (user != null && !user.path("phone").asText().equals(phone)) throw new ApiError(3104);
        if (ServerState.isRegistered(user) && r.b("userPwd") == null) throw new ApiError(3103);
        String password = r.b("userPwd") == null ? null : state.decryptPassword(r.b("userPwd"));
        state.checkSmsCode(phone, r.b("checkCode"));
        if (user == null) user = state.addUser(idNumber, r.b("userName"), phone);
        user.put("registered", true);
        if (password != null) {
            state.revokeTokens(user);
            user.put("password", password);
        }
        return loggedIn(user, r);
    }

    /** data true when the phone is the one on record for the ID number (or nothing is on record). */
    private Object matchIdNumberAndPhone(Req r) {
        ObjectNode user = state.byIdNumber(required(r.q("idNumber")));
        String phone = required(r.q("phoneNumber"));
        if (user == null || user.path("phone").asText().equals(phone)) return ok(true);
        return new Env(0, "", false, "该身份证号登记的手机号为" + ServerState.mask(user.path("phone").asText(), 3, 4)
                + "，与输入的手机号不一致。");
    }

    private Object phoneOfIdNumber(Req r) {
        ObjectNode user = state.byIdNumber(required(r.q("idNumber")));
        if (user == null) throw new ApiError(3012);
        return ok(ServerState.mask(user.path("phone").asText(), 3, 4));
    }

    /**
     * How the "forgot password" screen opens for the account: 0 register (unknown ID number or phone), 1 reset by the
     * only account on the phone, 2 reset when several ID numbers share the phone, 3 reset by a registered ID number,
     * 4 anything else.
     */
    private Object forgetStatus(Req r) {
        String account = r.seg(1).trim();
        if (account.length() == 18 || account.length() == 15) {
            return ok(ServerState.isRegistered(state.byIdNumber(account)) ? 3 : 0);
        }
        if (account.matches("1\\d{10}")) {
            int n = state.accountsByPhone(account).size();
            return ok(n == 0 ? 0 : n == 1 ? 1 : 2);
        }
        return ok(4);
    }

    /** Sets the password of the accounts on the phone (or of the one ID number given) and logs the first in. */
    private Object resetPassword(Req r) {
        String phone = required(r.b("phoneNumber"));
        List<ObjectNode> accounts = state.accountsByPhone(phone);
        if (r.b("idNumber") != null) {
            ObjectNode user = account(r.b("idNumber"));
            if (!accounts.contains(user)) throw new ApiError(3104);
            accounts = List.of(user);
        }
        if (accounts.isEmpty()) throw new ApiError(3100);
        String password = state.decryptPassword(r.b("userPwd"));
        state.checkSmsCode(phone, r.b("checkCode"));
        for (ObjectNode user : accounts) {
            state.revokeTokens(user);
            user.put("password", password);
        }
        return new Env(0, "", state.issueToken(accounts.get(0)), accounts.size());
    }

    private Object userInfo(Req r) {
        ObjectNode user = state.userOf(r.token());
        String fresh = state.refreshIfOld(r.token());
        if (fresh != null) return new Env(131080, "", fresh, null);
        Set<String> types = new LinkedHashSet<>();
        for (JsonNode rec : recordsOf(user, "payRecords")) types.add(rec.path("insuranceType").asText());
        if (types.isEmpty()) types.add("0");
        List<Object> routeIds = new ArrayList<>();
        for (Map<String, Object> route : routeTable(r.self)) {
            if (route.get("county").equals(user.path("county").asText()) && "1".equals(route.get("operationType"))
                    && types.contains(route.get("insuranceType"))) {
                routeIds.add(route.get("id"));
            }
        }
        String idNumber = user.path("idNumber").asText();
        String phone = user.path("phone").asText();
        return ok(obj("userId", user.path("userId").asLong(), "userName", user.path("userName").asText(),
                "idNumber", idNumber, "idNumberEnc", ServerState.encode(idNumber), "userPhone", phone,
                "userPhoneEnc", ServerState.encode(phone), "routeId", routeIds,
                "cxjmUserLevel", user.path("cxjmUserLevel").asText(), "userDeviceBindStatus", user.path("userDeviceBindStatus").asText()));
    }

    private Object bindDevice(Req r) {
        ObjectNode user = state.userOf(r.token());
        user.put("deviceToken", r.b("deviceToken")).put("deviceType", r.b("deviceType")).put("userDeviceBindStatus", "1");
        return ok(null);
    }

    private Object setPassword(Req r) {
        ObjectNode user = state.userOf(r.token());
        user.put("password", state.decryptPassword(r.b("userPwd")));
        return ok(null);
    }

    /** Changes the password when the old one is right; every session of the user ends, so it logs in again. */
    private Object modifyPassword(Req r) {
        ObjectNode user = state.userOf(r.token());
        String old = state.decryptPassword(r.b("oldUserPwd"));
        String fresh = state.decryptPassword(r.b("newUserPwd"));
        if (!old.equals(ServerState.password(user))) throw new ApiError(3101);
        user.put("password", fresh);
        state.revokeTokens(user);
        return ok(null);
    }

    /** Real-name verified, and for a pension receiver also this cycle's entitlement check passed. */
    private Object fullyAuthenticated(Req r) {
        ObjectNode user = state.userOf(r.token());
        boolean receiver = !recordsOf(user, "grantRecords").isEmpty();
        return ok(user.path("realAuthStatus").asInt() == 1 && (!receiver || "1".equals(authStatus(user)[0])));
    }

    // ---------------------------------------------------------------- 3. main screen

    private List<JsonNode> recordsOf(ObjectNode user, String table) {
        List<JsonNode> list = state.rows(table);
        list.removeIf(rec -> !rec.path("idNumber").asText().equals(user.path("idNumber").asText()));
        return list;
    }

    private Object notifications(Req r) {
        state.userOf(r.token());
        String type = r.q("insuranceType");
        List<JsonNode> rows = state.rows("notifications");
        rows.removeIf(n -> !inPlace(n, r.q("county"))
                || (type != null && ServerState.text(n, "insuranceType") != null && !type.equals(n.path("insuranceType").asText())));
        rows.sort(Comparator.comparing((JsonNode n) -> n.path("releaseTime").asText()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode n : rows) list.add(obj("content", n.path("content").asText(), "releaseTime", n.path("releaseTime").asText()));
        return ok(list);
    }

    private Object systemMessages(Req r) {
        List<JsonNode> rows = state.rows("systemMessages");
        rows.removeIf(m -> ServerState.text(m, "appVersion") != null && !m.path("appVersion").asText().equals(r.q("appVersion")));
        rows.sort(Comparator.comparing((JsonNode m) -> m.path("createTime").asText()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode m : rows) {
            list.add(obj("title", m.path("title").asText(), "content", m.path("content").asText(), "createTime",
                    m.path("createTime").asText(), "releaseTime", m.path("releaseTime").asText(), "popover", m.path("popover").asText()));
        }
        return ok(list);
    }

    private Object banners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= state.data.path("banners").size(); i++) list.add(obj("imageUrl", r.self + "/static/banner/" + i + ".png"));
        return ok(list);
    }

    /** A plain solid-colour placeholder in the banner's colour from the data file. */
    private Object bannerImage(Req r) throws Exception {
        JsonNode banner = state.data.path("banners").path(Integer.parseInt(r.seg(1)) - 1);
        if (banner.isMissingNode()) return new Raw(404, "text/plain", "404".getBytes(StandardCharsets.UTF_8), Map.of());
        int w = 720, h = 300;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, Integer.parseInt(banner.path("color").asText("#888888").substring(1), 16));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Raw(200, "image/png", out.toByteArray(), Map.of());
    }

    private Object laws(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode law : state.rows("laws")) {
            if (inPlace(law, r.q("county"))) {
                list.add(obj("title", law.path("title").asText(), "type", law.path("type").asText(), "createTime",
                        law.path("createTime").asText(), "content", r.self + "/static/laws/" + law.path("id").asLong() + ".html"));
            }
        }
        return ok(list);
    }

    private Object lawPage(Req r) {
        for (JsonNode law : state.rows("laws")) {
            if (law.path("id").asText().equals(r.seg(1))) {
                return html(law.path("title").asText(), "<p>" + law.path("createTime").asText() + "</p><p>" + law.path("text").asText() + "</p>");
            }
        }
        return new Raw(404, "text/plain", "404".getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private Object contacts(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode c : state.rows("contacts")) {
            if (inPlace(c, r.q("county"))) {
                list.add(obj("phoneNumber", c.path("phoneNumber").asText(), "remark", c.path("remark").asText(), "type", c.path("type").asText()));
            }
        }
        return ok(list);
    }

    /** The service phones of the county asked (or, with a token and no county, of the user's county). */
    private Object servicePhone(Req r) {
        String county = r.q("county");
        if (!r.seg(0).startsWith("public/")) {
            ObjectNode user = state.userOf(r.token());
            if (county == null) county = user.path("county").asText();
        }
        JsonNode sp = state.data.path("servicePhone");
        List<Map<String, Object>> phones = new ArrayList<>();
        for (JsonNode p : sp.path("phoneInfo")) {
            if (inPlace(p, county)) phones.add(obj("describe", p.path("describe").asText(), "phonenumber", p.path("phonenumber").asText()));
        }
        return ok(obj("describe", sp.path("describe").asText(), "startTime", sp.path("startTime").asText(),
                "endTime", sp.path("endTime").asText(), "phoneInfo", phones));
    }

    /** {status, month, record} of the person's entitlement check in the current cycle; "-2" when none is on file. */
    private String[] authStatus(ObjectNode person) {
        LocalDate today = LocalDate.now();
        boolean monthly = "月".equals(state.data.path("authCycle").asText());
        JsonNode found = null;
        for (JsonNode rec : recordsOf(person, "authRecords")) {
            if (rec.path("authYear").asText().equals(String.valueOf(today.getYear()))
                    && (!monthly || rec.path("authMonth").asText().equals(String.valueOf(today.getMonthValue())))) {
                found = rec;
            }
        }
        return found == null
                ? new String[]{"-2", String.valueOf(today.getMonthValue()), null}
                : new String[]{found.path("authStatus").asText(), found.path("authMonth").asText(), ServerState.text(found, "reason")};
    }

    /** The user, or the user's relative with that userId; anyone else is refused with 3012. */
    private ObjectNode personFor(ObjectNode user, String userId) {
        if (userId == null) return user;
        ObjectNode person = state.byUserId(Long.parseLong(userId));
        if (person == user) return user;
        for (JsonNode id : user.path("relatives")) {
            if (person != null && id.asText().equals(person.path("idNumber").asText())) return person;
        }
        throw new ApiError(3012);
    }

    /** The current cycle of the user, or of the relative named by userId when isAgent=1. */
    private Object authCycle(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.q("isAgent")) ? personFor(user, r.q("userId")) : user;
        int year = LocalDate.now().getYear();
        String[] status = authStatus(person);
        return ok(obj("cycle", state.data.path("authCycle").asText(), "authYear", String.valueOf(year), "authMonth", status[1],
                "startTime", year + "-01-01", "endTime", year + "-12-31", "authStatus", status[0],
                "authStatusName", AUTH_STATUS_NAMES.getOrDefault(status[0], status[0]), "currentImageUrl", null,
                "lastImageUrl", null, "reason", status[2]));
    }

    private Object insuranceList(Req r) {
        state.userOf(r.token());
        Map<String, List<Map<String, Object>>> byCategory = new LinkedHashMap<>();
        for (JsonNode ins : state.rows("insurances")) {
            byCategory.computeIfAbsent(ins.path("category").asText(), k -> new ArrayList<>()).add(obj("id", ins.path("id").asLong(),
                    "insuranceType", ins.path("insuranceType").asText(), "insuranceName", ins.path("insuranceName").asText()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        byCategory.forEach((category, sub) -> list.add(obj("insuranceCateGory", category, "sub", sub)));
        return ok(list);
    }

    private JsonNode insurance(String field, String value) {
        for (JsonNode ins : state.rows("insurances")) {
            if (ins.path(field).asText().equals(value)) return ins;
        }
        throw new ApiError(400);
    }

    /** 8002 when the insurance is not open, 8003 outside its yearly pay window (MM-dd from/to). */
    private static int payableCode(JsonNode ins) {
        if (!ins.path("open").asBoolean()) return 8002;
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
        return today.compareTo(ins.path("payFrom").asText()) < 0 || today.compareTo(ins.path("payTo").asText()) > 0 ? 8003 : 0;
    }

    private Object grades(JsonNode ins) {
        int code = payableCode(ins);
        if (code != 0) throw new ApiError(code);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode g : state.rows("payGrades")) {
            if (g.path("insuranceId").asLong() != ins.path("id").asLong()) continue;
            BigDecimal subsidy = dec(g, "subsidyProvince").add(dec(g, "subsidyCity")).add(dec(g, "subsidyCounty"))
                    .add(dec(g, "subsidyTown")).add(dec(g, "subsidyVillage"));
            list.add(obj("id", g.path("id").asLong(), "basicId", ins.path("id").asLong(), "payGrade", g.path("payGrade").asText(),
                    "subsidyProvince", dec(g, "subsidyProvince"), "subsidyCity", dec(g, "subsidyCity"),
                    "subsidyCounty", dec(g, "subsidyCounty"), "subsidyTown", dec(g, "subsidyTown"),
                    "subsidyVillage", dec(g, "subsidyVillage"), "payMoney", dec(g, "payMoney"),
                    "netAmount", dec(g, "payMoney").add(subsidy), "subsidyAmount", subsidy));
        }
        return ok(list);
    }

    private Object gradesById(Req r) {
        state.userOf(r.token());
        return grades(insurance("id", r.seg(1)));
    }

    private Object gradesByType(Req r) {
        state.userOf(r.token());
        return grades(insurance("insuranceType", required(r.q("insuranceType"))));
    }

    private Map<String, Object> payRecord(JsonNode rec, ObjectNode person) {
        BigDecimal subsidy = dec(rec, "subsidyProvince").add(dec(rec, "subsidyCity")).add(dec(rec, "subsidyCounty")).add(dec(rec, "subsidyVillage"));
        return obj("id", rec.path("id").asLong(), "idNumber", person.path("idNumber").asText(), "userName", person.path("userName").asText(),
                "payMoney", dec(rec, "payMoney"), "payYear", rec.path("payYear").asLong(), "insuranceType", rec.path("insuranceType").asText(),
                "subsidyProvince", dec(rec, "subsidyProvince"), "subsidyCity", dec(rec, "subsidyCity"),
                "subsidyCounty", dec(rec, "subsidyCounty"), "subsidyVillage", dec(rec, "subsidyVillage"),
                "totalMoney", dec(rec, "payMoney").add(subsidy), "subsidyAmount", subsidy);
    }

    private List<Map<String, Object>> payRecordsOf(ObjectNode person, String insuranceType) {
        List<JsonNode> rows = recordsOf(person, "payRecords");
        rows.removeIf(rec -> !rec.path("insuranceType").asText().equals(insuranceType));
        rows.sort(Comparator.comparingLong((JsonNode rec) -> rec.path("payYear").asLong()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode rec : rows) list.add(payRecord(rec, person));
        return list;
    }

    private Object payRecords(Req r) {
        ObjectNode user = state.userOf(r.token());
        return new Env(0, "", payRecordsOf(user, r.seg(1)), state.data.path("payRecordNotice").asText(null));
    }

    private Object grantSummary(Req r) {
        List<JsonNode> grants = recordsOf(state.userOf(r.token()), "grantRecords");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode g : grants) total = total.add(dec(g, "grantBasicMoney")).add(dec(g, "grantPersonalMoney"));
        return ok(obj("grantMoneyTotal", total, "grantNumber", grants.size()));
    }

    private Object grantRecords(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<JsonNode> grants = recordsOf(user, "grantRecords");
        grants.removeIf(g -> !g.path("grantYear").asText().equals(r.seg(1)));
        grants.sort(Comparator.comparingInt((JsonNode g) -> g.path("grantMonth").asInt()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode g : grants) {
            list.add(obj("id", g.path("id").asLong(), "userId", user.path("userId").asLong(),
                    "grantMoney", dec(g, "grantBasicMoney").add(dec(g, "grantPersonalMoney")), "grantYear", g.path("grantYear").asInt(),
                    "grantMonth", g.path("grantMonth").asInt(), "insuranceType", g.path("insuranceType").asText(),
                    "grantTime", g.path("grantTime").asText(), "grantBasicMoney", dec(g, "grantBasicMoney"),
                    "grantPersonalMoney", dec(g, "grantPersonalMoney")));
        }
        return ok(list);
    }

    /**
     * This year's pay status of the person named by idNumberEnc (default: the user) for the pension ("0", PayStatus)
     * or medical ("2", MedicinePayStatus) insurance; userName, when given, must be that person's name.
     */
    private Object payStatus(Req r, String insuranceType) {
        ObjectNode person = state.userOf(r.token());
        if (r.q("idNumberEnc") != null) person = state.byIdNumberEnc(r.q("idNumberEnc"));
        if (person == null || (r.q("userName") != null && !r.q("userName").equals(person.path("userName").asText()))) {
            throw new ApiError(3012);
        }
        int year = LocalDate.now().getYear();
        List<Map<String, Object>> records = payRecordsOf(person, insuranceType);
        BigDecimal paid = BigDecimal.ZERO, total = BigDecimal.ZERO;
        Set<Object> years = new LinkedHashSet<>();
        for (Map<String, Object> rec : records) {
            paid = paid.add((BigDecimal) rec.get("payMoney"));
            total = total.add((BigDecimal) rec.get("totalMoney"));
            years.add(rec.get("payYear"));
        }
        String status, view;
        if (years.contains((long) year)) {
            status = "0";
            view = "已缴纳";
        } else if (payableCode(insurance("insuranceType", insuranceType)) != 0) {
            status = "0";
            view = "暂停缴费";
        } else {
            status = "1";
            view = "立即缴费";
        }
        if ("2".equals(insuranceType)) {
            return ok(obj("balance", total.toPlainString(), "payYear", year, "payStatus", status, "payViewStatus", view,
                    "payYearTotal", years.size(), "payMoneyTotal", paid));
        }
        BigDecimal balance = total;
        for (JsonNode g : recordsOf(person, "grantRecords")) balance = balance.subtract(dec(g, "grantPersonalMoney"));
        return ok(obj("balance", balance, "payMonthTotal", years.size() * 12, "payYear", year, "payStatus", status,
                "payViewStatus", view, "payYearTotal", years.size(), "payMoneyTotal", paid,
                "userLevel", person.path("cxjmUserLevel").asText(), "userDeviceBindStatus", person.path("userDeviceBindStatus").asText()));
    }

    /**
     * Takes the order for the payer (the user, or a relative by agentUserId) and hands back the payment provider's
     * page. The provider is a stand-in: the order stays unpaid and no pay record is made.
     */
    private Object applyPay(Req r) {
        ObjectNode user = state.userOf(r.token());
        JsonNode ins = insurance("insuranceType", required(r.b("insuranceType")));
        int code = payableCode(ins);
        if (code != 0) throw new ApiError(code);
        BigDecimal money = r.body.path("payMoney").isNumber() ? r.body.path("payMoney").decimalValue()
                : new BigDecimal(required(r.b("payMoney")));
        boolean gradeFound = false;
        for (JsonNode g : state.rows("payGrades")) {
            gradeFound |= g.path("insuranceId").asLong() == ins.path("id").asLong() && dec(g, "payMoney").compareTo(money) == 0;
        }
        if (!gradeFound) throw new ApiError(8004);
        ObjectNode payer = personFor(user, r.b("agentUserId"));
        String orderNo;
        synchronized (state.orders) {
            orderNo = String.format("LS%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), state.orders.size() + 1);
            state.orders.add(obj("orderNo", orderNo, "userId", user.path("userId").asLong(), "payer", payer.path("idNumber").asText(),
                    "insuranceType", ins.path("insuranceType").asText(), "payMoney", money, "status", "UNPAID",
                    "createTime", LocalDateTime.now().format(TIME)));
        }
        return ok(new String(html("缴费订单 " + orderNo, "<p>险种：" + ins.path("insuranceName").asText() + "<br/>缴费人："
                + payer.path("userName").asText() + "<br/>金额：￥" + money.toPlainString() + "</p>"
                + "<p>支付服务暂不可用，订单未支付。</p>"
                + "<p><a href=\"ssiid://goback\">返回</a>　<a href=\"ssiid://gohome\">回到缴费首页</a></p>").body,
                StandardCharsets.UTF_8));
    }
}
