/*
 * An HTTP server on the loopback address that answers with JSON built from a catalogue read once
 * from DATA_FILE, plus users, task counts, credits and payout requests kept only in memory. handle
 * is synchronized, so requests run one at a time. It cuts the path down to its last segment and
 * merges query and form-body parameters, with body values replacing query values of the same name.
 * answer then dispatches: a few paths need no user, and every other path looks the user up by
 * user_id (an id or a token) and replies session_expired if none matches. Unknown paths get a 404
 * with a fail body. A RuntimeException becomes a fail reply sent with status 200. A user's balance
 * is every credit earned minus every payout request, whatever that request's status.
 */
package com.obrolio.recipes.server;

// Stands in for the app's remote API (BaseApiService): an in-memory server on 127.0.0.1.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    public static final String DATA_FILE = "stubs/server/api-data.json";
    static final String[] KINDS = {"Impression", "Click", "Video", "Install"};

    static class User {
        int id;
        String token, name, mobile, password, code, referredBy;
        boolean blocked;
        int welcome, friend, referral, own, install;
        Map<String, int[]> counts = new HashMap<>();
        List<JsonObject> requests = new ArrayList<>();

        int[] count(String kind) {
            return counts.computeIfAbsent(kind, k -> new int[2]);
        }

        int done() {
            int sum = 0;
            for (String k : KINDS) sum += count(k)[0];
            return sum;
        }

        int credit() {
            return welcome + friend + referral + own + install;
        }

        int withdrawn(boolean pendingOnly) {
            int sum = 0;
            for (JsonObject r : requests) {
                if (!pendingOnly || r.get("status").getAsString().equals("Pending")) sum += r.get("point").getAsInt();
            }
            return sum;
        }

        int balance() {
            return credit() - withdrawn(false);
        }
    }

    private final JsonObject data;
    private final List<User> users = new ArrayList<>();
    private int requestCount;
    private HttpServer http;

    public ApiServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        path = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject out;
        try {
            out = answer(path, p);
        } catch (RuntimeException e) {
            out = reply("fail", "Bad request: " + e.getMessage());
        }
        byte[] body = (out == null ? reply("fail", "Unknown path " + path) : out).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "signup": return signup(p);
            case "login": return login(p);
            case "getGiftVoucherList": return vouchers();
            case "getSpinPointList": return list("Spin points", data.getAsJsonArray("spin_points"));
        }
        User u = find(p.get("user_id"));
        if (u == null) return reply("session_expired", "Your session has expired. Please log in again.");
        switch (path) {
            case "menu": return menu(u);
            case "saveImpressionData": return p.containsKey("earn_amount") ? spin(u, p.get("earn_amount")) : task(u, "Impression", p.get("impression_status"));
            case "saveClickData": return task(u, "Click", p.get("click_status"));
            case "saveVideoTaskdata": return task(u, "Video", p.get("video_status"));
            case "saveInstallData": return task(u, "Install", p.get("install_status"));
            case "getClickConfigs": return counters(u, reply("success", "Today task of " + u.name));
            case "getTask": return getTask(u);
            case "getTaskData": return taskTiles(u);
            case "savePaytmRequest":
            case "saveDomesticRequest": return payout(u, p);
            case "getDomesticHistory": return history(u);
            case "getwalletinfo": return wallet(u);
            case "getnetworkinfo": return team(u);
            case "getCharges": return charges(u);
            case "shareApp": return reply("success", share(u, "share_app"));
            case "shareYoutube": return reply("success", share(u, "share_youtube"));
            case "getFaq": return list("Frequently asked questions", data.getAsJsonArray("faq"));
        }
        return null;
    }

    private JsonObject signup(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile_no", "").trim(), name = p.getOrDefault("username", "").trim();
        String password = p.getOrDefault("password", ""), code = p.getOrDefault("referral_code", "").trim();
        if (mobile.isEmpty() || name.isEmpty() || password.isEmpty()) return reply("fail", "Name, mobile number and password are required");
        for (User o : users) {
            if (o.mobile.equals(mobile)) return reply("fail", "This mobile number is already registered");
        }
        User referrer = null;
        if (!code.isEmpty()) {
            for (User o : users) {
                if (o.code.equalsIgnoreCase(code)) referrer = o;
            }
            if (referrer == null) return reply("fail", "Invalid referral code");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        String letters = (name.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z]", "") + "XXX").substring(0, 3);
        u.code = letters + (1000 + u.id);
        u.blocked = contains(data.getAsJsonArray("blocked_mobiles"), mobile);
        u.welcome = reward("welcome");
        if (referrer != null) {
            u.referredBy = referrer.code;
            u.friend = reward("friend");
            referrer.referral += reward("referral");
        }
        users.add(u);
        return user(u, "Welcome " + name + ", your account is ready");
    }

    private JsonObject login(Map<String, String> p) {
        for (User u : users) {
            if (u.mobile.equals(p.getOrDefault("mobile_no", "").trim())) {
                if (!u.password.equals(p.get("password"))) return reply("fail", "Wrong password");
                if (u.blocked) return reply("fail", "Your account is blocked");
                return user(u, "Welcome back " + u.name);
            }
        }
        return reply("fail", "This mobile number is not registered");
    }

    private JsonObject user(User u, String message) {
        JsonObject r = reply("success", message);
        r.addProperty("user_id", String.valueOf(u.id));
        r.addProperty("username", u.name);
        r.addProperty("mobile_no", u.mobile);
        r.addProperty("token", u.token);
        r.addProperty("referral_code", u.code);
        r.addProperty("balance", String.valueOf(u.balance()));
        return r;
    }

    private JsonObject menu(User u) {
        if (u.blocked) return reply("fail", "Your account is blocked");
        JsonObject r = reply("success", "Welcome " + u.name);
        r.addProperty("balance", String.valueOf(u.balance()));
        for (String k : new String[]{"banner", "full", "video", "facebook", "youtube", "static_message", "join_app", "facebook_ad", "package_name", "version_code"}) {
            r.add(k, data.get(k).deepCopy());
        }
        return r;
    }

    private JsonObject task(User u, String kind, String status) {
        int[] c = u.count(kind);
        String message;
        if ("1".equals(status)) {
            if (c[0] >= quota(kind)) return counters(u, reply("fail", "Today " + kind.toLowerCase(Locale.ENGLISH) + " task quota is complete"));
            c[0]++;
            int points = reward(kind.toLowerCase(Locale.ENGLISH));
            if (kind.equals("Install")) u.install += points;
            else u.own += points;
            message = kind + " task done: +" + points + " points";
        } else {
            c[1]++;
            message = kind + " task not completed";
        }
        JsonObject r = counters(u, reply("success", message));
        r.addProperty("balance", String.valueOf(u.balance()));
        return r;
    }

    private JsonObject spin(User u, String earn) {
        int points;
        try {
            points = Integer.parseInt(earn.trim());
        } catch (NumberFormatException e) {
            return reply("fail", "Invalid points: " + earn);
        }
        u.own += points;
        JsonObject r = reply("success", "You won " + points + " points");
        r.addProperty("balance", String.valueOf(u.balance()));
        return r;
    }

    private JsonObject counters(User u, JsonObject r) {
        for (String k : KINDS) {
            r.addProperty("total" + k, String.valueOf(quota(k)));
            r.addProperty("success" + k, String.valueOf(u.count(k)[0]));
            r.addProperty("fail" + k, String.valueOf(u.count(k)[1]));
        }
        return r;
    }

    private JsonObject getTask(User u) {
        JsonObject r = counters(u, reply("success", data.get("task_message").getAsString()));
        r.addProperty("impression_time", data.get("impression_time").getAsString());
        return r;
    }

    private JsonObject taskTiles(User u) {
        int done = u.done();
        JsonArray content = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("task_tiles")) {
            JsonObject t = new JsonObject();
            t.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            t.addProperty("isComplete", done >= e.getAsJsonObject().get("target").getAsInt() ? "1" : "0");
            content.add(t);
        }
        JsonObject r = reply("success", done + " tasks done today");
        r.add("content", content);
        return r;
    }

    private JsonObject payout(User u, Map<String, String> p) {
        JsonObject c = data.getAsJsonObject("charges");
        int point;
        try {
            point = Integer.parseInt(p.getOrDefault("point", "").trim());
        } catch (NumberFormatException e) {
            return reply("fail", "Please enter the points to redeem");
        }
        if (point <= 0) return reply("fail", "Please enter the points to redeem");
        if (point > u.balance()) return reply("fail", "Not enough balance: you have " + u.balance() + " points");
        BigDecimal amount = p.containsKey("amount") ? new BigDecimal(p.get("amount").replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP) : money(point, "0");
        BigDecimal charge = new BigDecimal(p.getOrDefault("charge_amount", "0").trim()).setScale(2, RoundingMode.HALF_UP);
        JsonObject r = new JsonObject();
        r.addProperty("transaction_id", "TXN" + (100001 + requestCount++));
        r.addProperty("name", p.getOrDefault("name", "paytm"));
        r.addProperty("account_id", p.getOrDefault("account_id", u.mobile));
        r.addProperty("point", String.valueOf(point));
        r.addProperty("amount", plain(amount));
        r.addProperty("currency", p.getOrDefault("currency", c.get("currency").getAsString()));
        r.addProperty("charge_amount", plain(charge));
        r.addProperty("charge", p.getOrDefault("charge", "0"));
        r.addProperty("charge_type", p.getOrDefault("charge_type", c.get("charge_type").getAsString()));
        r.addProperty("active_percentage", String.valueOf(activePercentage(u)));
        r.addProperty("final_amount", plain(amount));
        r.addProperty("status", "Pending");
        r.addProperty("request_date", new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
        r.addProperty("reason", "");
        u.requests.add(r);
        JsonObject out = reply("success", "Your request for " + point + " points has been sent");
        out.addProperty("balance", String.valueOf(u.balance()));
        return out;
    }

    private JsonObject history(User u) {
        JsonArray content = new JsonArray();
        for (int i = u.requests.size() - 1; i >= 0; i--) content.add(u.requests.get(i).deepCopy());
        JsonObject r = reply("success", u.requests.size() + " requests");
        r.addProperty("balance", String.valueOf(u.balance()));
        r.add("content", content);
        return r;
    }

    private JsonObject wallet(User u) {
        JsonObject r = reply("success", "Wallet of " + u.name);
        r.addProperty("total_credit", String.valueOf(u.credit()));
        r.addProperty("my_credit", String.valueOf(u.own));
        r.addProperty("welcome_coin", String.valueOf(u.welcome));
        r.addProperty("friend_credit", String.valueOf(u.friend));
        r.addProperty("install_credit", String.valueOf(u.install));
        r.addProperty("referral_credit", String.valueOf(u.referral));
        r.addProperty("pending_withdrawal", String.valueOf(u.withdrawn(true)));
        r.addProperty("total_withdrawal", String.valueOf(u.withdrawn(false)));
        return r;
    }

    private JsonObject team(User u) {
        JsonArray content = new JsonArray();
        for (User m : users) {
            if (!u.code.equals(m.referredBy)) continue;
            int direct = 0;
            for (User o : users) if (m.code.equals(o.referredBy)) direct++;
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(m.id));
            t.addProperty("mobile_no", m.mobile);
            t.addProperty("username", m.name);
            t.addProperty("block_status", m.blocked ? "Blocked" : "Active");
            t.addProperty("user_count", String.valueOf(direct));
            content.add(t);
        }
        for (JsonElement e : content) {
            e.getAsJsonObject().addProperty("total_user_count", String.valueOf(content.size()));
            e.getAsJsonObject().addProperty("all_total_user", String.valueOf(users.size()));
        }
        JsonObject r = reply("success", content.size() == 0 ? "No friend has joined with your code " + u.code + " yet"
                : content.size() + (content.size() == 1 ? " friend" : " friends") + " joined with your code " + u.code);
        r.add("content", content);
        return r;
    }

    private JsonObject charges(User u) {
        JsonObject r = reply("success", "Transfer settings");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("charges").entrySet()) r.add(e.getKey(), e.getValue());
        r.addProperty("name", u.name);
        r.addProperty("self_coin", String.valueOf(u.own));
        r.addProperty("referral_coin", String.valueOf(u.referral));
        r.addProperty("paytmNumber", u.mobile);
        return r;
    }

    private JsonObject vouchers() {
        JsonArray content = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("finalAmount", plain(money(v.get("amount").getAsInt(), v.get("charge").getAsString())));
            content.add(v);
        }
        return list("Gift vouchers", content);
    }

    private String share(User u, String key) {
        return data.get(key).getAsString().replace("{code}", u.code)
                .replace("{link}", data.get("share_link").getAsString()).replace("{youtube}", data.get("youtube").getAsString());
    }

    // Money for points by the catalogue's rate, less a percentage charge.
    private BigDecimal money(int point, String chargePercent) {
        JsonObject c = data.getAsJsonObject("charges");
        BigDecimal m = new BigDecimal(point).multiply(new BigDecimal(c.get("rate").getAsString()))
                .divide(new BigDecimal(c.get("point").getAsString()), 2, RoundingMode.HALF_UP);
        return m.subtract(m.multiply(new BigDecimal(chargePercent)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
    }

    private int activePercentage(User u) {
        int total = 0;
        for (String k : KINDS) total += quota(k);
        return total == 0 ? 0 : u.done() * 100 / total;
    }

    private User find(String idOrToken) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(idOrToken) || u.token.equals(idOrToken)) return u;
        }
        return null;
    }

    private int reward(String kind) {
        return data.getAsJsonObject("rewards").get(kind).getAsInt();
    }

    private int quota(String kind) {
        return data.getAsJsonObject("quotas").get(kind.toLowerCase(Locale.ENGLISH)).getAsInt();
    }

    private JsonObject list(String message, JsonArray content) {
        JsonObject r = reply("success", message);
        r.add("content", content.deepCopy());
        return r;
    }

    static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) if (e.getAsString().equals(s)) return true;
        return false;
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
