// Stands in for the SDK's own (game) server: the endpoints and pages that DzoSDK.initServerUrls names, on 127.0.0.1.
package dzo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import vn.talvifen.library.Encryptor;

public class DzoServerStandIn {
    // Salts as the client writes them (VerifyIAPPay, purchaseDzoViEventScore, GetSecrectKey, purchaseDzoViProduct).
    static final String PURCHASE_SALT = "YOUR_PURCHASE_KEY_SALT", SCORE_SALT = "MD5_SALT_PLACEHOLDER", SECRET_SALT = "dzosdk2019", VI_DATA_SUFFIX = "DATA_KEY_SUFFIX_PLACEHOLDER";

    // What the requests brought; a test reads these.
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>(), roleInfos = new CopyOnWriteArrayList<>(), clientConfigs = new CopyOnWriteArrayList<>();
    public final List<String> referrers = new CopyOnWriteArrayList<>(), giftCodes = new CopyOnWriteArrayList<>(), webResponses = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>(); // the log lines taken, decrypted
    public final Map<String, String> notificationTokens = new ConcurrentHashMap<>(); // deviceId -> push token
    public final Map<String, String> hashIds = new ConcurrentHashMap<>(); // "dzo:user", "guest:device", "fb:token", "gg:email", "apple:email" -> HashId
    public final Map<String, String> tokens = new ConcurrentHashMap<>(); // issued, not revoked token -> HashId
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>(); // dzoOrderId -> MultiPayment_CheckType request
    public final Map<String, Long> scores = new ConcurrentHashMap<>(); // HashId -> event score balance

    // What a test's own call sets.
    final Map<String, String> passwords = new ConcurrentHashMap<>(); // user -> MD5(password)
    final Map<String, String[]> paid = new ConcurrentHashMap<>(); // order id / purchase token / dzoOrderId / game transaction -> {money, currency}
    final Map<String, Integer> purchaseTypes = new ConcurrentHashMap<>();
    final Map<String, Long> prices = new ConcurrentHashMap<>();
    final Map<String, String[]> tokenDevice = new ConcurrentHashMap<>(); // token -> {deviceId, publicKey}
    public final Map<String, String> approved = new ConcurrentHashMap<>(); // receipt -> HashId it was approved for
    public final List<String> banners = new CopyOnWriteArrayList<>(List.of("banner1.png"));
    public volatile String loginMessage = ""; // null: the login reply's msg is null
    public volatile String permissions = "app_inapp_payment,app_vi_payment,fb_user_likes", fanpageId = "", groupId = "", broadCastInfo = "";
    volatile String maintenance, newVersion, newVersionUrl;
    volatile boolean maintenanceImage, logsRefused;
    final Queue<JsonObject> pings = new ConcurrentLinkedQueue<>(), eventReplies = new ConcurrentLinkedQueue<>(); // the next replies, in order

    HttpServer server;
    ExecutorService executor;

