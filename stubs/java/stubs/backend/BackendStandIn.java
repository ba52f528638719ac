package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP backend, a sign-in and account service that can't be had here: a
 * small HTTP server on loopback answering the paths the app posts to, with the JSON shapes its
 * entities parse. It keeps in memory the accounts and devices it is told about and checks what it
 * is sent: a wrong SMS code or password is refused. No SMS is sent; the code it expects is the one
 * set with {@link #setSmsCode}. Membership answers unpaid unless {@link #setMember} says otherwise.
 * ad/list answers the ads a test or the start adds ({@link #addAd}), none by default (no fill).
 * {@link #start} points the app at it through the setting omnienjoy.apihost.
 */
public class BackendStandIn {
    private static BackendStandIn running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private String smsCode = "";
    private String lastBody = "";
    private int logUploads;
    private int orders;
    private final Map<String, Map<String, Object>> projections = new HashMap<>();
    private int latestVersionCode;
    private byte[] latestApk = new byte[0];
    private final List<Map<String, Object>> ads = new ArrayList<>();
    private final Map<String, Integer> adColours = new HashMap<>();

    static class Account {
        String userId;
        String phone;
        String passwordMd5 = "";
        String wechatOpenId = "";
        String alias = "";
        String avatar = "";
        boolean member;
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    }

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in once per process and points the app's API host at it.
     */
    public static synchronized BackendStandIn start() throws IOException {
        if (running == null) {
            running = new BackendStandIn();
            System.setProperty("omnienjoy.apihost", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The code that the next SMS check accepts.
     */
    public synchronized void setSmsCode(String code) {
        smsCode = code;
    }

    /**
     * Makes an account with this phone and password known (the password as the app sends it, MD5).
     */
    public synchronized void addAccount(String phone, String passwordMd5) {
        account(phone).passwordMd5 = passwordMd5;
    }

    /**
     * A test's own call: the account's membership is paid (true) or not.
     */
    public synchronized void setMember(String phone, boolean paid) {
        account(phone).member = paid;
    }

    /**
     * A device that shows this projection code (the 6 digits it displays) at this address: what
     * device/getProjectionInfo answers for the code.
     */
    public synchronized void addProjectionCode(String code, String ip, int port, String deviceId, int deviceType, String deviceName) {
        Map<String, Object> device = new HashMap<>();
        device.put("ip", ip);
        device.put("port", port);
        device.put("deviceId", deviceId);
        device.put("deviceType", deviceType);
        device.put("deviceName", deviceName);
        device.put("deviceMac", "");
        projections.put(code, device);
    }

    /**
     * An ad that ad/list answers from now on (adType 1 splash, 2 banner), its picture a plain
     * block of this colour at /ad/img/ID.png, valid until the end of 2099.
     */
    public synchronized void addAd(int adType, String title, String jumpUrl, int rgb) {
        String id = String.valueOf(ads.size() + 1);
        Map<String, Object> ad = new HashMap<>();
        ad.put("id", id);
        ad.put("adType", adType);
        ad.put("adTitle", title);
        ad.put("adDesc", title);
        ad.put("adImg", url() + "/ad/img/" + id + ".png");
        ad.put("jumpUrl", jumpUrl);
        ad.put("sort", ads.size());
        ad.put("status", 1);
        ad.put("startTime", "2020-01-01");
        ad.put("endTime", "2099-12-31");
        ads.add(ad);
        adColours.put(id, rgb);
    }

    /** No ads from now on: ad/list answers an empty list (no fill). */
    public synchronized void clearAds() {
        ads.clear();
        adColours.clear();
    }

    public synchronized boolean hasAccount(String phone) {
        return accountsByPhone.containsKey(phone);
    }

    private Account account(String phone) {
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            account = new Account();
            account.userId = "u" + (accountsByPhone.size() + 1);
            account.phone = phone;
            accountsByPhone.put(phone, account);
        }
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if (path.equals("apk/omnienjoy.apk")) {
            byte[] apk;
            synchronized (this) {
                apk = latestApk;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
            return;
        }
        if (path.startsWith("ad/img/")) {
            picture(exchange, path.substring("ad/img/".length()).replace(".png", ""));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = new JsonObject();
        if (body.trim().startsWith("{")) {
            request = JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        Map<String, Object> answer;
        synchronized (this) {
            lastBody = body;
            answer = answer(path, request, data, accountsByToken.get(exchange.getRequestHeaders().getFirst("Authorization")));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An ad's picture: a 360x640 PNG of its colour, or 404. */
    private void picture(HttpExchange exchange, String id) throws IOException {
        Integer rgb;
        synchronized (this) {
            rgb = adColours.get(id);
        }
        if (rgb == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Map<String, Object> answer(String path, JsonObject request, JsonObject data, Account user) {
        String phone = text(data, "phone");
        switch (path) {
            case "login/phone/code":
                return phone.matches("^1[3-9]\\d{9}$") ? ok(null) : fail(40002, "Invalid phone number");
            case "login/smsCode/verify":
                return codeMatches(data) ? ok(null) : fail(40001, "Wrong code");
            case "login/phone/verify":
                if (!codeMatches(data)) return fail(40001, "Wrong code");
                return ok(signIn(account(phone), request));
            case "login/passwd":
                if (!accountsByPhone.containsKey(phone)
                        || !account(phone).passwordMd5.equals(text(data, "password"))) {
                    return fail(40003, "Wrong account or password");
                }
                return ok(signIn(account(phone), request));
            case "login/thirdplatform/quick": {
                String code = text(data, "code");
                if (code.isEmpty()) return fail(40004, "Authorization failed");
                Account account = account("wx_" + code);
                account.wechatOpenId = code;
                return ok(signIn(account, request));
            }
            case "user/registration/info":
                if (!codeMatches(data)) return fail(40001, "Wrong code");
                if (accountsByPhone.containsKey(phone)) return fail(40005, "The account already exists");
                account(phone).passwordMd5 = text(data, "password");
                return ok(null);
            case "login/resetPassword":
                if (!codeMatches(data)) return fail(40001, "Wrong code");
                if (!accountsByPhone.containsKey(phone)) return fail(40006, "No such account");
                account(phone).passwordMd5 = text(data, "password");
                return ok(null);
            default: {
                Map<String, Object> answer = screens(path, data, user);
                if (answer != null) return answer;
                break;
            }
        }
        if (user == null) return fail(401, "Not signed in");
        switch (path) {
            case "login/updatePassword":
                if (!user.passwordMd5.isEmpty() && !user.passwordMd5.equals(text(data, "oldPassword"))) {
                    return fail(40003, "The old password is wrong");
                }
                user.passwordMd5 = text(data, "password");
                return ok(null);
            case "login/logout":
                accountsByToken.values().remove(user);
                return ok(null);
            case "user/logout":
                accountsByPhone.remove(user.phone);
                accountsByToken.values().remove(user);
                return ok(null);
            case "user/member/info":
                return ok(member(user));
            case "user/updateMemberInfo": {
                if (!text(data, "alias").isEmpty()) user.alias = text(data, "alias");
                if (!text(data, "avatarBase64Data").isEmpty()) user.avatar = "avatar/" + user.userId + ".png";
                Map<String, Object> profile = new HashMap<>();
                profile.put("alias", user.alias);
                profile.put("avatar", user.avatar);
                return ok(profile);
            }
            case "user/devices":
                return ok(new ArrayList<>(user.devices.values()));
            case "user/device/logout":
                user.devices.remove(text(data, "deviceId"));
                return ok(null);
            case "user/device/update": {
                Map<String, Object> device = user.devices.get(text(request, "deviceId"));
                if (device == null) return fail(40007, "No such device");
                device.put("deviceName", text(data, "deviceName"));
                return ok(null);
            }
            case "device/getProjectionInfo": {
                Map<String, Object> device = projections.get(text(data, "projectionCode"));
                return device == null ? fail(40008, "Wrong connect code") : ok(device);
            }
            default:
                return fail(404, "not found: " + path);
        }
    }

    /**
     * The newest app version that ota/appUpdate offers, and its APK, served at apk/omnienjoy.apk.
     */
    public synchronized void setLatestVersion(int versionCode, byte[] apk) {
        latestVersionCode = versionCode;
        latestApk = apk;
    }

    /**
     * The log uploads (zipped logs that reached file/upload) so far.
     */
    public synchronized int logUploads() {
        return logUploads;
    }

    /**
     * The paths of help, feedback, updates and membership: products, log upload, feedback, the
     * newest version, and orders that stay unpaid unless the account was made a member by a
     * test's own call.
     */
    private Map<String, Object> screens(String path, JsonObject data, Account user) {
        switch (path) {
            case "member/products": {
                List<Map<String, Object>> plans = new ArrayList<>();
                // Prices in fen (hundredths of a yuan), the unit the member screen divides by 100.
                String[][] kinds = {{"m1", "month", "Monthly membership", "1500"}, {"m2", "year", "Yearly membership", "12800"}};
                for (String[] kind : kinds) {
                    Map<String, Object> plan = new HashMap<>();
                    plan.put("memberId", kind[0]);
                    plan.put("memberType", kind[1]);
                    plan.put("memberTypeName", kind[2]);
                    plan.put("price", Double.parseDouble(kind[3]));
                    plan.put("favorablePrice", Double.parseDouble(kind[3]));
                    plan.put("validity", kind[1].equals("month") ? 30 : 365);
                    plans.add(plan);
                }
                Map<String, Object> category = new HashMap<>();
                category.put("productCategory", "product_phone");
                category.put("productCategoryName", "Phone membership");
                category.put("productBenefits", "No ads on any platform;Unlimited casting time");
                category.put("products", plans);
                List<Map<String, Object>> categories = new ArrayList<>();
                categories.add(category);
                return ok(categories);
            }
            case "file/upload":
                // A zip starts with "PK\3\4"; the multipart body carries it as is.
                if (!lastBody.contains("PK\u0003\u0004")) return fail(40010, "The file is empty");
                logUploads++;
                Map<String, Object> file = new HashMap<>();
                file.put("url", url() + "/logs/" + logUploads + ".zip");
                return ok(file);
            case "ad/list":
                return ok(new ArrayList<>(ads));
            case "device/feedback":
                return text(data, "content").isEmpty() ? fail(40011, "The content is empty") : ok(null);
            case "ota/appUpdate": {
                if (latestVersionCode == 0) return fail(40013, "No new version");
                Map<String, Object> version = new HashMap<>();
                version.put("versionCode", latestVersionCode);
                version.put("versionName", "v" + latestVersionCode);
                version.put("appName", "OMNIEnjoy");
                version.put("description", "");
                version.put("downloadUrl", url() + "/apk/omnienjoy.apk");
                version.put("enforce", false);
                return ok(version);
            }
            default:
                break;
        }
        if (user == null) return null;
        switch (path) {
            case "order/create": {
                String memberId = text(data, "memberId");
                if (memberId.isEmpty()) return fail(40012, "No such product");
                Map<String, Object> order = new HashMap<>();
                order.put("orderNo", "o" + (++orders));
                order.put("payment", data.has("payment") ? data.get("payment").getAsInt() : 0);
                order.put("validity", memberId.equals("m1") ? 30 : 365);
                return ok(order);
            }
            case "order/pay": {
                Map<String, Object> info = new HashMap<>();
                info.put("appid", "wx-stand-in");
                info.put("partnerId", "p1");
                info.put("prepayId", "prepay-" + text(data, "orderNo"));
                info.put("packageVal", "Sign=WXPay");
                info.put("nonceStr", UUID.randomUUID().toString());
                info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                info.put("sign", "");
                Map<String, Object> pay = new HashMap<>();
                pay.put("paymentInfo", gson.toJson(info));
                return ok(pay);
            }
            case "order/paymentResult": {
                Map<String, Object> state = new HashMap<>();
                // No payment ever reaches the stand-in: 0 (failed) unless a test made the user a member.
                state.put("orderState", user.member ? 2 : 0);
                return ok(state);
            }
            default:
                return null;
        }
    }

    private boolean codeMatches(JsonObject data) {
        return !smsCode.isEmpty() && smsCode.equals(text(data, "code"));
    }

    /**
     * Issues a token, records the calling device and answers the user as UserEntity reads it.
     */
    private Map<String, Object> signIn(Account account, JsonObject request) {
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        Map<String, Object> device = new HashMap<>();
        String deviceId = text(request, "deviceId");
        device.put("id", account.userId + "-" + deviceId);
        device.put("userId", account.userId);
        device.put("deviceId", deviceId);
        device.put("online", 1);
        device.put("osType", text(request, "osType"));
        device.put("osVersion", text(request, "osVersion"));
        device.put("deviceManufactor", text(request, "deviceManufactor"));
        device.put("deviceModel", text(request, "deviceModel"));
        device.put("deviceType", text(request, "osType").toLowerCase(Locale.ROOT));
        device.put("deviceName", text(request, "deviceModel"));
        device.put("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        account.devices.put(deviceId, device);
        Map<String, Object> user = new HashMap<>();
        user.put("userId", account.userId);
        user.put("userToken", token);
        user.put("userName", account.phone);
        user.put("phone", account.phone);
        user.put("alias", account.alias);
        user.put("avatar", account.avatar);
        user.put("wechatOpenId", account.wechatOpenId);
        user.put("isMember", account.member ? 1 : 0);
        return user;
    }

    private Map<String, Object> member(Account account) {
        Map<String, Object> member = new HashMap<>();
        member.put("userId", account.userId);
        member.put("userName", account.phone);
        member.put("alias", account.alias);
        member.put("avatar", account.avatar);
        member.put("isMember", account.member ? 1 : 0);
        member.put("passwdFlag", !account.passwordMd5.isEmpty());
        List<Map<String, Object>> members = new ArrayList<>();
        if (account.member) {
            Map<String, Object> dto = new HashMap<>();
            dto.put("productCategory", "vip");
            dto.put("productCategoryName", "VIP");
            dto.put("productCategoryType", 1);
            dto.put("memberOpenDate", "2026-01-01");
            dto.put("memberExpirationDate", "2099-12-31");
            members.add(dto);
        }
        member.put("members", members);
        member.put("products", new ArrayList<>());
        return member;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 200);
        answer.put("msg", "success");
        if (data != null) answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
