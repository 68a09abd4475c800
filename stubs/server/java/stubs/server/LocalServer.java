/*
 * Stands in for the app's back end, which cannot be had: the configuration centre
 * (/control-center/configuration/app/V1), the app service (/foundation/v1.0/mobile/...), the update host and the
 * SMS host (the same paths at the root), the public-key host (/security/public.der), the file server (multipart
 * POST /upload, files served back under /files/) and the payment provider (which always answers "unpaid"). One small
 * HTTP server on 127.0.0.1 answers for all of them and names itself as every host in the configuration it returns.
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
import com.fasterxml.jackson.databind.node.ArrayNode;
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
        /** The body as sent, and its type (a multipart upload is not read as JSON). */
        final byte[] raw;
        final String type;

        Req(Map<String, String> query, JsonNode body, Headers headers, String self, Matcher matcher, byte[] raw, String type) {
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.self = self;
            this.matcher = matcher;
            this.raw = raw;
            this.type = type;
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
        put("public/api/user/resetPwdByPhoneAndIdNumber", this::resetOrRegister);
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
        post("api/configNotice/newest", this::newestNotice);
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
        // 4. account screens
        get("public/api/user/isReset", this::matchIdNumberAndPhone);
        get("public/api/user/matchIdNumberAndPhoneAndCheckCode", this::verifyOldPhone);
        put("public/api/user/modifyPhone", this::modifyPhone);
        put("api/user/supplementUserInfo", this::supplementUserInfo);
        put("api/user/resetUserName", this::resetUserName);
        get("api/validationUser", this::appendInfo);
        post("api/validationUser", this::checkAdditionInfo);
        put("api/userThirdPartyInfo", this::saveAppendInfo);
        get("api/configRouteCheck/(\\d+)", this::routeCheck);
        get("api/whetherGinseng", this::insuredCheck);
        post("api/user/userWishLog", this::userWish);
        // 5. customer service and the user's questions
        get("public/api/question/(\\d+)", r -> ok(faq(r, q -> q.path("parentId").isNull() && onPage(q, r.seg(1)))));
        get("public/api/question/keyWord/(\\d+)", this::keywords);
        get("public/api/questionByKeyWord/(\\d+)", r -> ok(faq(r, q -> hasKeyword(q, r.seg(1)))));
        get("public/api/question/childQuestion/(\\d+)", r -> ok(faq(r, q -> q.path("parentId").asText().equals(r.seg(1)))));
        get("static/question/(\\d+)\\.html", this::answerPage);
        get("static/help/(\\d+)\\.html", this::helpPage);
        post("api/question/add", this::addQuestion);
        post("api/question/image", this::upload);
        get("api/question/myList", this::myQuestions);
        get("api/question/load/(\\d+)", this::questionDetail);
        post("api/question/evaluation", this::evaluate);
        post("api/question/rushAhRush", this::rush);
        put("api/question/auth/retry", this::revokeAuth);
        // 6. agents (people a user pays or authenticates for)
        get("api/agentUserInfoSummaryNew", this::agentSummary);
        get("api/agentUserInfos", this::agentMembers);
        post("api/agentUserInfo", this::addAgentMember);
        delete("api/agentUserInfo/([^/]+)", this::deleteAgentMembers);
        // 7. relatives' cards and common contacts (module_reletive), queries (modulequery)
        get("api/relatives/check", r -> ok(state.userOf(r.token()).path("realAuthStatus").asInt() == 1 ? "1" : "0"));
        get("api/relatives/meAddWho", this::meAddWho);
        get("api/relatives/whoAddMe", this::whoAddMe);
        get("api/relatives/meBindWho", this::meBindWho);
        post("api/relatives", this::addRelative);
        put("api/relatives/bind/(\\d+)", this::bindRelative);
        put("api/relatives/unbind/(\\d+)", this::unbindRelative);
        delete("api/relatives/unbind/(\\d+)", this::removeRelative);
        get("api/commonContact/list", this::commonContacts);
        delete("api/commonContact/([^/]+)", this::deleteCommonContact);
        get("api/pay/getInsuranceItem/(\\d+)", this::insuranceItems);
        get("api/getCzZgUserInfo", this::staffInfo);
        get("api/czzg/pay/([^/]+)", this::staffPayRecords);
        get("api/auth/historyAuthResult", this::authHistory);
        // 8. identity checks (socialsecurity_recognize, module_recognize, NFC) and the file server
        get("api/auth/config", this::authConfig);
        get("api/auth/authTime", this::authTime);
        get("api/auth/authStatus", this::authStatusList);
        get("api/auth/resultStatus", this::resultStatus);
        get("api/auth/(\\d{4})", this::authMembers);
        post("api/auth/authUpload", this::authUpload);
        get("api/userImage/isPerfect", this::isPerfect);
        post("api/userImage/uploadIdCard", this::uploadIdCard);
        post("api/collect", r -> collect(r, false));
        post("api/collect/universal", r -> collect(r, true));
        post("api/identityUserCollect", this::identityCollect);
        get("api/identityUserInfo/([^/]+)", this::identityInfo);
        get("static/face/(\\d+)\\.png", r -> png(0x9E9E9E));
        post("upload", this::upload);
        get("files/([^/]+)", this::file);
        get("files/html/([a-z_]+)\\.html", this::agreement);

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

    /** The payment provider, which is not rebuilt: asked about an order, it tells whether the order was paid. */
    public interface PaymentProvider {
        boolean paid(String orderNo);
    }

    /** The provider's stand-in answers unpaid for every order. */
    private volatile PaymentProvider paymentProvider = orderNo -> false;

    /** Puts another provider in the stand-in's place. */
    public void setPaymentProvider(PaymentProvider provider) {
        paymentProvider = provider;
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

    private void delete(String path, Handler h) {
        routes.add(new Route("DELETE", Pattern.compile(path), h));
    }

    private void dispatch(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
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
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    boolean multipart = type != null && type.startsWith("multipart/");
                    JsonNode json = body.length == 0 || multipart ? state.mapper.createObjectNode() : state.mapper.readTree(body);
                    Req req = new Req(query(ex.getRequestURI().getRawQuery()), json, ex.getRequestHeaders(),
                            host == null ? baseUrl() : "http://" + host, matcher, body, type);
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

    /** Every open place x insurance type x operation type, each served by this server. Ids follow that order. */
    private List<Map<String, Object>> routeTable(String self) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonNode cfg = state.data.path("routes");
        long id = 1;
        for (JsonNode place : state.data.path("places")) {
            if (listed(cfg.path("closedCounties"), place.path("county").asText())) continue;
            for (JsonNode insuranceType : cfg.path("insuranceTypes")) {
                for (JsonNode operationType : cfg.path("operationTypes")) {
                    list.add(obj("id", id++, "province", place.path("province").asText(), "city", place.path("city").asText(),
                            "county", place.path("county").asText(), "insuranceType", insuranceType.asText(),
                            "operationType", operationType.asText(), "routeUrl", self, "fileUrl", self + "/upload",
                            "needCheck", listed(cfg.path("needCheckCounties"), place.path("county").asText())
                                    && listed(cfg.path("needCheckInsuranceTypes"), insuranceType.asText()) ? "1" : cfg.path("needCheck").asText(),
                            "checkApiPath", cfg.path("checkApiPath").asText()));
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

    /** Binds the device that the push service named; without a device token nothing is bound (400). */
    private Object bindDevice(Req r) {
        ObjectNode user = state.userOf(r.token());
        if (r.b("deviceToken") == null) throw new ApiError(400);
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
        if (table.equals("payRecords")) settleOrders();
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

    /** The warning notice of the highest version, for a signed-in user. */
    private Object newestNotice(Req r) {
        state.userOf(r.token());
        List<JsonNode> rows = state.rows("configNotices");
        rows.sort(Comparator.comparing((JsonNode n) -> n.path("version").asLong()).reversed());
        return ok(rows.isEmpty() ? null : rows.get(0));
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
        return png(Integer.parseInt(banner.path("color").asText("#888888").substring(1), 16));
    }

    /** A solid 720x300 PNG of the colour. */
    private static Raw png(int rgb) throws Exception {
        int w = 720, h = 300;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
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

    /** The user, or the user's bound relative or agent member with that userId; anyone else is refused with 3012. */
    private ObjectNode personFor(ObjectNode user, String userId) {
        if (userId == null) return user;
        ObjectNode person = state.byUserId(Long.parseLong(userId));
        if (person == user) return user;
        if (person != null && isRelated(user, person, false)) return person;
        throw new ApiError(3012);
    }

    /** The current cycle of the user, or of the relative named by userId when isAgent=1. */
    private Object authCycle(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.q("isAgent")) ? personFor(user, r.q("userId")) : user;
        if (recordsOf(person, "grantRecords").isEmpty()) throw new ApiError(3012);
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
        ObjectNode user = queried(r, state.userOf(r.token()));
        return new Env(0, "", payRecordsOf(user, r.seg(1)), state.data.path("payRecordNotice").asText(null));
    }

    private Object grantSummary(Req r) {
        List<JsonNode> grants = recordsOf(queried(r, state.userOf(r.token())), "grantRecords");
        if (grants.isEmpty()) throw new ApiError(3012);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode g : grants) total = total.add(dec(g, "grantBasicMoney")).add(dec(g, "grantPersonalMoney"));
        return ok(obj("grantMoneyTotal", total, "grantNumber", grants.size()));
    }

    private Object grantRecords(Req r) {
        ObjectNode user = queried(r, state.userOf(r.token()));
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
     * page. The order stays unpaid until the payment provider says it was paid (see settleOrders).
     */
    private Object applyPay(Req r) {
        ObjectNode user = state.userOf(r.token());
        JsonNode ins = insurance("insuranceType", required(r.b("insuranceType")));
        int code = payableCode(ins);
        if (code != 0) throw new ApiError(code);
        BigDecimal money = r.body.path("payMoney").isNumber() ? r.body.path("payMoney").decimalValue()
                : new BigDecimal(required(r.b("payMoney")));
        JsonNode grade = null;
        for (JsonNode g : state.rows("payGrades")) {
            if (g.path("insuranceId").asLong() == ins.path("id").asLong() && dec(g, "payMoney").compareTo(money) == 0) grade = g;
        }
        if (grade == null) throw new ApiError(8004);
        ObjectNode payer = personFor(user, r.b("agentUserId"));
        String orderNo;
        synchronized (state.orders) {
            orderNo = String.format("LS%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), state.orders.size() + 1);
            state.orders.add(obj("orderNo", orderNo, "userId", user.path("userId").asLong(), "payer", payer.path("idNumber").asText(),
                    "insuranceType", ins.path("insuranceType").asText(), "payMoney", money, "gradeId", grade.path("id").asLong(), "status", "UNPAID",
                    "createTime", LocalDateTime.now().format(TIME)));
        }
        return ok(new String(html("缴费订单 " + orderNo, "<p>险种：" + ins.path("insuranceName").asText() + "<br/>缴费人："
                + payer.path("userName").asText() + "<br/>金额：￥" + money.toPlainString() + "</p>"
                + "<p>支付服务暂不可用，订单未支付。</p>"
                + "<p><a href=\"ssiid://go/back\">返回</a>　<a href=\"ssiid://go/home\">回到缴费首页</a></p>").body,
                StandardCharsets.UTF_8));
    }

    /** Orders that the payment provider reports paid become this year's pay records of their payers. */
    private void settleOrders() {
        synchronized (state.orders) {
            for (Map<String, Object> order : state.orders) {
                if (!"UNPAID".equals(order.get("status")) || !paymentProvider.paid((String) order.get("orderNo"))) continue;
                order.put("status", "PAID");
                JsonNode grade = row("payGrades", (Long) order.get("gradeId"));
                ObjectNode rec = state.table("payRecords").addObject();
                rec.put("id", state.nextId("payRecords")).put("idNumber", (String) order.get("payer"))
                        .put("insuranceType", (String) order.get("insuranceType")).put("payYear", LocalDate.now().getYear())
                        .put("payMoney", (BigDecimal) order.get("payMoney"));
                for (String field : new String[]{"subsidyProvince", "subsidyCity", "subsidyCounty", "subsidyVillage"}) {
                    rec.put(field, dec(grade, field));
                }
            }
        }
    }

    // ---------------------------------------------------------------- shared helpers of 4-8

    private static final String ID_PATTERN = "\\d{15}|\\d{17}[\\dXx]";

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean validName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5·]{2,15}");
    }

    /** Whether the array holds the text. */
    private static boolean listed(JsonNode array, String text) {
        for (JsonNode n : array) {
            if (n.asText().equals(text)) return true;
        }
        return false;
    }

    /** The person named by an ID number or by the idNumberEnc the server handed out. */
    private ObjectNode personByIdOrEnc(String value) {
        ObjectNode p = state.byIdNumber(value);
        return p != null ? p : state.byIdNumberEnc(value);
    }

    /** The row of a table with that id, or null. */
    private ObjectNode row(String table, long id) {
        for (JsonNode row : state.table(table)) {
            if (row.path("id").asLong() == id) return (ObjectNode) row;
        }
        return null;
    }

    private void removeRow(String table, JsonNode row) {
        ArrayNode rows = state.table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /**
     * Whether the person is the user's bound relative or agent member; with anyRelation also a relative the user has
     * added but not bound yet (identity checks run before the binding).
     */
    private boolean isRelated(ObjectNode user, ObjectNode person, boolean anyRelation) {
        String idNumber = person.path("idNumber").asText();
        if (listed(user.path("relatives"), idNumber)) return true;
        for (JsonNode m : state.table("agentMembers")) {
            if (m.path("ownerId").asLong() == user.path("userId").asLong() && m.path("idNumber").asText().equals(idNumber)) return true;
        }
        for (JsonNode rel : state.table("relations")) {
            if (anyRelation && rel.path("userId").asLong() == user.path("userId").asLong() && rel.path("idNumber").asText().equals(idNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The person a query is about (modulequery sends a bound relative's userId, idNumberEnc and userName): that
     * relative or agent member, else the user. A name that is not the person's is refused with 3012.
     */
    private ObjectNode queried(Req r, ObjectNode user) {
        ObjectNode person = user;
        if (r.q("userId") != null) {
            person = personFor(user, r.q("userId"));
        } else if (r.q("idNumberEnc") != null) {
            ObjectNode p = state.byIdNumberEnc(r.q("idNumberEnc"));
            if (p == null) throw new ApiError(3012);
            person = personFor(user, p.path("userId").asText());
        }
        if (r.q("userName") != null && !r.q("userName").equals(person.path("userName").asText())) throw new ApiError(3012);
        return person;
    }

    /** The person an identity check is about: the user, or a relative or agent member named by userId or idNumberEnc. */
    private ObjectNode subjectOf(ObjectNode user, String userId, String idNumberEnc) {
        ObjectNode person = userId != null ? state.byUserId(Long.parseLong(userId))
                : idNumberEnc != null ? state.byIdNumberEnc(idNumberEnc) : user;
        if (person == user) return user;
        if (person != null && isRelated(user, person, true)) return person;
        throw new ApiError(3012);
    }

    private boolean isReceiver(ObjectNode person) {
        return !recordsOf(person, "grantRecords").isEmpty();
    }

    // ---------------------------------------------------------------- 4. account screens

    /** Step one of a phone change: the old phone of the account gets its SMS code; answers a permission id. */
    private Object verifyOldPhone(Req r) {
        ObjectNode user = personByIdOrEnc(required(r.q("idNumber")));
        if (!ServerState.isRegistered(user)) throw new ApiError(3100);
        String phone = required(r.q("phoneNumber"));
        if (!user.path("phone").asText().equals(phone)) throw new ApiError(3104);
        state.checkSmsCode(phone, r.q("checkCode"));
        return ok(state.grantPermission(user));
    }

    /** Step two: with the permission and the new phone's SMS code the phone changes; every session ends, a new one starts. */
    private Object modifyPhone(Req r) {
        ObjectNode user = personByIdOrEnc(required(r.b("idNumber")));
        if (!ServerState.isRegistered(user)) throw new ApiError(3100);
        String phone = required(r.b("phoneNumber"));
        if (!phone.matches("1\\d{10}")) throw new ApiError(3106);
        if (phone.equals(user.path("phone").asText())) throw new ApiError(3121);
        long permission = r.body.path("permissionId").asLong();
        state.usePermission(permission, user, false);
        state.checkSmsCode(phone, r.b("checkCode"));
        state.usePermission(permission, user, true);
        user.put("phone", phone);
        state.revokeTokens(user);
        return loggedIn(user, r);
    }

    /** Registers an ID number that has no account yet (the app's register screen), else resets the password. */
    private Object resetOrRegister(Req r) {
        String idNumber = r.b("idNumber");
        if (idNumber != null && !ServerState.isRegistered(state.byIdNumber(idNumber))) return register(r);
        return resetPassword(r);
    }

    /**
     * Completes or corrects the account's name, ID number and phone. An ID number of an insured person on record who
     * has no account joins that record to the account; one of another account is refused (3103). The identity changes,
     * so the answer is a new token.
     */
    private Object supplementUserInfo(Req r) {
        ObjectNode user = state.userOf(r.token());
        String name = r.b("userName"), idNumber = r.b("idNumber"), phone = r.b("phoneNumber");
        if (name != null && !validName(name)) throw new ApiError(400);
        if (phone != null && !phone.trim().matches("1\\d{10}")) throw new ApiError(3106);
        if (name != null && user.path("realAuthStatus").asInt() == 1 && !name.trim().equals(user.path("userName").asText())) {
            throw new ApiError(3117);
        }
        if (idNumber != null && !idNumber.trim().equalsIgnoreCase(user.path("idNumber").asText())) {
            idNumber = idNumber.trim().toUpperCase();
            if (!idNumber.matches(ID_PATTERN)) throw new ApiError(400);
            ObjectNode record = state.byIdNumber(idNumber);
            if (ServerState.isRegistered(record)) throw new ApiError(3103);
            if (record != null) {
                String given = name != null ? name.trim() : user.path("userName").asText();
                if (!record.path("userName").asText().isBlank() && !record.path("userName").asText().equals(given)) {
                    throw new ApiError(3108);
                }
                for (String field : new String[]{"county", "realAuthStatus", "cxjmUserLevel", "creditValue"}) {
                    user.set(field, record.get(field));
                }
                state.removeUser(record);
            }
            user.put("idNumber", idNumber);
        }
        if (name != null) user.put("userName", name.trim());
        if (phone != null) user.put("phone", phone.trim());
        state.revokeTokens(user);
        return ok(state.issueToken(user));
    }

    private Object resetUserName(Req r) {
        ObjectNode user = state.userOf(r.token());
        String name = required(r.b("userName"));
        if (!validName(name)) throw new ApiError(400);
        if (user.path("realAuthStatus").asInt() == 1 && !name.equals(user.path("userName").asText())) throw new ApiError(3117);
        user.put("userName", name);
        return ok(null);
    }

    /** The user's extra profile (UserAppendInfo); sex and birth date are read from the ID number. */
    private Object appendInfo(Req r) {
        ObjectNode user = state.userOf(r.token());
        if (r.q("idNumberEnc") != null && state.byIdNumberEnc(r.q("idNumberEnc")) != user) throw new ApiError(3012);
        if (r.q("userName") != null && !r.q("userName").equals(user.path("userName").asText())) throw new ApiError(3108);
        String id = user.path("idNumber").asText();
        String sex = null, birth = null;
        if (id.length() == 18) {
            sex = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            birth = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
        }
        return ok(obj("national", ServerState.text(user, "national"), "postalCode", ServerState.text(user, "postalCode"),
                "correspondenceAddress", ServerState.text(user, "correspondenceAddress"),
                "contactPhone", ServerState.text(user, "contactPhone"), "userSex", sex, "birthDate", birth));
    }

    private Object saveAppendInfo(Req r) {
        ObjectNode user = state.userOf(r.token());
        String phone = r.b("contactPhone"), postalCode = r.b("postalCode");
        if (phone != null && !phone.isBlank() && !phone.trim().matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new ApiError(3106);
        if (postalCode != null && !postalCode.isBlank() && !postalCode.trim().matches("\\d{6}")) throw new ApiError(400);
        for (String field : new String[]{"national", "postalCode", "correspondenceAddress", "contactPhone"}) {
            if (r.b(field) != null) user.put(field, r.b(field).trim());
        }
        return ok(null);
    }

    /** The extra facts a route asks for (additionRules), checked against the person's record. */
    private Object checkAdditionInfo(Req r) {
        ObjectNode user = state.userOf(r.token());
        if (state.byIdNumberEnc(required(r.b("idNumberEnc"))) != user) throw new ApiError(3012);
        if (!user.path("userName").asText().equals(r.b("userName"))) throw new ApiError(3108);
        for (JsonNode rule : state.rows("additionRules")) {
            String given = r.b(rule.path("fieldName").asText());
            if (given == null || !given.trim().equalsIgnoreCase(user.path(rule.path("fieldName").asText()).asText())) {
                throw new ApiError(3116);
            }
        }
        user.put("additionChecked", true);
        return ok(null);
    }

    /** data true with the rules in accessory while the route needs extra facts that the user has not given yet. */
    private Object routeCheck(Req r) {
        ObjectNode user = state.userOf(r.token());
        Map<String, Object> route = null;
        for (Map<String, Object> candidate : routeTable(r.self)) {
            if (candidate.get("id").toString().equals(r.seg(1))) route = candidate;
        }
        if (route == null) throw new ApiError(400);
        if (!"1".equals(route.get("needCheck")) || user.path("additionChecked").asBoolean()) return ok(false);
        List<Map<String, Object>> rules = new ArrayList<>();
        for (JsonNode rule : state.rows("additionRules")) {
            rules.add(obj("fieldName", rule.path("fieldName").asText(), "fieldHint", rule.path("fieldHint").asText()));
        }
        return new Env(0, "", true, rules);
    }

    /** Whether the person is insured (for the insurance type) in the place chosen: 3012 when not insured, 3115 elsewhere. */
    private Object insuredCheck(Req r) {
        ObjectNode person = state.userOf(r.token());
        if (r.q("idNumberEnc") != null) person = state.byIdNumberEnc(r.q("idNumberEnc"));
        if (person == null || (r.q("userName") != null && !r.q("userName").equals(person.path("userName").asText()))) {
            throw new ApiError(3012);
        }
        String type = r.q("insuranceType");
        boolean insured = type == null ? !recordsOf(person, "payRecords").isEmpty() : !payRecordsOf(person, type).isEmpty();
        if (!insured && (type == null || "0".equals(type))) insured = isReceiver(person);
        if (!insured) throw new ApiError(3012);
        if (r.q("county") != null && !r.q("county").equals(person.path("county").asText())) throw new ApiError(3115);
        return ok(true);
    }

    /** Records what the user chose on a closed or not yet due insurance (operationId 1 dismissed, 2 wants it). */
    private Object userWish(Req r) {
        ObjectNode user = state.userOf(r.token());
        JsonNode ins = insurance("id", required(r.b("insuranceId")));
        int operation = r.body.path("operationId").asInt();
        if (operation < 1 || operation > 4) throw new ApiError(400);
        long id = state.nextId("userWishes");
        state.table("userWishes").addObject().put("id", id).put("userId", user.path("userId").asLong())
                .put("insuranceId", ins.path("id").asLong()).put("operationId", operation).put("createTime", now());
        return ok(obj("id", id, "insuranceId", ins.path("id").asLong(), "operationId", operation));
    }

    // ---------------------------------------------------------------- 5. customer service and the user's questions

    /** Questions shown on every page (pages null) or on the page asked. */
    private static boolean onPage(JsonNode q, String pageId) {
        return q.path("pages").isMissingNode() || q.path("pages").isNull() || listed(q.path("pages"), pageId);
    }

    private static boolean hasKeyword(JsonNode q, String keywordId) {
        return listed(q.path("keywordIds"), keywordId);
    }

    /** The FAQ entries that pass the filter as Question{id, questionName, type, path}; pages carry their answer's url. */
    private List<Map<String, Object>> faq(Req r, java.util.function.Predicate<JsonNode> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode q : state.rows("faqQuestions")) {
            if (!filter.test(q)) continue;
            String type = q.path("type").asText();
            boolean page = "browse".equals(type) || "interaction".equals(type);
            list.add(obj("id", q.path("id").asLong(), "questionName", q.path("questionName").asText(), "type", type,
                    "path", page ? r.self + "/static/question/" + q.path("id").asLong() + ".html" : null));
        }
        return list;
    }

    private Object keywords(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode k : state.rows("faqKeywords")) {
            if (onPage(k, r.seg(1))) list.add(obj("id", k.path("id").asLong(), "keyWordName", k.path("keyWordName").asText()));
        }
        return ok(list);
    }

    /** The answer page; its links end in the paths the app's web screen turns into actions (feedback/301/harry_up, ...). */
    private Object answerPage(Req r) {
        JsonNode q = row("faqQuestions", Long.parseLong(r.seg(1)));
        if (q == null) return new Raw(404, "text/plain", "404".getBytes(StandardCharsets.UTF_8), Map.of());
        StringBuilder body = new StringBuilder("<p>" + q.path("text").asText() + "</p>");
        for (JsonNode action : q.path("actions")) {
            body.append("<p><a href=\"").append(r.self).append(action.path("href").asText()).append("\">")
                    .append(action.path("text").asText()).append("</a></p>");
        }
        return html(q.path("questionName").asText(), body.toString());
    }

    /** Why a result code may come up (the "查看可能原因" page of the add-member screens). */
    private Object helpPage(Req r) {
        int code = Integer.parseInt(r.seg(1));
        return html(state.message(code), "<p>" + state.data.path("help").path(r.seg(1)).asText("暂无说明") + "</p>");
    }

    private ObjectNode ownQuestion(ObjectNode user, long id) {
        ObjectNode q = row("feedback", id);
        if (q == null || q.path("userId").asLong() != user.path("userId").asLong()) throw new ApiError(3111);
        return q;
    }

    /** A question; one left without logging in (from the help pages) is kept with no user. */
    private Object addQuestion(Req r) {
        ObjectNode user = r.token() == null ? null : state.userOf(r.token());
        String content = required(r.b("questionContent"));
        String phone = r.b("contactPhone");
        if (phone != null && !phone.isBlank() && !phone.trim().matches("1\\d{10}")) throw new ApiError(3106);
        long id = state.nextId("feedback");
        ObjectNode q = state.table("feedback").addObject();
        q.put("id", id).put("userId", user == null ? null : user.path("userId").asLong())
                .put("questionCode", String.format("FK%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), id))
                .put("questionContent", content).put("contactPhone", phone == null ? "" : phone.trim())
                .put("sourceId", r.body.path("sourceId").asLong()).put("enterPage", r.body.path("enterPage").asLong())
                .put("feedbackTime", now()).put("isRead", "1").putNull("evaluationStatus");
        ArrayNode images = q.putArray("questionImageUrls");
        for (JsonNode url : r.body.path("questionImageUrls")) images.add(url.asText());
        q.putArray("comments");
        return ok(obj("id", id));
    }

    private Object myQuestions(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<JsonNode> rows = state.rows("feedback");
        rows.removeIf(q -> q.path("userId").asLong() != user.path("userId").asLong());
        rows.sort(Comparator.comparing((JsonNode q) -> q.path("feedbackTime").asText()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode q : rows) {
            list.add(obj("id", q.path("id").asLong(), "content", q.path("questionContent").asText(),
                    "questionCode", q.path("questionCode").asText(), "feedbackTime", q.path("feedbackTime").asText(),
                    "isRead", q.path("isRead").asText(), "isReply", q.path("comments").size() > 0 ? "1" : "0"));
        }
        return ok(list);
    }

    /** The question with its replies; reading it marks the replies read. */
    private Object questionDetail(Req r) {
        ObjectNode q = ownQuestion(state.userOf(r.token()), Long.parseLong(r.seg(1)));
        q.put("isRead", "1");
        List<Map<String, Object>> comments = new ArrayList<>();
        for (JsonNode c : q.path("comments")) {
            comments.add(obj("id", c.path("id").asLong(), "revertContent", c.path("revertContent").asText(),
                    "questionId", q.path("id").asLong(), "revertTime", c.path("revertTime").asText(),
                    "revertUserName", c.path("revertUserName").asText(), "revertUserId", c.path("revertUserId").asLong()));
        }
        List<String> images = new ArrayList<>();
        for (JsonNode url : q.path("questionImageUrls")) images.add(url.asText());
        return ok(obj("evaluationStatus", ServerState.text(q, "evaluationStatus"), "questionCode", q.path("questionCode").asText(),
                "questionContent", q.path("questionContent").asText(), "questionImageUrls", images, "questionComments", comments));
    }

    /** A replied question is rated once: 1 satisfied, 0 not; 3114 before a reply or a second time. */
    private Object evaluate(Req r) {
        ObjectNode q = ownQuestion(state.userOf(r.token()), Long.parseLong(required(r.b("id"))));
        String status = required(r.b("evaluationStatus"));
        if (!status.equals("0") && !status.equals("1")) throw new ApiError(400);
        if (q.path("comments").size() == 0 || ServerState.text(q, "evaluationStatus") != null) throw new ApiError(3114);
        q.put("evaluationStatus", status);
        return ok(null);
    }

    /** "Hurry up" on an FAQ answer (listId = the question, 0 = none). */
    private Object rush(Req r) {
        ObjectNode user = state.userOf(r.token());
        long listId = r.body.path("listId").asLong();
        if (listId != 0 && row("faqQuestions", listId) == null) throw new ApiError(400);
        state.table("rushes").addObject().put("userId", user.path("userId").asLong()).put("listId", listId).put("createTime", now());
        return ok(null);
    }

    /** Withdraws the user's latest entitlement check, so it can be done again. */
    private Object revokeAuth(Req r) {
        ObjectNode user = state.userOf(r.token());
        JsonNode latest = null;
        for (JsonNode rec : recordsOf(user, "authRecords")) {
            if (latest == null || rec.path("authTime").asText().compareTo(latest.path("authTime").asText()) >= 0) latest = rec;
        }
        if (latest == null) throw new ApiError(3119);
        removeRow("authRecords", latest);
        return ok(null);
    }

    // ---------------------------------------------------------------- 6. agents

    /** This year's (or the year's) entitlement check of the person: the latest record, or null. */
    private JsonNode authRecordOf(ObjectNode person, String year) {
        JsonNode found = null;
        for (JsonNode rec : recordsOf(person, "authRecords")) {
            if (rec.path("authYear").asText().equals(year)
                    && (found == null || rec.path("authTime").asText().compareTo(found.path("authTime").asText()) >= 0)) {
                found = rec;
            }
        }
        return found;
    }

    /** AgentMember{id, userId, userName, idNumber, idNumberEnc, bindUserId, authStatus, authTime, authYear, authMonth}. */
    private Map<String, Object> member(Long id, ObjectNode person, ObjectNode owner, String year) {
        JsonNode rec = authRecordOf(person, year);
        return obj("id", id, "userId", person.path("userId").asLong(), "userName", person.path("userName").asText(),
                "idNumber", person.path("idNumber").asText(), "idNumberEnc", ServerState.encode(person.path("idNumber").asText()),
                "bindUserId", owner.path("userId").asLong(), "authStatus", rec == null ? "-2" : rec.path("authStatus").asText(),
                "authTime", rec == null ? null : rec.path("authTime").asText(), "authYear", year,
                "authMonth", rec == null ? null : rec.path("authMonth").asText());
    }

    private List<JsonNode> memberRows(ObjectNode user, String agentType) {
        List<JsonNode> rows = state.rows("agentMembers");
        rows.removeIf(m -> m.path("ownerId").asLong() != user.path("userId").asLong()
                || (agentType != null && !agentType.equals(m.path("agentType").asText())));
        return rows;
    }

    private Object agentMembers(Req r) {
        ObjectNode user = state.userOf(r.token());
        String year = String.valueOf(LocalDate.now().getYear());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode m : memberRows(user, required(r.q("agentType")))) {
            ObjectNode person = state.byIdNumber(m.path("idNumber").asText());
            if (person == null || (r.q("insuranceType") != null && !r.q("insuranceType").equals(m.path("insuranceType").asText()))) continue;
            list.add(member(m.path("id").asLong(), person, user, year));
        }
        return ok(list);
    }

    /**
     * Adds a person to pay (agentType 0) or to authenticate (1) for. 3012, with the page of possible reasons as the
     * message, when no insured person of that name and ID number is on record in the place chosen, or, for
     * authentication, when the person draws no pension.
     */
    private Object addAgentMember(Req r) {
        ObjectNode user = state.userOf(r.token());
        String agentType = required(r.b("agentType"));
        if (!agentType.equals("0") && !agentType.equals("1")) throw new ApiError(400);
        ObjectNode person = state.byIdNumber(required(r.b("idNumber")));
        Env notInsured = new Env(3012, r.self + "/static/help/3012.html", null, null);
        if (person == null || !person.path("userName").asText().equals(required(r.b("userName")))) return notInsured;
        if (r.b("county") != null && !r.b("county").equals(person.path("county").asText())) return notInsured;
        if (agentType.equals("1") && !isReceiver(person)) return notInsured;
        if (person == user) throw new ApiError(3110);
        for (JsonNode m : memberRows(user, agentType)) {
            if (m.path("idNumber").asText().equals(person.path("idNumber").asText())) throw new ApiError(3109);
        }
        long id = state.nextId("agentMembers");
        state.table("agentMembers").addObject().put("id", id).put("ownerId", user.path("userId").asLong())
                .put("agentType", agentType).put("insuranceType", r.b("insuranceType"))
                .put("idNumber", person.path("idNumber").asText()).put("createTime", now());
        return ok(member(id, person, user, String.valueOf(LocalDate.now().getYear())));
    }

    /** Removes the user's members "id1,id2,..."; none is removed when one is not the user's (3111). */
    private Object deleteAgentMembers(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<JsonNode> rows = new ArrayList<>();
        for (String id : r.seg(1).split(",")) {
            ObjectNode m = row("agentMembers", Long.parseLong(id.trim()));
            if (m == null || m.path("ownerId").asLong() != user.path("userId").asLong()) throw new ApiError(3111);
            rows.add(m);
        }
        for (JsonNode m : rows) removeRow("agentMembers", m);
        return ok(null);
    }

    /** This year's totals: pay records of the people paid for, and the check of the people authenticated for. */
    private Object agentSummary(Req r) {
        ObjectNode user = state.userOf(r.token());
        int year = LocalDate.now().getYear();
        List<Map<String, Object>> paid = new ArrayList<>();
        Set<Object> payers = new LinkedHashSet<>();
        BigDecimal money = BigDecimal.ZERO;
        for (JsonNode m : memberRows(user, "0")) {
            ObjectNode person = state.byIdNumber(m.path("idNumber").asText());
            if (person == null) continue;
            for (Map<String, Object> rec : payRecordsOf(person, m.path("insuranceType").asText("0"))) {
                if (!rec.get("payYear").equals((long) year)) continue;
                paid.add(rec);
                payers.add(rec.get("idNumber"));
                money = money.add((BigDecimal) rec.get("payMoney"));
            }
        }
        List<Map<String, Object>> authenticated = new ArrayList<>();
        int passed = 0;
        for (JsonNode m : memberRows(user, "1")) {
            ObjectNode person = state.byIdNumber(m.path("idNumber").asText());
            if (person == null) continue;
            Map<String, Object> member = member(m.path("id").asLong(), person, user, String.valueOf(year));
            if ("1".equals(member.get("authStatus"))) passed++;
            authenticated.add(member);
        }
        return ok(obj("authNumber", passed, "payNumber", payers.size(), "payMoney", money.intValue(),
                "agentPayInfoEntityList", paid, "authInfoEntityList", authenticated));
    }

    /** The year's checks of the user (when drawing a pension) and of the people the user authenticates for. */
    private Object authMembers(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<Map<String, Object>> list = new ArrayList<>();
        if (isReceiver(user)) list.add(member(null, user, user, r.seg(1)));
        for (JsonNode m : memberRows(user, "1")) {
            ObjectNode person = state.byIdNumber(m.path("idNumber").asText());
            if (person != null) list.add(member(m.path("id").asLong(), person, user, r.seg(1)));
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- 7. relatives, common contacts, queries

    private ObjectNode ownRelation(ObjectNode user, String id) {
        ObjectNode rel = row("relations", Long.parseLong(id));
        if (rel == null || rel.path("userId").asLong() != user.path("userId").asLong()) throw new ApiError(3111);
        return rel;
    }

    /** Keeps the user's bound relatives (the list that queries, payments and the card count read) in step. */
    private void setBound(ObjectNode rel, boolean bound) {
        rel.put("bindStatus", bound ? "1" : "2");
        ObjectNode owner = state.byUserId(rel.path("userId").asLong());
        if (owner == null) return;
        ArrayNode ids = owner.withArray("relatives");
        String idNumber = rel.path("idNumber").asText();
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).asText().equals(idNumber)) ids.remove(i);
        }
        if (bound) ids.add(idNumber);
    }

    private List<JsonNode> relationRows(String field, String value) {
        List<JsonNode> rows = state.rows("relations");
        rows.removeIf(rel -> !rel.path(field).asText().equals(value));
        return rows;
    }

    private Object meAddWho(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode rel : relationRows("userId", user.path("userId").asText())) {
            ObjectNode p = state.byIdNumber(rel.path("idNumber").asText());
            if (p == null) continue;
            list.add(obj("relativesId", rel.path("id").asLong(), "bindUserId", p.path("userId").asLong(),
                    "userName", p.path("userName").asText(), "idNumber", p.path("idNumber").asText(),
                    "idNumberEnc", ServerState.encode(p.path("idNumber").asText()), "bindStatus", rel.path("bindStatus").asText(),
                    "province", rel.path("province").asText(), "city", rel.path("city").asText(), "county", rel.path("county").asText(),
                    "insuranceType", rel.path("insuranceType").asText(), "remark", rel.path("remark").asText()));
        }
        return ok(list);
    }

    private Object whoAddMe(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode rel : relationRows("idNumber", user.path("idNumber").asText())) {
            ObjectNode adder = state.byUserId(rel.path("userId").asLong());
            if (adder == null) continue;
            list.add(obj("relativesId", rel.path("id").asLong(), "bindUserId", adder.path("userId").asLong(),
                    "userName", adder.path("userName").asText(), "idNumber", adder.path("idNumber").asText(),
                    "idNumberEnc", ServerState.encode(adder.path("idNumber").asText()), "bindStatus", rel.path("bindStatus").asText(),
                    "remark", rel.path("remark").asText()));
        }
        return ok(list);
    }

    /** The bound relatives (MeBindWhoEntity), whose records the query screens may show. */
    private Object meBindWho(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode rel : relationRows("userId", user.path("userId").asText())) {
            ObjectNode p = state.byIdNumber(rel.path("idNumber").asText());
            if (p == null || !"1".equals(rel.path("bindStatus").asText())) continue;
            list.add(obj("relativesId", rel.path("id").asLong(), "bindUserId", p.path("userId").asLong(),
                    "userName", p.path("userName").asText(), "idNumberEnc", ServerState.encode(p.path("idNumber").asText()),
                    "province", rel.path("province").asText(), "city", rel.path("city").asText(), "county", rel.path("county").asText()));
        }
        return ok(list);
    }

    /**
     * Adds a relative's card, unbound until the relative's face is collected (bindStatus 0). The person must be an
     * insured person on record (3012), of that name (3108), in the place chosen (3115), not the user (3110), not added
     * before (3109).
     */
    private Object addRelative(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = state.byIdNumber(required(r.b("idNumber")));
        if (person == null) throw new ApiError(3012);
        if (!person.path("userName").asText().equals(required(r.b("userName")))) throw new ApiError(3108);
        if (person == user) throw new ApiError(3110);
        if (r.b("county") != null && !r.b("county").equals(person.path("county").asText())) throw new ApiError(3115);
        for (JsonNode rel : relationRows("userId", user.path("userId").asText())) {
            if (rel.path("idNumber").asText().equals(person.path("idNumber").asText())) throw new ApiError(3109);
        }
        long id = state.nextId("relations");
        state.table("relations").addObject().put("id", id).put("userId", user.path("userId").asLong())
                .put("idNumber", person.path("idNumber").asText()).put("remark", r.b("remark"))
                .put("insuranceType", r.b("insuranceType")).put("province", r.b("province")).put("city", r.b("city"))
                .put("county", r.b("county")).put("bindStatus", "0").put("createTime", now());
        return ok(obj("id", String.valueOf(id), "bindUserId", person.path("userId").asLong(),
                "idNumberEnc", ServerState.encode(person.path("idNumber").asText())));
    }

    /** Binds the card once the relative's face collection is on file (3120 before). */
    private Object bindRelative(Req r) {
        ObjectNode rel = ownRelation(state.userOf(r.token()), r.seg(1));
        boolean collected = false;
        for (JsonNode c : state.rows("faceCollects")) {
            collected |= c.path("idNumber").asText().equals(rel.path("idNumber").asText()) && "1".equals(c.path("status").asText());
        }
        if (!collected) throw new ApiError(3120);
        setBound(rel, true);
        return ok(null);
    }

    private Object unbindRelative(Req r) {
        ObjectNode rel = ownRelation(state.userOf(r.token()), r.seg(1));
        if (!"1".equals(rel.path("bindStatus").asText())) throw new ApiError(3111);
        setBound(rel, false);
        return ok(null);
    }

    /** Deletes the card, by the one who added it or the relative it names. */
    private Object removeRelative(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode rel = row("relations", Long.parseLong(r.seg(1)));
        if (rel == null || (rel.path("userId").asLong() != user.path("userId").asLong()
                && !rel.path("idNumber").asText().equals(user.path("idNumber").asText()))) {
            throw new ApiError(3111);
        }
        setBound(rel, false);
        removeRow("relations", rel);
        return ok(null);
    }

    private static String contactId(JsonNode contact) {
        return contact.isTextual() ? contact.asText() : contact.path("idNumber").asText();
    }

    /** ContactInfo{commonId, userName, idNumber, remark}; commonId is the contact's userId. */
    private Object commonContacts(Req r) {
        ObjectNode user = state.userOf(r.token());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode c : user.path("commonContacts")) {
            ObjectNode p = state.byIdNumber(contactId(c));
            if (p == null) continue;
            list.add(obj("commonId", p.path("userId").asText(), "userName", p.path("userName").asText(),
                    "idNumber", p.path("idNumber").asText(), "remark", c.path("remark").asText("")));
        }
        return ok(list);
    }

    private Object deleteCommonContact(Req r) {
        ArrayNode contacts = state.userOf(r.token()).withArray("commonContacts");
        for (int i = 0; i < contacts.size(); i++) {
            ObjectNode p = state.byIdNumber(contactId(contacts.get(i)));
            if (p != null && p.path("userId").asText().equals(r.seg(1))) {
                contacts.remove(i);
                return ok(null);
            }
        }
        throw new ApiError(3111);
    }

    /** The insurances of a category, by the category id that the query module names (1 medical, 2 pension). */
    private Object insuranceItems(Req r) {
        queried(r, state.userOf(r.token()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode ins : state.rows("insurances")) {
            if (ins.path("categoryId").asText().equals(r.seg(1))) {
                list.add(obj("insuranceType", ins.path("insuranceType").asText(), "insuranceName", ins.path("insuranceName").asText()));
            }
        }
        return ok(list);
    }

    /** The person's employee-insurance months of the type, newest first. */
    private List<JsonNode> staffRows(ObjectNode person, String insuranceType) {
        List<JsonNode> rows = recordsOf(person, "staffRecords");
        rows.removeIf(s -> !s.path("insuranceType").asText().equals(insuranceType));
        rows.sort(Comparator.comparing((JsonNode s) -> s.path("payYearMonth").asText()).reversed());
        return rows;
    }

    /** StaffUserInfo of an employee insurance; 3012 when the person has none of that type. */
    private Object staffInfo(Req r) {
        ObjectNode person = queried(r, state.userOf(r.token()));
        List<JsonNode> rows = staffRows(person, required(r.q("insuranceType")));
        if (rows.isEmpty()) throw new ApiError(3012);
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonNode s : rows) balance = balance.add(dec(s, "userPayMoney"));
        String lastMonth = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM"));
        return ok(obj("unitName", rows.get(0).path("unitName").asText(), "payMonthTotal", rows.size(), "balance", balance,
                "payViewStatus", rows.get(0).path("payYearMonth").asText().compareTo(lastMonth) >= 0 ? "正常缴费" : "暂停缴费"));
    }

    private Object staffPayRecords(Req r) {
        ObjectNode person = queried(r, state.userOf(r.token()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode s : staffRows(person, r.seg(1))) {
            list.add(obj("payYearMonth", s.path("payYearMonth").asText(), "userPayMoney", dec(s, "userPayMoney"),
                    "unitPayMoney", dec(s, "unitPayMoney")));
        }
        return ok(list);
    }

    private Object authHistory(Req r) {
        ObjectNode person = queried(r, state.userOf(r.token()));
        List<JsonNode> rows = recordsOf(person, "authRecords");
        rows.sort(Comparator.comparing((JsonNode a) -> a.path("authTime").asText()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode a : rows) {
            list.add(obj("authYear", a.path("authYear").asText(), "authMonth", a.path("authMonth").asText(),
                    "authStatus", a.path("authStatus").asText()));
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- 8. identity checks and files

    /** The person's latest passed face collection, or null. */
    private JsonNode collectOf(ObjectNode person) {
        JsonNode found = null;
        for (JsonNode c : recordsOf(person, "faceCollects")) {
            if ("1".equals(c.path("status").asText())) found = c;
        }
        return found;
    }

    private static String absolute(Req r, String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : r.self + "/" + url;
    }

    /** {cycle, startTime, endTime} of the current round of entitlement checks. */
    private Map<String, Object> cycle() {
        LocalDate today = LocalDate.now();
        boolean monthly = "月".equals(state.data.path("authCycle").asText());
        LocalDate start = monthly ? today.withDayOfMonth(1) : today.withDayOfYear(1);
        LocalDate end = monthly ? start.plusMonths(1).minusDays(1) : start.plusYears(1).minusDays(1);
        return obj("cycle", state.data.path("authCycle").asText(), "startTime", start.toString(), "endTime", end.toString());
    }

    /**
     * What the recognition screens do for the person: a face collection while none has passed (or when the person
     * draws no pension, with its state), else the entitlement check against the collected photos.
     */
    private Object authConfig(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.q("isAgent")) ? subjectOf(user, r.q("agentUserId"), null) : user;
        JsonNode face = state.data.path("face");
        Map<String, Object> strategy = obj("maxScore", face.path("maxScore").asDouble(), "collectImageNumber", face.path("collectImageNumber").asInt());
        JsonNode collect = collectOf(person);
        if (collect == null || !isReceiver(person)) {
            String status = collect == null ? "-2" : "1";
            return ok(obj("collect", obj("collectInfo", obj("collectStatus", status, "collectStatusName", collect == null ? "未采集" : "已采集"),
                    "collectStrategy", strategy)));
        }
        List<String> images = new ArrayList<>();
        for (JsonNode url : collect.path("images")) images.add(absolute(r, url.asText()));
        String[] status = authStatus(person);
        Map<String, Object> info = cycle();
        info.putAll(obj("authStatus", status[0], "authStatusName", AUTH_STATUS_NAMES.getOrDefault(status[0], status[0]),
                "reason", status[2], "authMonth", status[1], "authYear", String.valueOf(LocalDate.now().getYear())));
        return ok(obj("auth", obj("authStrategy", obj("timeOut", face.path("timeOut").asInt(), "maxScore", face.path("maxScore").asDouble(),
                "compareImages", images, "configClientCollectStrategy", strategy), "authInfo", info)));
    }

    private Object authTime(Req r) {
        ObjectNode user = state.userOf(r.token());
        Map<String, Object> time = cycle();
        time.put("county", r.q("county") != null ? r.q("county") : user.path("county").asText());
        return ok(time);
    }

    private Object authStatusList(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.q("isAgent")) ? subjectOf(user, r.q("agentUserId"), null) : user;
        String[] status = authStatus(person);
        JsonNode collect = collectOf(person);
        return ok(List.of(obj("authType", "collect", "authStatus", collect == null ? "-2" : "1", "authStatusName", collect == null ? "未采集" : "已采集"),
                obj("authType", "auth", "authYear", String.valueOf(LocalDate.now().getYear()), "authMonth", status[1],
                        "authStatus", status[0], "authStatusName", AUTH_STATUS_NAMES.getOrDefault(status[0], status[0]))));
    }

    private Object resultStatus(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.q("isAgent")) ? subjectOf(user, r.q("agentUserId"), null) : user;
        String[] status = authStatus(person);
        return ok(obj("authStatus", status[0], "authStatusName", AUTH_STATUS_NAMES.getOrDefault(status[0], status[0]), "reason", status[2]));
    }

    /** Whether the person's ID card photos and a passed face collection are on file. */
    private Object isPerfect(Req r) {
        ObjectNode person = subjectOf(state.userOf(r.token()), null, required(r.q("idNumberEnc")));
        return ok(!recordsOf(person, "idCards").isEmpty() && collectOf(person) != null);
    }

    private Object uploadIdCard(Req r) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.b("isAgent")) ? subjectOf(user, r.b("userId"), null) : user;
        String front = required(r.b("idNumberFaceImageUrl")), back = required(r.b("idNumberNationalUrl"));
        for (JsonNode old : recordsOf(person, "idCards")) removeRow("idCards", old);
        state.table("idCards").addObject().put("idNumber", person.path("idNumber").asText()).put("front", front).put("back", back)
                .put("userId", user.path("userId").asLong()).put("createTime", now());
        return ok(null);
    }

    /**
     * A face collection (photos already on the file server). Its status is the client's verdict; a passed collection
     * of the user makes the user real-name verified, one of a relative lets the relative's card be bound.
     */
    private Object collect(Req r, boolean universal) {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.b("isAgent")) ? subjectOf(user, r.b("agentUserId"), null)
                : universal && r.b("idNumberEnc") != null ? subjectOf(user, null, r.b("idNumberEnc")) : user;
        if (universal && r.b("userName") != null && !r.b("userName").equals(person.path("userName").asText())) throw new ApiError(3108);
        JsonNode images = r.body.path("collectImages");
        if (!images.isArray() || images.size() == 0) throw new ApiError(400);
        String status = "1".equals(r.b("status")) ? "1" : "0";
        long id = state.nextId("faceCollects");
        ObjectNode row = state.table("faceCollects").addObject();
        row.put("id", id).put("userId", user.path("userId").asLong()).put("idNumber", person.path("idNumber").asText())
                .put("status", status).put("universal", universal).put("authImage", r.b("authImage"))
                .put("compareImage", r.b("compareImage")).put("createTime", now());
        row.set("images", images.deepCopy());
        if (person == user && user.path("realAuthStatus").asInt() != 1) user.put("realAuthStatus", status.equals("1") ? 1 : 0);
        return ok(id);
    }

    /**
     * The entitlement check of a pension receiver (3012 for anyone else) in the current round: passed or failed by the
     * client's comparison; without one, passed when the photo sent is an image on this file server and it is compared
     * with one of the person's collected photos. 3118 when this round is already passed or in review. Answers the
     * check's id.
     */
    private Object authUpload(Req r) throws Exception {
        ObjectNode user = state.userOf(r.token());
        ObjectNode person = "1".equals(r.b("isAgent")) ? personFor(user, r.b("agentUserId")) : user;
        if (!isReceiver(person)) throw new ApiError(3012);
        required(r.b("authImage"));
        String[] status = authStatus(person);
        if ("1".equals(status[0]) || "0".equals(status[0])) throw new ApiError(3118);
        if (status[0].equals("-1") || status[0].equals("-3")) removeRow("authRecords", authRecordOf(person, String.valueOf(LocalDate.now().getYear())));
        boolean passed = r.b("clientAuthStatus") != null ? "1".equals(r.b("clientAuthStatus"))
                : isImage(r, r.b("authImage")) && collectOf(person) != null
                && java.util.stream.StreamSupport.stream(collectOf(person).path("images").spliterator(), false)
                        .anyMatch(u -> absolute(r, u.asText()).equals(r.b("compareImage")));
        long id = state.nextId("authRecords");
        ObjectNode rec = state.table("authRecords").addObject();
        rec.put("id", id).put("idNumber", person.path("idNumber").asText()).put("authYear", String.valueOf(LocalDate.now().getYear()))
                .put("authMonth", String.valueOf(LocalDate.now().getMonthValue())).put("authStatus", passed ? "1" : "-1")
                .put("authTime", now()).put("authImage", r.b("authImage")).put("compareImage", r.b("compareImage"));
        if (passed) rec.putNull("reason");
        else rec.put("reason", state.data.path("face").path("failReason").asText());
        return ok(id);
    }

    /** Whether the url names a file uploaded to this file server that reads as an image. */
    private boolean isImage(Req r, String url) throws Exception {
        String prefix = r.self + "/files/";
        byte[] bytes = url != null && url.startsWith(prefix) ? state.files.get(url.substring(prefix.length())) : null;
        return bytes != null && ImageIO.read(new java.io.ByteArrayInputStream(bytes)) != null;
    }

    /** The face photo of a person whose card was read over NFC. */
    private Object identityCollect(Req r) {
        ObjectNode user = state.userOf(r.token());
        String idNumber = required(r.b("idNumber")).toUpperCase();
        if (!idNumber.matches(ID_PATTERN)) throw new ApiError(400);
        ObjectNode person = state.byIdNumber(idNumber);
        if (person != null && !person.path("userName").asText().equals(required(r.b("userName")))) throw new ApiError(3108);
        state.table("identityCollects").addObject().put("idNumber", idNumber).put("userName", r.b("userName"))
                .put("collectImageUrl", required(r.b("collectImageUrl"))).put("province", r.b("province")).put("city", r.b("city"))
                .put("county", r.b("county")).put("userId", user.path("userId").asLong()).put("createTime", now());
        return ok(null);
    }

    /** "0" identified this year (NFC photo on file or the check passed), "1" an insured person not yet, "2" unknown. */
    private Object identityInfo(Req r) {
        state.userOf(r.token());
        String idNumber = r.seg(1).trim().toUpperCase();
        String year = String.valueOf(LocalDate.now().getYear());
        for (JsonNode c : state.rows("identityCollects")) {
            if (c.path("idNumber").asText().equals(idNumber) && c.path("createTime").asText().startsWith(year)) return ok("0");
        }
        ObjectNode person = state.byIdNumber(idNumber);
        if (person == null) return ok("2");
        return ok("1".equals(authStatus(person)[0]) ? "0" : "1");
    }

    /** The user and privacy agreements that the account screens open on the static-app-server. */
    private Object agreement(Req r) {
        JsonNode page = state.data.path("agreements").path(r.seg(1));
        if (page.isMissingNode()) return new Raw(404, "text/plain", "404".getBytes(StandardCharsets.UTF_8), Map.of());
        return html(page.path("title").asText(), "<p>" + page.path("text").asText() + "</p>");
    }

    private record FilePart(String name, byte[] bytes) {
    }

    /** The multipart part named "file", or null. */
    private static FilePart filePart(Req r) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.type == null ? "" : r.type);
        if (!boundary.find()) return null;
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).matches("(?is).*[; ]name=\"file\".*")) continue;
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return new FilePart(fileName.find() ? fileName.group(1) : "file", content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    /** The file server (and the question image upload): keeps the part "file", answers the raw {"url": ...}. */
    private Object upload(Req r) throws Exception {
        FilePart part = filePart(r);
        if (part == null || part.bytes.length == 0) {
            return new Raw(400, "text/plain;charset=UTF-8", "400 no file".getBytes(StandardCharsets.UTF_8), Map.of());
        }
        return new Raw(200, JSON, state.json(Map.of("url", r.self + "/files/" + state.saveFile(part.name, part.bytes))), Map.of());
    }

    private Object file(Req r) {
        byte[] bytes = state.files.get(r.seg(1));
        if (bytes == null) return new Raw(404, "text/plain", "404".getBytes(StandardCharsets.UTF_8), Map.of());
        String name = r.seg(1);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new Raw(200, type, bytes, Map.of());
    }
}
