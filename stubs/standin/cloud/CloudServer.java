/*
 * Stand-in for the app's own server (account, feedback, messages, 4G cloud devices, cloud storage,
 * banners, reverse geocoding): an HTTP server on 127.0.0.1 that answers the calls the app's
 * services make (com.dalterex.app.core.fw.net.ServerApi: JSON posted, {"code":..,"data":..} back),
 * from the users, devices, fences, tracks, files and messages it keeps in memory. The
 * verification codes it "sends" are read back with lastVcode(); WeChat sign-in is an openid.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class CloudServer {

    public static final int OK = 0;
    public static final int NOT_BOUND = 4;
    public static final int VCODE_WRONG = 65539;
    public static final int NO_ACCOUNT = 65540;
    public static final int WRONG_PASSWORD = 65541;
    public static final int NOT_SIGNED_IN = 65542;
    public static final int NO_RIGHT = 65543;
    public static final int ACCOUNT_EXISTS = 65544;
    public static final int BAD_REQUEST = 65545;
    public static final int FUNC_CODE_INVALID = 200001;

    /** A user account. */
    public static final class Account {
        public long userid;
        public String username;
        public String password;
        public String nickname;
        /** The user's signature line ("" when there is none). */
        public String sign = "";
        public int subscribe;
        public String model;
        public String openid;
        public String wechatToken;
        public final List<JsonObject> messages = new ArrayList<>();
        /** The VIP functions the account paid for (username, func, expire...); null: none, unless test code sets it. */
        public JsonObject vip;
    }

    /** A 4G device known to the cloud; binder is the username it is bound to (null = unbound). */
    public static final class CloudDevice {
        public String uuid;
        public String certid;
        public String model;
        public String brand;
        public String gpslast;
        public int status;
        public String binder;
        /** Its SIM card: ICCID, status (0 not activated, 1 active, 2 suspended), data used and included in MB. */
        public String iccid;
        public int simStatus, flowUsed, flowTotal;
    }

    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(100);
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> vcodes = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, CloudDevice> devices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> fences = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    private final Map<Long, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> storage = new LinkedHashMap<>();
    private final Map<String, String> signatures = new LinkedHashMap<>();
    private final Map<String, double[]> places = new LinkedHashMap<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> appModels = new ArrayList<>();
    public final List<JsonObject> banners = new ArrayList<>();
    /** The app and firmware versions on offer: model, version, category, downloadUrl. */
    public final List<JsonObject> versions = new ArrayList<>();

    private HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public CloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- state the tests and runs set up or read ----

    public synchronized String lastVcode(String username) {
        return vcodes.get(username);
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    public synchronized Account addAccount(String username, String password) {
        Account account = new Account();
        account.userid = ids.incrementAndGet();
        account.username = username;
        account.password = password;
        accounts.put(username, account);
        return account;
    }

    public synchronized CloudDevice addDevice(String uuid, String certid, String model, String gpslast, String binder) {
        CloudDevice device = new CloudDevice();
        device.uuid = uuid;
        device.certid = certid;
        device.model = model;
        device.gpslast = gpslast;
        device.status = 1;
        device.binder = binder;
        devices.put(uuid, device);
        return device;
    }

    public synchronized List<JsonObject> fencesOf(String certid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject fence : fences.values()) {
            if (certid.equals(str(fence, "certid"))) {
                list.add(fence);
            }
        }
        return list;
    }

    /** Stores a file the device uploaded (its bytes under storage) and returns its id. */
    public synchronized long addFile(long userid, int type, int camid, int duration, String name, byte[] bytes) {
        long id = ids.incrementAndGet();
        storage.put("/storage/device/" + name, bytes);
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("userid", userid);
        file.addProperty("name", name);
        file.addProperty("type", type);
        file.addProperty("camid", camid);
        file.addProperty("size", bytes.length);
        file.addProperty("duration", duration);
        file.addProperty("url", baseUrl() + "/storage/device/" + name);
        files.put(id, file);
        return id;
    }

    /** Stores a file the device of certid uploaded on an event (EventType code) to its cloud album and returns its id. */
    public synchronized long addDeviceFile(String certid, int event, int type, int camid, int duration, String name, byte[] bytes) {
        long id = addFile(0, type, camid, duration, name, bytes);
        files.get(id).addProperty("certid", certid);
        files.get(id).addProperty("event", event);
        return id;
    }

    /** Stores a track file of the device (the device's GPS text) and returns the track's id. */
    public synchronized long addTrack(String certid, JsonObject summary, byte[] trackFile) {
        long id = ids.incrementAndGet();
        String path = "/storage/track/" + id + ".txt";
        storage.put(path, trackFile);
        JsonObject track = summary.deepCopy();
        track.addProperty("id", id);
        track.addProperty("certid", certid);
        JsonObject cfinfo = new JsonObject();
        cfinfo.addProperty("url", baseUrl() + path);
        track.addProperty("cfinfo", cfinfo.toString());
        tracks.put(id, track);
        return id;
    }

    public synchronized boolean hasTrack(long id) {
        return tracks.containsKey(id);
    }

    public synchronized void addMessage(String username, JsonObject message) {
        accounts.get(username).messages.add(0, message);
    }

    /** A named place for the reverse geocoder: the nearest one within 5 km names a position. */
    public synchronized void addPlace(String name, double lat, double lng) {
        places.put(name, new double[]{lat, lng});
    }

    /** The boot-screen ad on offer at /skin/bootscreen (adResUrl, showTime, adLink); null for none. */
    private JsonObject bootScreen;

    /** Offers a boot-screen ad: its image (stored as /storage/skin/<name>), seconds shown, the link a tap opens. */
    public synchronized void setBootScreen(String name, byte[] image, int showTime, String adLink) {
        storage.put("/storage/skin/" + name, image);
        bootScreen = new JsonObject();
        bootScreen.addProperty("adResUrl", baseUrl() + "/storage/skin/" + name);
        bootScreen.addProperty("showTime", showTime);
        bootScreen.addProperty("adLink", adLink);
    }

    public synchronized byte[] stored(String path) {
        return storage.get(path);
    }

    public synchronized List<String> storedPaths() {
        return new ArrayList<>(storage.keySet());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("/storage/")) {
                storageCall(exchange, path, body);
                return;
            }
            JsonObject in = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            Object[] out;
            synchronized (this) {
                out = call(path, in, exchange.getRequestHeaders().getFirst("token"));
            }
            if (out == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", (Integer) out[0]);
            reply.add("data", out.length > 1 && out[1] != null ? (JsonElement) out[1] : JsonNull.INSTANCE);
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void storageCall(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        if ("GET".equals(method)) {
            byte[] bytes;
            synchronized (this) {
                bytes = storage.get(path);
            }
            send(exchange, bytes != null ? 200 : 404, bytes != null ? bytes : new byte[0]);
            return;
        }
        synchronized (this) {
            String signature = signatures.get(path);
            if (!"PUT".equals(method) || signature == null
                    || !signature.equals(exchange.getRequestHeaders().getFirst("x-signature"))) {
                send(exchange, 403, new byte[0]);
                return;
            }
            signatures.remove(path);
            storage.put(path, body);
        }
        send(exchange, 200, new byte[0]);
    }

    private Object[] call(String path, JsonObject in, String token) {
        Account user = token != null && sessions.containsKey(token) ? accounts.get(sessions.get(token)) : null;
        switch (path) {
            case "/account/vcode": {
                String username = str(in, "username");
                if (username == null || username.isEmpty()) {
                    return new Object[]{BAD_REQUEST};
                }
                vcodes.put(username, String.valueOf(100000 + random.nextInt(900000)));
                return new Object[]{OK};
            }
            case "/account/vcode/check":
                return new Object[]{vcodeOk(in, "vcode") ? OK : VCODE_WRONG};
            case "/account/register": {
                String username = str(in, "username");
                if (!vcodeOk(in, "token")) {
                    return new Object[]{VCODE_WRONG};
                }
                if (accounts.containsKey(username)) {
                    return new Object[]{ACCOUNT_EXISTS};
                }
                Account account = addAccount(username, str(in, "password"));
                account.nickname = str(in, "nickname");
                account.subscribe = in.has("subscribe") ? in.get("subscribe").getAsInt() : 0;
                account.model = str(in, "model");
                vcodes.remove(username);
                return new Object[]{OK};
            }
            case "/account/password/reset": {
                Account account = accounts.get(str(in, "username"));
                if (!vcodeOk(in, "token")) {
                    return new Object[]{VCODE_WRONG};
                }
                if (account == null) {
                    return new Object[]{NO_ACCOUNT};
                }
                account.password = str(in, "password");
                vcodes.remove(account.username);
                return new Object[]{OK};
            }
            case "/account/login": {
                if (in.has("oauth")) {
                    String openid = str(in.getAsJsonObject("oauth"), "openid");
                    for (Account account : accounts.values()) {
                        if (openid != null && openid.equals(account.openid)) {
                            return signIn(account);
                        }
                    }
                    return new Object[]{NOT_BOUND};
                }
                Account account = accounts.get(str(in, "username"));
                if (account == null) {
                    return new Object[]{NO_ACCOUNT};
                }
                if (!account.password.equals(str(in, "password"))) {
                    return new Object[]{WRONG_PASSWORD};
                }
                return signIn(account);
            }
            case "/account/register/third": {
                if (!vcodeOk(in, "vcode")) {
                    return new Object[]{VCODE_WRONG};
                }
                String username = str(in, "username");
                Account account = accounts.containsKey(username) ? accounts.get(username)
                        : addAccount(username, UUID.randomUUID().toString());
                account.openid = str(in.getAsJsonObject("oauth"), "openid");
                return signIn(account);
            }
            case "/account/func/findback":
                return new Object[]{vcodeOk(in, "verifyCode") ? OK : FUNC_CODE_INVALID};
            case "/account/logout":
                if (user == null) {
                    return new Object[]{NOT_SIGNED_IN};
                }
                sessions.remove(token);
                return new Object[]{OK};
            case "/account/delete":
                if (user == null) {
                    return new Object[]{NOT_SIGNED_IN};
                }
                sessions.values().removeIf(name -> name.equals(user.username));
                accounts.remove(user.username);
                for (CloudDevice device : devices.values()) {
                    if (user.username.equals(device.binder)) {
                        device.binder = null;
                    }
                }
                return new Object[]{OK};
            case "/msger/feedback/add":
                if (str(in, "content") == null || str(in, "content").isEmpty()) {
                    return new Object[]{BAD_REQUEST};
                }
                feedbacks.add(in);
                return new Object[]{OK};
            case "/msger/appdev":
                return new Object[]{OK, gson.toJsonTree(appModels)};
            case "/msger/wechat/status": {
                if (user == null) {
                    return new Object[]{NOT_SIGNED_IN};
                }
                if (user.wechatToken == null) {
                    user.wechatToken = Long.toString(user.userid * 7919 + random.nextInt(7919), 36).toUpperCase();
                }
                JsonObject status = new JsonObject();
                status.addProperty("token", user.wechatToken);
                status.addProperty("bound", 0);
                return new Object[]{OK, status};
            }
            case "/msger/messages":
                return user == null ? new Object[]{NOT_SIGNED_IN} : new Object[]{OK, gson.toJsonTree(user.messages)};
            case "/skin/banner":
                return new Object[]{OK, gson.toJsonTree(banners)};
            case "/skin/bootscreen":
                return new Object[]{OK, bootScreen};
            case "/update/versions":
                return new Object[]{OK, gson.toJsonTree(versions)};
            case "/geo/address":
                return new Object[]{OK, address(in.get("lat").getAsDouble(), in.get("lng").getAsDouble())};
            default:
                return path.startsWith("/netdev/") ? netdev(path, in, user) : null;
        }
    }

    private Object[] netdev(String path, JsonObject in, Account user) {
        if (path.equals("/netdev/storage/signature")) {
            return signature(in);
        }
        if (user == null) {
            return new Object[]{NOT_SIGNED_IN};
        }
        switch (path) {
            case "/netdev/status": {
                CloudDevice device = devices.get(str(in, "uuid"));
                return device == null ? new Object[]{NO_RIGHT} : new Object[]{OK, cloudOf(device, user)};
            }
            case "/netdev/bind": {
                CloudDevice device = devices.get(str(in, "uuid"));
                if (device == null || (device.binder != null && !device.binder.equals(user.username))) {
                    return new Object[]{NO_RIGHT};
                }
                device.binder = user.username;
                return new Object[]{OK, cloudOf(device, user)};
            }
            case "/netdev/fence/list":
                return mine(str(in, "certid"), user) ? new Object[]{OK, gson.toJsonTree(fencesOf(str(in, "certid")))}
                        : new Object[]{NO_RIGHT};
            case "/netdev/fence/save": {
                if (!mine(str(in, "certid"), user)) {
                    return new Object[]{NO_RIGHT};
                }
                long id = in.get("id").getAsLong();
                if (id <= 0 || !fences.containsKey(id)) {
                    id = ids.incrementAndGet();
                }
                JsonObject fence = in.deepCopy();
                fence.addProperty("id", id);
                fences.put(id, fence);
                return new Object[]{OK, fence};
            }
            case "/netdev/fence/delete": {
                JsonObject fence = fences.get(in.get("id").getAsLong());
                if (fence == null || !mine(str(fence, "certid"), user)) {
                    return new Object[]{NO_RIGHT};
                }
                fences.remove(in.get("id").getAsLong());
                return new Object[]{OK};
            }
            case "/netdev/track/list": {
                if (!mine(str(in, "certid"), user)) {
                    return new Object[]{NO_RIGHT};
                }
                JsonArray list = new JsonArray();
                for (JsonObject track : tracks.values()) {
                    if (str(in, "certid").equals(str(track, "certid"))) {
                        list.add(track);
                    }
                }
                return new Object[]{OK, list};
            }
            case "/netdev/track/delete": {
                JsonObject track = tracks.get(in.get("id").getAsLong());
                if (track == null || !mine(str(track, "certid"), user)) {
                    return new Object[]{NO_RIGHT};
                }
                tracks.remove(in.get("id").getAsLong());
                return new Object[]{OK};
            }
            case "/netdev/live":
            case "/netdev/sim": {
                CloudDevice device = null;
                for (CloudDevice d : devices.values()) {
                    device = d.certid != null && d.certid.equals(str(in, "certid")) ? d : device;
                }
                if (device == null || !mine(device.certid, user)) {
                    return new Object[]{NO_RIGHT};
                }
                JsonObject out = new JsonObject();
                if (path.equals("/netdev/sim")) {
                    out.addProperty("iccid", device.iccid);
                    out.addProperty("status", device.simStatus);
                    out.addProperty("flowUsed", device.flowUsed);
                    out.addProperty("flowTotal", device.flowTotal);
                } else if (device.status == 1) {
                    // an online device pushes its camera to the server's live path, where the app pulls it
                    out.addProperty("url", baseUrl() + "/live/" + device.certid + ".flv");
                }
                return new Object[]{OK, out};
            }
            case "/netdev/files": {
                JsonArray list = new JsonArray();
                if (in.has("certid")) {
                    if (!mine(str(in, "certid"), user)) {
                        return new Object[]{NO_RIGHT};
                    }
                    int event = in.get("event").getAsInt();
                    for (JsonObject file : files.values()) {
                        if (str(in, "certid").equals(str(file, "certid")) && file.get("type").getAsInt() == in.get("type").getAsInt()
                                && (event == 0 || file.get("event").getAsInt() == event)) {
                            list.add(file);
                        }
                    }
                    return new Object[]{OK, list};
                }
                String cfids = str(in, "cfids");
                for (String id : cfids == null ? new String[0] : cfids.split(",")) {
                    JsonObject file = id.trim().isEmpty() ? null : files.get(Long.parseLong(id.trim()));
                    if (file != null && file.get("userid").getAsLong() == user.userid) {
                        list.add(file);
                    }
                }
                return new Object[]{OK, list};
            }
            default:
                return null;
        }
    }

    /** A signed PUT form for one file under /storage/<event>/ (any caller; a user's file is named by the app). */
    private Object[] signature(JsonObject in) {
        String name = str(in, "filename");
        if (name == null || name.contains("/")) {
            return new Object[]{BAD_REQUEST};
        }
        String storagePath = "/storage/" + in.get("event").getAsInt() + "/" + name;
        String signature = UUID.randomUUID().toString();
        signatures.put(storagePath, signature);
        JsonObject headers = new JsonObject();
        headers.addProperty("x-signature", signature);
        JsonObject form = new JsonObject();
        form.addProperty("url", baseUrl() + storagePath);
        form.addProperty("method", "PUT");
        form.add("headers", headers);
        JsonObject data = new JsonObject();
        data.addProperty("cfinfo", form.toString());
        data.addProperty("url", baseUrl() + storagePath);
        return new Object[]{OK, data};
    }

    private Object[] signIn(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.username);
        JsonObject user = new JsonObject();
        user.addProperty("userid", account.userid);
        user.addProperty("username", account.username);
        user.addProperty("nickname", account.nickname);
        user.addProperty("sign", account.sign);
        user.addProperty("accessToken", token);
        user.addProperty("sessionId", token);
        user.addProperty("sessionTimeout", 7 * 24 * 3600 * 1000L);
        user.addProperty("serverTime", System.currentTimeMillis());
        boolean netdev = false;
        for (CloudDevice device : devices.values()) {
            netdev |= account.username.equals(device.binder);
        }
        user.addProperty("roles", netdev ? "user,netdev" : "user");
        user.add("vip", account.vip);
        return new Object[]{OK, user};
    }

    private JsonObject cloudOf(CloudDevice device, Account user) {
        JsonObject cloud = new JsonObject();
        cloud.addProperty("certid", device.certid);
        cloud.addProperty("model", device.model);
        cloud.addProperty("brand", device.brand);
        cloud.addProperty("gpslast", device.gpslast);
        cloud.addProperty("status", device.status);
        cloud.addProperty("bindType", device.binder == null ? 0 : device.binder.equals(user.username) ? 1 : 3);
        return cloud;
    }

    private boolean mine(String certid, Account user) {
        for (CloudDevice device : devices.values()) {
            if (device.certid != null && device.certid.equals(certid)) {
                return user.username.equals(device.binder);
            }
        }
        return false;
    }

    private boolean vcodeOk(JsonObject in, String key) {
        String sent = vcodes.get(str(in, "username"));
        return sent != null && sent.equals(str(in, key));
    }

    private JsonObject address(double lat, double lng) {
        String best = null;
        double bestKm = 5;
        for (Map.Entry<String, double[]> place : places.entrySet()) {
            double dLat = Math.toRadians(place.getValue()[0] - lat);
            double dLng = Math.toRadians(place.getValue()[1] - lng) * Math.cos(Math.toRadians(lat));
            double km = 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
            if (km < bestKm) {
                bestKm = km;
                best = place.getKey();
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("address", best != null ? best
                : String.format(java.util.Locale.ENGLISH, "%.5f, %.5f", lat, lng));
        return address;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