    public static DzoServerStandIn start() {
        DzoServerStandIn s = new DzoServerStandIn();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "DzoServerStandIn"); t.setDaemon(true); return t; });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void addAccount(String user, String password) { passwords.put(user, Encryptor.GetMd5Hash(password)); }
    public void setPaid(String id, String money, String currency) { paid.put(id, new String[]{money, currency}); }
    public void setPurchaseType(String sku, int type) { purchaseTypes.put(sku, type); }
    public void setPrice(String sku, long price) { prices.put(sku, price); }
    public void setScore(String hashId, long score) { scores.put(hashId, score); }
    public void setMaintenance(String msg, boolean withImage) { maintenance = msg; maintenanceImage = withImage; }
    public void setNewVersion(String version, String storeUrl) { newVersion = version; newVersionUrl = storeUrl; }
    public void setLogsRefused(boolean refused) { logsRefused = refused; }
    public void setEventCommand(int status, String msg, String blockedUiJson) { JsonObject r = reply(status, msg); r.addProperty("BlockedUI_List_Json", blockedUiJson); eventReplies.add(r); }
    public JsonObject setPingCommand(int status, String msg, String redirectUrl) { JsonObject r = reply(status, msg); if (redirectUrl != null) r.addProperty("redirect_url", redirectUrl); pings.add(r); return r; }

    public List<String> eventNames() {
        List<String> names = new CopyOnWriteArrayList<>();
        for (JsonObject e : events) names.add(JsonParser.parseString(str(e, "ParameterName")).getAsJsonArray().get(0).getAsString());
        return names;
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            int i = -1;
            for (String f : new String[]{"/v1/", "/asset/", "/TrackingApp/", "/Pages/", "/Images/"}) if (path.contains(f)) { i = path.indexOf(f); break; }
            if (i < 0) { send(ex, 404, "text/plain", new byte[0]); return; }
            String base = url() + path.substring(0, i + 1), rest = path.substring(i + 1).replace("PPAuthen/loginPlayID", "Authen/loginDzoID").replace("PPAuthen", "Authen");
            if (rest.startsWith("Images/")) { send(ex, 200, "image/png", png()); return; }
            if (rest.startsWith("Pages/")) { send(ex, 200, "text/html; charset=utf-8", page(rest.substring(6), query(ex.getRequestURI().getRawQuery()), base).getBytes(StandardCharsets.UTF_8)); return; }
            JsonObject b = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject r = api(rest, b, base);
            send(ex, r == null ? 404 : 200, "application/json; charset=utf-8", (r == null ? "" : r.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject api(String rest, JsonObject b, String base) {
        String token = str(b, "SDK_Token") + str(b, "sdkToken"), hash = tokens.get(token), deviceId = str(b, "deviceId"), publicKey = str(b, "publicKey");
        switch (rest) {
            case "asset/maintenance": {
                if (maintenance == null) return reply(1, "");
                JsonObject r = reply(0, maintenance), d = new JsonObject();
                d.addProperty("url", maintenanceImage ? base + "Images/maintenance.png" : "");
                d.addProperty("start", "");
                d.addProperty("end", "");
                r.addProperty("data", d.toString());
                return r;
            }
            case "asset/manifest":
            case "asset/manifest/": {
                JsonObject r = reply(0, "");
                r.addProperty("url_home", base + "Pages/home.html?token=");
                r.addProperty("url_register", base + "Pages/register.html");
                r.addProperty("url_resetpassword", base + "Pages/resetpassword.html");
                r.addProperty("url_vi_payment", base + "Pages/vipay.html?token=");
                r.addProperty("url_verify_inapp_payment", base + "v1/Payment/VerifyInAppPurchase");
                r.addProperty("termsOfUse_Url", base + "Pages/terms.html");
                JsonArray urls = new JsonArray();
                for (String name : banners) urls.add(base + "Images/" + name);
                r.add("url_banner", urls);
                r.add("pathsDataCheck", new JsonArray());
                r.addProperty("fbApp_FanpageID", fanpageId);
                r.addProperty("fbApp_GroupID", groupId);
                r.addProperty("fbApp_CheckLikeFB", fanpageId);
                r.addProperty("app_permission", permissions);
                r.addProperty("broadCastInfo", broadCastInfo);
                String clientVersion = Encryptor.DecryptString(publicKey, str(b, "version"));
                if (newVersion != null && newer(newVersion, clientVersion == null ? "" : clientVersion)) {
                    JsonObject v = reply(0, newVersion), d = new JsonObject();
                    d.addProperty("version", newVersion);
                    d.addProperty("url", newVersionUrl);
                    d.addProperty("url_bg", base + "Images/update.png");
                    v.addProperty("data", d.toString());
                    r.addProperty("resultCheckversion", v.toString());
                } else r.addProperty("resultCheckversion", "");
                return r;
            }
            case "v1/Authen/loginDzoID":
            case "v1/Authen/loginGuest":
            case "v1/Authen/fb/AccessToken":
            case "v1/Authen/gg/AccessToken":
            case "v1/Authen/apple/AccessToken": {
                String key;
                if (rest.endsWith("loginDzoID")) key = str(b, "password").equals(passwords.get(str(b, "loginID"))) ? "dzo:" + str(b, "loginID") : null;
                else if (rest.endsWith("loginGuest")) key = deviceId.isEmpty() ? null : "guest:" + deviceId;
                else key = providerKey(rest, b);
                if (key == null) return reply(-973, "Login failed");
                String h = hashIds.computeIfAbsent(key, k -> newId()), t = newId();
                tokens.put(t, h);
                tokenDevice.put(t, new String[]{deviceId, publicKey});
                return loginReply(h, t, base);
            }
            case "v1/Authen/pingToken": {
                String t = str(b, "tokenAuthen"), h = tokens.get(t);
                return h == null ? reply(-991, "Token expired") : loginReply(h, t, base);
            }
            case "v1/Authen/Logout":
                tokens.keySet().removeIf(t -> deviceId.equals(tokenDevice.get(t)[0]));
                return reply(0, "");
            case "TrackingApp/Ping": {
                if (hash == null) return reply(100, "");
                JsonObject r = pings.poll();
                return r != null ? r : reply(0, System.currentTimeMillis() / 1000 + "|300");
            }
            case "TrackingApp/TrackingEvent": {
                events.add(b);
                JsonObject r = eventReplies.poll();
                return r != null ? r : reply(0, "");
            }
            case "TrackingApp/LogsDetail": {
                if (logsRefused) return reply(1, "Logs refused");
                String key = Encryptor.GetMd5Hash(publicKey + deviceId + SECRET_SALT);
                for (JsonElement d : JsonParser.parseString(str(b, "details")).getAsJsonArray()) logs.add(Encryptor.DecryptString(key, str(d.getAsJsonObject(), "content")));
                return reply(0, "");
            }
            case "TrackingApp/Referer":
                referrers.add(b.toString());
                return reply(0, "");
            case "asset/notification":
                notificationTokens.put(deviceId, str(b, "pushNotiToken"));
                return reply(0, "");
        }
        if (hash == null) return reply(-991, "Token expired");
        switch (rest) {
            case "v1/Authen/SetRoleInfo":
                roleInfos.add(b);
                return reply(0, "");
            case "asset/Clientconfig":
                clientConfigs.add(b);
                return reply(0, "");
            case "TrackingApp/TrackingUseGiftCode":
                giftCodes.add(Encryptor.DecryptString(Encryptor.GetMd5Hash(publicKey + deviceId + SECRET_SALT), str(b, "giftCode")));
                return reply(0, "");
            case "v1/Authen/fb/BindAccount":
            case "v1/Authen/gg/BindAccount":
            case "v1/Authen/apple/BindAccount": {
                String key = providerKey(rest, b);
                if (key == null || !hashIds.getOrDefault(key, hash).equals(hash)) return reply(1, "Account already linked");
                hashIds.put(key, hash);
                return reply(0, "");
            }
            case "v1/Payment/MultiPayment_CheckType": {
                String sku = str(b, "productID"), id = newId();
                int type = purchaseTypes.getOrDefault(sku, 1);
                orders.put(id, b);
                JsonObject r = reply(0, type == 2 ? sku + " - " + prices.getOrDefault(sku, 0L) : "");
                r.addProperty("dzoOrderId", id);
                r.addProperty("purchaseType", type);
                return r;
            }
            case "v1/Payment/VerifyInAppPurchase": {
                String orderId, purchaseToken;
                try {
                    JsonObject receipt = JsonParser.parseString(Encryptor.DecryptString(Encryptor.GetMd5Hash(publicKey + deviceId + PURCHASE_SALT), str(b, "purchaseData"))).getAsJsonObject();
                    JsonObject play = JsonParser.parseString(JsonParser.parseString(str(receipt, "Payload")).getAsJsonObject().get("json").getAsString()).getAsJsonObject();
                    orderId = str(play, "orderId").isEmpty() ? str(receipt, "TransactionID") : str(play, "orderId");
                    purchaseToken = str(play, "purchaseToken");
                } catch (Exception e) {
                    return reply(2, "Invalid receipt");
                }
                String[] money = null;
                for (String id : new String[]{orderId, purchaseToken, str(b, "dzoOrderId"), str(b, "GameTransaction")}) if (money == null) money = paid.get(id);
                if (money == null) return reply(3, "Purchase not paid");
                String owner = approved.putIfAbsent(orderId + "|" + purchaseToken, hash);
                if (owner != null && !owner.equals(hash)) return reply(200, money[0] + "|" + orderId + "|" + str(b, "productID") + "|" + owner);
                return reply(0, money[0] + "|" + orderId + "|" + str(b, "productID") + "|" + money[1]);
            }
            case "v1/Payment/EventScoreRequest": {
                String key = Encryptor.GetMd5Hash(publicKey + deviceId + SCORE_SALT), sku = str(b, "productID");
                String[] data = String.valueOf(Encryptor.DecryptString(key, str(b, "purchaseData"))).split("\\|");
                if (data.length < 2 || !data[1].equals(sku) || !prices.containsKey(sku)) return reply(2, "Invalid purchase");
                long price = prices.get(sku), balance = scores.getOrDefault(hash, 0L);
                if (balance < price) return reply(-495, "Not enough score");
                scores.put(hash, balance - price);
                String orderId = str(b, "dzoOrderId").isEmpty() ? newId() : str(b, "dzoOrderId");
                return reply(0, Encryptor.EncryptString(key, orderId + "|" + (balance - price) + "|" + price));
            }
        }
        return null;
    }

    String page(String name, Map<String, String> q, String base) {
        String token = q.getOrDefault("token", ""), hash = tokens.get(token);
        switch (name) {
            case "home.html":
            case "Deeplink.aspx": {
                if (hash == null) return html("Token expired", "<a href=\"close.html\">Close</a>");
                Gson gson = new Gson();
                String fb = "{\"status\":0,\"msg\":\"\",\"typeCheck\":";
                return html("Home", "<p>" + esc(hash) + " " + esc(q.getOrDefault("content", "")) + "</p>"
                        + "<script>function ReceiveClient(d){var x=new XMLHttpRequest();x.open('GET','ReceiveClient?token=" + token + "&data='+encodeURIComponent(d));x.send();}"
                        + "function send(j){Android.RecieveResponse(j);}</script>"
                        + "<form action=\"claim.html\"><input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\"><input name=\"code\"><input name=\"serverID\"><button>Claim</button></form>"
                        + button("Fanpage", fb + "2,\"typeLinkToFBApp\":0,\"pageID\":" + gson.toJson(fanpageId) + "}") + button("Go to fanpage", fb + "3}") + button("Go to group", fb + "4}")
                        + button("Check like", fb + "5}") + button("Bind Facebook", fb + "6,\"acctype\":1}") + button("Bind Google", fb + "6,\"acctype\":3}") + button("Bind Apple", fb + "6,\"acctype\":4}")
                        + button("Share photo", fb + "7,\"urlPhoto\":" + gson.toJson(base + "Images/share.png") + "}") + button("Share install link", fb + "8}")
                        + "<a href=\"repair.html\">Repair</a> <a href=\"sharefb.html\">Share</a> <a href=\"forgelogout.html\">Log out</a> <a href=\"forgerestart.html\">Restart</a> <a href=\"close.html\">Close</a>");
            }
            case "ReceiveClient": {
                String[] device = tokenDevice.get(token);
                JsonObject d = device == null ? null : JsonParser.parseString(Encryptor.DecryptString(Encryptor.GetMd5Hash(device[1] + device[0] + SECRET_SALT), q.getOrDefault("data", ""))).getAsJsonObject();
                if (hash != null && d != null && d.get("typeAction").getAsInt() == 0) giftCodes.add(str(d, "giftCode"));
                return html("OK", "");
            }
            case "claim.html": {
                if (hash == null) return result(-991, "Token expired", 0);
                String[] device = tokenDevice.get(token);
                JsonObject r = reply(0, "");
                r.addProperty("typeCheck", 1);
                r.addProperty("serial", Encryptor.EncryptString(Encryptor.GetMd5Hash(device[1] + device[0] + SECRET_SALT), q.getOrDefault("code", "")));
                r.addProperty("serverID", q.getOrDefault("serverID", ""));
                webResponses.add(r.toString());
                return html("Gift code", "<script>Android.RecieveResponse(" + new Gson().toJson(r.toString()) + ");</script><a href=\"home.html?token=" + esc(token) + "\">Back</a>");
            }
            case "register.html":
            case "resetpassword.html": {
                String user = q.getOrDefault("user", ""), pass = q.getOrDefault("pass", "");
                if (user.isEmpty() || pass.isEmpty()) return html(name, "<form><input name=\"user\"><input name=\"pass\" type=\"password\"><button>OK</button></form>");
                if (passwords.containsKey(user) == name.equals("register.html")) return result(1, name.equals("register.html") ? "User name taken" : "No such user", 0);
                addAccount(user, pass);
                return result(0, "", 0);
            }
            case "vipay.html": {
                if (hash == null) return result(-991, "Token expired", 0);
                String k = q.getOrDefault("k", "");
                JsonObject d = JsonParser.parseString(Encryptor.DecryptString(k + VI_DATA_SUFFIX, q.getOrDefault("data", ""))).getAsJsonObject();
                String link = "vipay_result.html?token=" + esc(token) + "&amp;order=" + esc(str(d, "dzoOrderId")) + "&amp;tx=" + esc(str(d, "GameTransaction")) + "&amp;sku=" + esc(str(d, "sku"));
                return html("DzoVi", "<p>" + esc(str(d, "sku")) + "</p><a href=\"" + link + "\">Pay</a> <a href=\"close.html\">Cancel</a>");
            }
            case "vipay_result.html": {
                if (hash == null) return result(-991, "Token expired", 0);
                String[] money = paid.containsKey(q.getOrDefault("order", "")) ? paid.get(q.get("order")) : paid.get(q.getOrDefault("tx", ""));
                return money == null ? result(1, "Purchase not paid", 0) : result(0, "0|Paid " + money[0] + " " + money[1] + "|" + newId() + "|" + q.getOrDefault("sku", ""), 0);
            }
            case "close.html":
            case "repair.html":
            case "sharefb.html":
            case "forgelogout.html":
            case "forgerestart.html":
            case "layout.html":
            case "terms.html":
                return html(name, "<a href=\"close.html\">Close</a>");
        }
        return html("Not found", "");
    }

    // A page that hands its result to WebViewActivity's bridge, then goes to the close page it watches.
    String result(int status, String msg, int typeCheck) {
        JsonObject r = reply(status, msg);
        r.addProperty("typeCheck", typeCheck);
        webResponses.add(r.toString());
        return html("Result", "<script>Android.RecieveResponse(" + new Gson().toJson(r.toString()) + ");location.replace('close.html');</script>");
    }

    static String button(String label, String json) { return "<button onclick=\"send(this.value)\" value=\"" + esc(json) + "\">" + label + "</button>"; }

    static String html(String title, String body) { return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>"; }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); }

    JsonObject loginReply(String hash, String token, String base) {
        JsonObject r = reply(0, loginMessage);
        r.addProperty("tokenAuthen", token);
        r.addProperty("HashId", hash);
        r.addProperty("referCode", hash.substring(0, 8).toUpperCase());
        r.addProperty("invite_fb_url", base + "Pages/layout.html?referCode=" + hash.substring(0, 8).toUpperCase());
        return r;
    }

    static String providerKey(String rest, JsonObject b) {
        String type = rest.split("/")[2], token = str(b, type.equals("fb") ? "fb_token" : type.equals("gg") ? "google_token" : "apple_token");
        String email = str(b, type.equals("gg") ? "google_email" : "apple_email");
        return token.isEmpty() ? null : type + ":" + (email.isEmpty() || type.equals("fb") ? token : email);
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject reply(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    static String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    // Query values keep '+' as it is: the client appends Base64 text (data=) without URL-encoding it.
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return q;
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
