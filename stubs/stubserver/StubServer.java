// Stand-in for the servers the app talks to, which can't be had here: the app's own back end
// (api.stepapp.example: guest/token/third-party login, register, step data and sync, coin claims,
// task list and rewards, polling config, update check, system messages, walk match; H5 pages on
// h5.stepapp.example), the common SDK's config and log hosts (*-stepapp.example) and the ad
// platform (*.appvendor.example, *.adplatform.example: slot plans, own/union ads, hbase link,
// reports). It is not the real service: one plain server on this machine (ports 443 and 80) that
// answers each endpoint the code calls in the shape the code parses, computed from the request,
// with accounts kept in memory and config values from settings.json beside this file (its optional
// "date", yyyyMMdd, sets the server's today; empty is this machine's date). The package archives it
// serves (the update, the advertised app) are made with Debian's aapt, as the build does. The run
// resolves the hosts here through the hosts file beside it (jdk.net.hosts.file) and trusts its
// certificate through truststore.p12 (javax.net.ssl.trustStore), both set in pom.xml's argLine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String DIR = System.getProperty("stubserver.dir", "stubs/stubserver") + "/";
    private static final String PASSWORD = "stubserver";

    /** Reports and logs received, each as "path body". */
    public static final List<String> log = new CopyOnWriteArrayList<>();
    private static final List<String> failing = new CopyOnWriteArrayList<>();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final List<HttpServer> servers = new ArrayList<>();
    private static JSONObject settings;
    private static int nextId = 1000;

    private StubServer() {
    }

    /** Starts the server once for this JVM (https on 443, http on 80, on 127.0.0.1). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        settings = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "settings.json")), StandardCharsets.UTF_8));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "stubserver.p12")) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // sets up the TLS classes now: under Robolectric, once its Conscrypt provider comes first,
        // the JDK's own TLS cannot set them up any more (this start may come before it, in @BeforeClass)
        tls.createSSLEngine().getSession();
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            servers.add(server);
        }
        System.setProperty("stubserver.started", "true");
    }

    /** Stops the server, whose accounts are gone with it (tests stop it after them, so later tests find no server, as before). */
    public static synchronized void stop() {
        if (servers.isEmpty()) {
            return;
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        failing.clear();
        accounts.clear();
        System.clearProperty("stubserver.started");
    }

    /** The settings in use, read from settings.json at start (a test may change a value for its own run). */
    public static JSONObject settings() {
        return settings;
    }

    /** The next request to this path is answered with HTTP 500, once per call (for tests of the error paths). */
    public static void failNext(String path) {
        failing.add(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
            Object result;
            if (failing.remove(path)) {
                status = 500;
                result = "stand-in error";
            } else {
                synchronized (StubServer.class) {
                    result = route(host, path, params, new String(body, StandardCharsets.UTF_8));
                }
            }
            if (result == null) {
                status = 404;
                result = error("404", "no such endpoint: " + path);
            }
            if (result instanceof byte[]) {
                type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                answer = (byte[]) result;
            } else {
                String text = result.toString();
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                } else if (!(result instanceof JSONObject)) {
                    type = "text/plain; charset=utf-8";
                }
                answer = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Object route(String host, String path, Map<String, String> p, String body) throws Exception {
        switch (path) {
            case "/user/visitor": return guestLogin(p);
            case "/user/login": return tokenLogin(p);
            case "/user/third-login":
            case "/user/register": return platformLogin(p);
            case "/user/check-account": return checkAccount(p);
            case "/walk/data": return steps(p, true);
            case "/walk/sync-step": return steps(p, false);
            case "/walk/bonus": return bonus(p);
            case "/task/list": return taskList(p);
            case "/task/reward": return taskReward(p);
            case "/app/check-version": return checkVersion(host, p);
            case "/app/polling": return settings.getJSONObject("polling");
            case "/message/system": return messages(p);
            case "/walk-match/info": return matchInfo(p);
            case "/walk-match/apply": return matchApply(p);
            case "/walk-match/submit": return matchSubmit(p);
            case "/adv/index":
            case "/advertisement-cloud-api/data/adv.data": return adPlans(p);
            case "/sdknative/appmaterial": return ads(host, p, false);
            case "/infonative/hbaselink": return hbaseLink(p);
            default:
        }
        if (path.startsWith("/adlink")) {
            return ads(host, p, true);
        }
        if (path.startsWith("/adfiles/")) {
            return adFile(path);
        }
        if (path.endsWith("/url.json")) {
            // the common SDK's interface config: its log URLs on the hosts of the asked domain
            String domain = host.substring(host.indexOf('.') + 1);
            return new JSONObject().put("userdataurl", "https://urec-" + domain + "/querydata/query/getUserData")
                    .put("installurl", "https://install-" + domain + "/apppubliclogs/install");
        }
        if (path.startsWith("/geo-api/")) {
            if (empty(p.get("lat")) || empty(p.get("lng"))) {
                return error("1", "no location");
            }
            return ok(new JSONObject().put("city", settings.getString("city")).put("lat", p.get("lat")).put("lng", p.get("lng")));
        }
        if (path.startsWith("/img/")) {
            return image(path, p);
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            String name = path.substring("/download/".length(), path.length() - ".apk".length());
            return packageArchive(name.substring(0, name.lastIndexOf('-')), name.substring(name.lastIndexOf('-') + 1), null);
        }
        if (host.startsWith("h5.") || path.startsWith("/landing/")) {
            return "<html><head><title>" + path + "</title></head><body><h1>" + path
                    + "</h1><p>Page of the stand-in server.</p></body></html>";
        }
        if (path.contains("logs") || path.startsWith("/track/")) {
            log.add(path + " " + body);
            return "ok";
        }
        return null;
    }

    // ---- accounts and login ----

    private static final class Account {
        String accid;
        String token;
        String device;
        int platform;
        String openid = "";
        String accountName = "";
        String nickname;
        String created = time(new Date());
        int balance;
        int steps;
        String day = "";
        final Set<Integer> stepRewardsClaimed = new HashSet<>();
        final Set<Integer> bubblesClaimed = new HashSet<>();
        final Map<String, Integer> lastClaims = new HashMap<>();
        final Set<String> tasksClaimed = new HashSet<>();
        final Set<String> matches = new HashSet<>();
        final Set<String> submitted = new HashSet<>();
        final Set<String> resultsShown = new HashSet<>();
        final List<JSONObject> notes = new ArrayList<>();

        /** A new day starts with no steps and nothing claimed. */
        Account today() {
            String now = day(0);
            if (!now.equals(day)) {
                day = now;
                steps = 0;
                stepRewardsClaimed.clear();
                bubblesClaimed.clear();
                lastClaims.clear();
                tasksClaimed.clear();
            }
            return this;
        }

        void earn(int coin, String what) throws JSONException {
            balance += coin;
            notes.add(0, new JSONObject().put("title", "Coins received").put("content", "+" + coin + " coins (" + what + ")")
                    .put("crt", time(new Date())).put("gowhere", "").put("url", ""));
        }
    }

    private static Account newAccount(String device, int platform) {
        Account account = new Account();
        account.accid = String.valueOf(++nextId);
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.device = device;
        account.platform = platform;
        account.nickname = "Walker " + account.accid;
        accounts.put(account.accid, account);
        return account;
    }

    /** The account a request names: by its login token, else its account id. */
    private static Account account(Map<String, String> p) {
        for (Account account : accounts.values()) {
            if (account.token.equals(p.get("lt")) || account.token.equals(p.get("logintoken"))) {
                return account.today();
            }
        }
        Account account = accounts.get(p.get("accid"));
        return account == null ? null : account.today();
    }

    private static String deviceId(Map<String, String> p) {
        for (String key : new String[]{"smdeviceid", "androidid", "imei", "oaid", "aaid"}) {
            if (!empty(p.get(key))) {
                return p.get(key);
            }
        }
        return null;
    }

    /** Guest login: the account of the device id, made on its first login. */
    private static JSONObject guestLogin(Map<String, String> p) throws JSONException {
        String device = deviceId(p);
        if (device == null) {
            return error("1", "no device id");
        }
        for (Account account : accounts.values()) {
            if (account.platform == 0 && device.equals(account.device)) {
                return login(account);
            }
        }
        return login(newAccount(device, 0));
    }

    private static JSONObject tokenLogin(Map<String, String> p) throws JSONException {
        Account account = account(p);
        return account == null ? error("1", "login expired") : login(account);
    }

    /** Third-party login or register: the account bound to the platform id, else the caller's guest account bound now. */
    private static JSONObject platformLogin(Map<String, String> p) throws JSONException {
        String openid = empty(p.get("openid")) ? p.get("unionid") : p.get("openid");
        int platform = toInt(p.get("usertype"));
        if (empty(openid) || platform == 0) {
            return error("1", "no platform account");
        }
        for (Account account : accounts.values()) {
            if (account.platform == platform && openid.equals(account.openid)) {
                return login(account.today());
            }
        }
        Account account = account(p);
        if (account == null || account.platform != 0) {
            account = newAccount(deviceId(p), platform);
        }
        account.platform = platform;
        account.openid = openid;
        account.accountName = openid;
        if (!empty(p.get("nickname"))) {
            account.nickname = p.get("nickname");
        }
        return login(account);
    }

    private static JSONObject checkAccount(Map<String, String> p) throws JSONException {
        boolean registered = false;
        for (Account account : accounts.values()) {
            registered |= account.platform == toInt(p.get("usertype")) && account.accountName.equals(p.get("accountname"));
        }
        return ok(new JSONObject().put("status", registered));
    }

    private static JSONObject login(Account a) throws JSONException {
        JSONObject info = new JSONObject().put("usertype", String.valueOf(a.platform)).put("nickname", a.nickname)
                .put("sex", "0").put("figureurl", "").put("accountname", a.accountName).put("createtime", a.created);
        JSONObject user = new JSONObject().put("accid", a.accid).put("mid", a.device).put("mobile", "")
                .put("info", new JSONArray().put(info));
        return balance(a, new JSONObject().put("userinfo", user).put("login_token", a.token).put("tsid", a.accid)
                .put("invite_code", "I" + a.accid).put("have_invited", "0"));
    }

    // ---- steps and coins ----

    /** Walk data (full) or step sync: the steps sent become the day's steps, answered with their coins. */
    private static JSONObject steps(Map<String, String> p, boolean full) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return error("2", "not logged in");
        }
        int sent = toInt(p.get("info"));
        if (sent < 0 || sent > settings.getInt("max_daily_steps")) {
            return ok(new JSONObject().put("illegal", "1"));
        }
        a.steps = sent;
        JSONObject data = new JSONObject().put("illegal", "0").put("and_step", a.steps)
                .put("lastKey", UUID.randomUUID().toString()).put("step", stepRewards(a)).put("coin", claimableStepCoins(a));
        if (full) {
            JSONArray bubbles = settings.getJSONArray("bubbles");
            JSONArray shown = new JSONArray();
            for (int i = 0; i < bubbles.length(); i++) {
                JSONObject bubble = bubbles.getJSONObject(i);
                shown.put(new JSONObject(bubble.toString()).put("display", !a.bubblesClaimed.contains(bubble.getInt("type"))));
            }
            double minutes = a.steps / settings.getDouble("steps_per_minute");
            data.put("goal", settings.getInt("goal")).put("luck_bubble", shown).put("today_data", new JSONObject()
                    .put("calorie", String.format(Locale.US, "%.1f kcal", a.steps * settings.getDouble("kcal_per_step")))
                    .put("distance", String.format(Locale.US, "%.2f km", a.steps * settings.getDouble("stride_m") / 1000))
                    .put("step_time", String.format(Locale.US, "%d min", Math.round(minutes))));
        }
        return balance(a, data);
    }

    /** Each step reward with its state as the walk page reads it: 0 not reached, 3 reached and claimable, 1 claimed. */
    private static JSONArray stepRewards(Account a) throws JSONException {
        JSONArray rewards = settings.getJSONArray("step_rewards");
        int top = rewards.getJSONObject(rewards.length() - 1).getInt("step");
        JSONArray list = new JSONArray();
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            list.put(new JSONObject().put("gold", reward.getInt("gold")).put("step", reward.getInt("step"))
                    .put("got", a.stepRewardsClaimed.contains(i) ? 1 : a.steps >= reward.getInt("step") ? 3 : 0)
                    .put("position_rate", reward.getInt("step") * 100L / top));
        }
        return list;
    }

    private static int claimableStepCoins(Account a) throws JSONException {
        JSONArray rewards = settings.getJSONArray("step_rewards");
        int coins = 0;
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            if (!a.stepRewardsClaimed.contains(i) && a.steps >= reward.getInt("step")) {
                coins += reward.getInt("gold");
            }
        }
        return coins;
    }

    /**
     * Claims coins: type "5" the reached step rewards, a bubble's type that bubble, and the type with
     * "d" added doubles the last claim of that type once (after its video).
     */
    private static JSONObject bonus(Map<String, String> p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return error("2", "not logged in");
        }
        String type = String.valueOf(p.get("type"));
        boolean doubled = type.endsWith("d");
        String base = doubled ? type.substring(0, type.length() - 1) : type;
        Integer coin = null;
        if (doubled) {
            coin = a.lastClaims.remove(base);
        } else if ("5".equals(base)) {
            coin = claimableStepCoins(a);
            JSONArray rewards = settings.getJSONArray("step_rewards");
            for (int i = 0; i < rewards.length(); i++) {
                if (a.steps >= rewards.getJSONObject(i).getInt("step")) {
                    a.stepRewardsClaimed.add(i);
                }
            }
        } else {
            JSONArray bubbles = settings.getJSONArray("bubbles");
            for (int i = 0; i < bubbles.length(); i++) {
                JSONObject bubble = bubbles.getJSONObject(i);
                if (String.valueOf(bubble.getInt("type")).equals(base) && a.bubblesClaimed.add(bubble.getInt("type"))) {
                    coin = bubble.getInt("coin");
                }
            }
        }
        if (coin == null || coin <= 0) {
            return error("3", "nothing to claim");
        }
        if (!doubled) {
            a.lastClaims.put(base, coin);
        }
        a.earn(coin, doubled ? "double" : "5".equals(base) ? "steps" : "bubble");
        return ok(new JSONObject().put("coin", coin).put("step", stepRewards(a)));
    }

    // ---- tasks ----

    private static JSONObject task(String id) throws JSONException {
        JSONArray tasks = settings.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getString("id").equals(id)) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    private static int progress(Account a, JSONObject task) throws JSONException {
        switch (task.getString("done")) {
            case "login": return a.platform != 0 ? 1 : 0;
            case "steps": return Math.min(a.steps, task.getInt("num"));
            case "match": return a.matches.isEmpty() ? 0 : 1;
            default: return task.getInt("num");
        }
    }

    private static JSONObject taskList(Map<String, String> p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return error("2", "not logged in");
        }
        JSONArray tasks = settings.getJSONArray("tasks");
        JSONArray list = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            int finish = progress(a, task);
            int status = a.tasksClaimed.contains(task.getString("id")) ? 2 : finish >= task.getInt("num") ? 1 : 0;
            list.put(new JSONObject().put("id", task.getString("id")).put("title", task.getString("title"))
                    .put("des", task.getString("des")).put("icon", "").put("coin", String.valueOf(task.getInt("coin")))
                    .put("show_coin", "+" + task.getInt("coin")).put("type", "1").put("num", task.getInt("num"))
                    .put("status", status).put("finish", finish).put("time", 0).put("extra", task.getJSONObject("extra")));
        }
        return new JSONObject().put("code", "0").put("data", list);
    }

    private static JSONObject taskReward(Map<String, String> p) throws JSONException {
        Account a = account(p);
        JSONObject task = task(String.valueOf(p.get("task_id")));
        if (a == null || task == null) {
            return error("1", "no such task");
        }
        if (a.tasksClaimed.contains(task.getString("id"))) {
            return error("2", "already claimed");
        }
        if (progress(a, task) < task.getInt("num")) {
            return error("3", "task not done");
        }
        a.tasksClaimed.add(task.getString("id"));
        a.earn(task.getInt("coin"), task.getString("title"));
        // the task's count (total) and how far it is done (num): a claimed task is done
        return ok(new JSONObject().put("bonus", String.valueOf(task.getInt("coin"))).put("total", task.getInt("num"))
                .put("num", progress(a, task)).put("food", 0).put("all_food", 0));
    }

    // ---- update and messages ----

    /** Offers the version of the settings when it is newer than the app's (appver). */
    private static JSONObject checkVersion(String host, Map<String, String> p) throws JSONException {
        JSONObject update = settings.getJSONObject("update");
        String latest = update.getString("version");
        if (compareVersions(String.valueOf(p.get("appver")), latest) >= 0) {
            return error("1", "latest version");
        }
        return ok(new JSONObject().put("update_type", update.getString("update_type")).put("update2v", latest)
                .put("des", update.getString("des")).put("size", update.getString("size"))
                .put("url", "https://" + host + "/download/" + p.get("packagename") + "-" + latest + ".apk"));
    }

    /**
     * The package archive of a package at a version, with the label if one is given: its manifest
     * linked by aapt (a real APK that the package manager reads; the version code is the version's
     * digits).
     */
    private static byte[] packageArchive(String pkg, String version, String label) throws Exception {
        java.nio.file.Path dir = Files.createTempDirectory("stubserver-apk");
        Files.write(dir.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + toInt(version.replaceAll("\\D", ""))
                + "\" android:versionName=\"" + version + "\"><application" + (label == null ? "" : " android:label=\"" + label + "\"")
                + "/></manifest>").getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", dir + "/package.apk").inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt could not make a package of " + pkg);
        }
        return Files.readAllBytes(dir.resolve("package.apk"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0") - toInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The account's own notes (newest first), then the system messages of the settings. */
    private static JSONObject messages(Map<String, String> p) throws JSONException {
        Account a = account(p);
        if (a == null) {
            return error("2", "not logged in");
        }
        JSONArray list = new JSONArray();
        for (JSONObject note : a.notes) {
            list.put(note);
        }
        JSONArray system = settings.getJSONArray("messages");
        for (int i = 0; i < system.length(); i++) {
            list.put(new JSONObject(system.getJSONObject(i).toString()).put("crt", a.created));
        }
        return new JSONObject().put("code", "0").put("data", list);
    }

    // ---- walk match: rounds are days; one signs up for tomorrow's, submits today's and is paid the day after ----

    /** Accounts that signed up for (set "matches") or submitted (set "submitted") the round "type:period". */
    private static int count(String round, boolean submitted) {
        int count = 0;
        for (Account account : accounts.values()) {
            count += (submitted ? account.submitted : account.matches).contains(round) ? 1 : 0;
        }
        return count;
    }

    /** A round's pool: the entry coins of type 2, the pool coins per player of type 1. */
    private static int pool(int type, String period) throws JSONException {
        JSONObject match = settings.getJSONObject("walk_match");
        return count(type + ":" + period, false) * match.getInt(type == 2 ? "entry_coin_2" : "pool_coin_1");
    }

    /**
     * The result of yesterday's round the walker joined, once: the pool shared by those who
     * submitted the target steps, paid to the walker when it was one of them.
     */
    private static JSONObject roundResult(Account a, int type) throws JSONException {
        String period = day(-1);
        String round = type + ":" + period;
        if (!a.matches.contains(round) || !a.resultsShown.add(round)) {
            return null;
        }
        int finished = count(round, true);
        int prize = finished == 0 ? 0 : pool(type, period) / finished;
        int coin = a.submitted.contains(round) ? prize : 0;
        if (coin > 0) {
            a.earn(coin, "walk match " + period);
        }
        return new JSONObject().put("period", period).put("total_coin", pool(type, period)).put("coin", coin).put("apply", 1)
                .put("prize", prize).put("finished_num", finished).put("apply_num", count(round, false));
    }

    private static JSONObject matchInfo(Map<String, String> p) throws JSONException {
        Account a = account(p);
        int type = toInt(p.get("activity_type"));
        if (a == null || (type != 1 && type != 2)) {
            return error("1", "no such match");
        }
        JSONObject match = settings.getJSONObject("walk_match");
        String today = day(0);
        String next = day(1);
        int entry = type == 2 ? match.getInt("entry_coin_2") : 0;
        JSONObject result = roundResult(a, type);
        return ok(new JSONObject().put("nickname", a.nickname).put("user_img", "").put("activity_type", type)
                .put("step_base_1", match.getInt("step_base_1")).put("step_base_2", match.getInt("step_base_2"))
                .put("period", today).put("period_next", next).put("step", a.steps)
                .put("status", a.matches.contains(type + ":" + today) ? 1 : 0)
                .put("apply_tomorrow_1", a.matches.contains("1:" + next) ? 1 : 0)
                .put("apply_tomorrow_2", a.matches.contains("2:" + next) ? 1 : 0)
                .put("p_today", count(type + ":" + today, false)).put("p_tomorrow", count(type + ":" + next, false))
                .put("total_coin", pool(type, today)).put("next_coin_base", entry)
                .put("balance_coin", a.balance).put("submit_step", a.submitted.contains(type + ":" + today) ? a.steps : 0)
                .put("popup", result == null ? 0 : 1).putOpt("popup_detail", result));
    }

    private static JSONObject matchApply(Map<String, String> p) throws JSONException {
        Account a = account(p);
        int type = toInt(p.get("activity_type"));
        if (a == null || (type != 1 && type != 2) || !day(1).equals(p.get("apply_period"))) {
            return error("1", "this round is not open");
        }
        if (a.matches.contains(type + ":" + day(1))) {
            return error("4", "already registered");
        }
        JSONObject match = settings.getJSONObject("walk_match");
        int coin = 0;
        if (type == 2) {
            if (a.balance < match.getInt("entry_coin_2")) {
                return error("3", "not enough coins");
            }
            a.balance -= match.getInt("entry_coin_2");
        } else {
            coin = match.getInt("apply_coin_1");
            a.earn(coin, "walk match");
        }
        a.matches.add(type + ":" + day(1));
        return ok(new JSONObject().put("tdy_time_str", day(0)).put("tmr_time_str", day(1)).put("dat_time_str", day(2))
                .put("coin", coin));
    }

    private static JSONObject matchSubmit(Map<String, String> p) throws JSONException {
        Account a = account(p);
        int type = toInt(p.get("activity_type"));
        String round = type + ":" + day(0);
        if (a == null || !a.matches.contains(round)) {
            return error("1", "not registered for today's round");
        }
        if (a.steps < settings.getJSONObject("walk_match").getInt("step_base_" + type) || !a.submitted.add(round)) {
            return error("2", "target not reached or already submitted");
        }
        return ok(new JSONObject().put("submit_step", a.steps));
    }

    // ---- ads ----

    /** Slot plans of the settings, keyed as the mediation looks them up (md5 of app id and slot). */
    private static JSONObject adPlans(Map<String, String> p) throws Exception {
        JSONObject ads = settings.getJSONObject("ads");
        String appId = empty(p.get("appid")) ? ads.getString("app_id") : p.get("appid");
        JSONObject positions = new JSONObject();
        JSONObject plans = ads.getJSONObject("plans");
        for (String slot : keys(plans)) {
            JSONArray items = plans.getJSONArray(slot);
            JSONArray plan = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                plan.put(new JSONObject(item.toString()).put("appid", appId).put("numbers", item.optString("numbers", "1")));
            }
            positions.put(md5(appId + slot).substring(0, 16), new JSONObject().put("onoff", true).put("pid", slot)
                    .put("ot", "3000").put("plan", plan));
        }
        return new JSONObject().put("adv_polling_interval", ads.getInt("polling_interval")).put("did", String.valueOf(deviceId(p)))
                .put("adv_tries_limit", ads.getInt("tries_limit")).put("advs", new JSONObject().put("adv_position", positions));
    }

    /**
     * Own (dsp) or union ad request: adcount ads for the unit named, of the kinds its plan item in the
     * settings gives in turn (a landing-page ad where it gives none): "landing" opens a page of this
     * server, "video" plays a video of it, "download" offers the app of the settings (its APK from
     * this server). Each has a placeholder image and show and click tracking URLs on this server.
     */
    private static JSONObject ads(String host, Map<String, String> p, boolean union) throws Exception {
        String slot = empty(p.get("tagid")) ? p.get("slotid") : p.get("tagid");
        if (empty(slot)) {
            return new JSONObject().put("code", 1).put("msg", "no slot");
        }
        JSONObject image = settings.getJSONObject("ads").getJSONObject("image");
        JSONArray kinds = kinds(slot);
        String base = "https://" + host;
        JSONArray list = new JSONArray();
        for (int i = 1; i <= Math.max(1, toInt(p.get("adcount"))); i++) {
            String id = slot + "-" + i;
            String kind = kinds.getString((i - 1) % kinds.length());
            JSONObject ad = new JSONObject().put("reqid", UUID.randomUUID().toString()).put("adid", id).put("advid", id)
                    .put("title", "Ad " + i + " for " + slot).put("desc", "A " + kind + " ad of the stand-in server")
                    .put("source", "stand-in").put("btntext", "Open")
                    .put("icon", base + "/img/" + id + ".png?w=96&h=96")
                    .put("imgs", new JSONArray().put(new JSONObject().put("imageurl", base + "/img/" + id + ".png")
                            .put("imagewidth", image.getInt("width")).put("imageheight", image.getInt("height"))))
                    .put("showrep", new JSONArray().put(base + "/track/show/" + id))
                    .put("clickrep", new JSONArray().put(base + "/track/click/" + id));
            if ("download".equals(kind)) {
                JSONObject app = settings.getJSONObject("ads").getJSONObject("app");
                String pkg = app.getString("package");
                ad.put("title", app.getString("label")).put("btntext", "Install").put("pkgname", pkg).put("appname", app.getString("label"))
                        .put("download", new JSONObject().put("downloadurl", base + "/adfiles/" + pkg + ".apk")
                                .put("apkname", pkg + ".apk"));
            } else {
                ad.put("url", base + "/landing/" + id);
            }
            if ("video".equals(kind)) {
                ad.put("videourl", base + "/adfiles/" + id + ".mp4")
                        .put("videoduration", settings.getJSONObject("ads").getJSONObject("video").getInt("seconds"));
            }
            list.put(ad);
        }
        JSONObject answer = new JSONObject().put("data", list);
        return union ? answer.put("callback_params", "union-" + slot)
                : answer.put("code", 0).put("msg", "ok").put("passback", "dsp-" + slot);
    }

    /** The kinds of ad the plan item of this unit gives in the settings, else a landing-page ad. */
    private static JSONArray kinds(String unit) throws JSONException {
        JSONObject plans = settings.getJSONObject("ads").getJSONObject("plans");
        for (String slot : keys(plans)) {
            JSONArray items = plans.getJSONArray(slot);
            for (int i = 0; i < items.length(); i++) {
                if (unit.equals(items.getJSONObject(i).optString("tagid")) && items.getJSONObject(i).has("kinds")) {
                    return items.getJSONObject(i).getJSONArray("kinds");
                }
            }
        }
        return new JSONArray().put("landing");
    }

    /** Files of the ads: the advertised app's APK (ads.app of the settings), and a video per ad. */
    private static byte[] adFile(String path) throws Exception {
        JSONObject app = settings.getJSONObject("ads").getJSONObject("app");
        if (path.equals("/adfiles/" + app.getString("package") + ".apk")) {
            return packageArchive(app.getString("package"), app.getString("version"), app.getString("label"));
        }
        return path.endsWith(".mp4") ? video(path) : null;
    }

    private static JSONObject hbaseLink(Map<String, String> p) throws JSONException {
        return new JSONObject().put("apptypeid", String.valueOf(p.get("apptypeid"))).put("uniqueid", String.valueOf(p.get("uniqueid")))
                .put("date", day(0));
    }

    /** A one-colour PNG (colour from the name, size from w/h or the settings). */
    private static byte[] image(String path, Map<String, String> p) throws Exception {
        JSONObject size = settings.getJSONObject("ads").getJSONObject("image");
        int width = p.containsKey("w") ? toInt(p.get("w")) : size.getInt("width");
        int height = p.containsKey("h") ? toInt(p.get("h")) : size.getInt("height");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture(path, width, height), "png", out);
        return out.toByteArray();
    }

    private static BufferedImage picture(String name, int width, int height) {
        BufferedImage picture = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        return picture;
    }

    /**
     * An MP4 video of the settings' seconds and size: one JPEG frame a second, one-coloured as
     * image() (ftyp, moov with one video track, mdat).
     */
    private static byte[] video(String path) throws Exception {
        JSONObject size = settings.getJSONObject("ads").getJSONObject("video");
        int seconds = size.getInt("seconds");
        int width = size.getInt("width");
        int height = size.getInt("height");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ImageIO.write(picture(path, width, height), "jpg", frame);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (int i = 0; i < seconds; i++) {
            frame.writeTo(frames);
        }
        byte[] ftyp = box("ftyp", "isom", 0x200, "isommp41");
        int moovSize = moov(seconds, width, height, frame.size(), 0).length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(moov(seconds, width, height, frame.size(), ftyp.length + moovSize + 8));
        out.write(box("mdat", frames.toByteArray()));
        return out.toByteArray();
    }

    /** The movie box: timescale 1000 for the movie, 1 (a frame a second) for the track; the frames start at offset. */
    private static byte[] moov(int seconds, int width, int height, int frameSize, int offset) throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        return box("moov",
                box("mvhd", 0, 0, 0, 1000, seconds * 1000, 0x10000, (short) 0x100, (short) 0, 0, 0, matrix, new byte[24], 2),
                box("trak",
                        box("tkhd", 3, 0, 0, 1, 0, seconds * 1000, 0, 0, 0, 0, matrix, width << 16, height << 16),
                        box("mdia",
                                box("mdhd", 0, 0, 0, 1, seconds, (short) 0x55c4, (short) 0),
                                box("hdlr", 0, 0, "vide", 0, 0, 0, "Video\0"),
                                box("minf",
                                        box("vmhd", 1, 0, 0),
                                        box("dinf", box("dref", 0, 1, box("url ", 1))),
                                        box("stbl",
                                                box("stsd", 0, 1, box("jpeg", new byte[6], (short) 1, new byte[16], (short) width,
                                                        (short) height, 0x480000, 0x480000, 0, (short) 1, new byte[32], (short) 24, (short) -1)),
                                                box("stts", 0, 1, seconds, 1),
                                                box("stsc", 0, 1, 1, seconds, 1),
                                                box("stsz", 0, frameSize, seconds),
                                                box("stco", 0, 1, offset))))));
    }

    /** An MP4 box: size, type, then the parts (ints, int arrays and shorts big-endian, text as bytes, byte arrays as they are). */
    private static byte[] box(String type, Object... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (Object part : parts) {
            if (part instanceof Integer) {
                out.writeInt((Integer) part);
            } else if (part instanceof int[]) {
                for (int value : (int[]) part) {
                    out.writeInt(value);
                }
            } else if (part instanceof Short) {
                out.writeShort((Short) part);
            } else if (part instanceof String) {
                out.writeBytes((String) part);
            } else {
                out.write((byte[]) part);
            }
        }
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(box);
        head.writeInt(body.size() + 8);
        head.writeBytes(type);
        body.writeTo(box);
        return box.toByteArray();
    }

    // ---- helpers ----

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", "0").put("message", "ok").put("data", data);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Adds the account's balance ("gold", and "money" in cash units), which the app takes from answers. */
    private static JSONObject balance(Account a, JSONObject data) throws JSONException {
        data.put("gold", a.balance).put("money", a.balance / (double) settings.getInt("coins_per_yuan"));
        return ok(data);
    }

    /** Query and form parameters; a JSON object sent as "params" or "paramjson" adds its keys. */
    private static Map<String, String> params(String query, String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + (body.trim().startsWith("{") ? "" : body)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        for (String key : new String[]{"params", "paramjson"}) {
            String value = params.get(key);
            if (value != null && value.trim().startsWith("{")) {
                JSONObject json = new JSONObject(value);
                for (String name : keys(json)) {
                    params.put(name, json.optString(name));
                }
            }
        }
        return params;
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The day this many days from the server's today (settings' "date", else this machine's). */
    private static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = Calendar.getInstance();
        String date = settings.optString("date");
        try {
            if (!date.isEmpty()) {
                day.setTime(format.parse(date));
            }
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("settings: date is not yyyyMMdd", e);
        }
        day.add(Calendar.DATE, offset);
        return format.format(day.getTime());
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
