// Stand-in device: a Novatek-style Wi-Fi dash cam as an HTTP server on 127.0.0.1.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for a Novatek-style Wi-Fi dash cam (the device the app talks to over its Wi-Fi): an
 * HTTP server on 127.0.0.1 answering "/?custom=1&cmd=NNNN[&par=|&str=]" with XML from the state
 * it keeps: identity, settings (with their options), record state, SD card, battery, clock, the
 * recorded files (served for download, with JPEG thumbnails on cmd=4001), a firmware upload
 * (POST) and its install (3013), a snapshot (2017), the live picture's address (2019, a JPEG of
 * the view at "/live") and its mode (3001). Point the app's camera address setting at {@link #host()}.
 * With {@link #internalMemory} it records to its internal memory and copies a file to its SD card
 * on request: 9947 Value 1 when the card is in, "/file/path?custom=1&cmd=9949&par=1" starts the
 * copy (Status -11 no card, -12 no room for the file), each 9948 copies a part and gives the
 * percent done as Value (Status -11 when the card was pulled).
 */
public class CameraServer {

    /** One recorded file on the card. */
    public static class CamFile {
        public final String name;
        public final String fpath;
        public final String time;
        public final long duration;
        public final byte[] content;

        CamFile(String folder, String name, String time, long duration, byte[] content) {
            this.name = name;
            this.fpath = "A:\\CARDV\\" + folder + "\\" + name;
            this.time = time;
            this.duration = duration;
            this.content = content;
        }

        String urlPath() {
            return fpath.substring(2).replace('\\', '/');
        }
    }

    private HttpServer server;

    public String model = "N1";
    public String sp = "DEMO";
    public String uuid = "NVT-0001";
    public String version = "N1_V1.0.0";
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** Options per setting code: index to label. */
    public final Map<String, Map<String, String>> options = new LinkedHashMap<>();
    public boolean recording;
    /** 1 movie (record and preview), 2 playback, 0 photo: as the app last put it (3001). */
    public int mode = 1;
    public boolean cardInserted = true;
    /** The card is too slow to record well: 3024 answers Status -9 until the card is formatted (3010). */
    public boolean cardSlow;
    public long cardTotal = 32L * 1024 * 1024 * 1024;
    public int battery = 80;
    public String date = "";
    public String clock = "";
    public String certInfo;
    public byte[] uploadedFirmware;
    public String uploadedFirmwareName;
    public final List<CamFile> files = new ArrayList<>();
    /** Records to its internal memory (files), the SD card holding cardFiles: lists 9947-9949. */
    public boolean internalMemory;
    public final List<CamFile> cardFiles = new ArrayList<>();
    private CamFile copying;
    private int copied;
    public final List<String> requests = new ArrayList<>();
    private long recordStart = System.currentTimeMillis();

    public CameraServer() {
        option("9036", "0", "1 min", "1", "3 min", "2", "5 min");
        option("1007", "0", "Auto", "1", "Daylight", "2", "Cloudy");
        option("9144", "0", "Off", "1", "On");
        option("2007", "0", "Off", "1", "On");
        settings.put("2001", "0");
        settings.put("9036", "1");
        settings.put("1007", "0");
        settings.put("9144", "1");
        settings.put("2007", "1");
        addFile("MOVIE", "20261216_050000_F.MP4", "2026/12/16 05:00:00", 60, 4000);
        addFile("MOVIE", "20261216_050100_F.MP4", "2026/12/16 05:01:00", 60, 5000);
        addFile("EMR", "20261216_050130_E.MP4", "2026/12/16 05:01:30", 30, 3000);
        addFile("PHOTO", "20261216_050200.JPG", "2026/12/16 05:02:00", 0, 0);
    }

    private void option(String code, String... indexLabel) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < indexLabel.length; i += 2) {
            map.put(indexLabel[i], indexLabel[i + 1]);
        }
        options.put(code, map);
    }

    /** Adds a recording of size bytes (a JPEG image when size is 0). */
    public CamFile addFile(String folder, String name, String time, long duration, int size) {
        byte[] content = size > 0 ? pattern(name, size) : jpeg(name.hashCode());
        CamFile file = new CamFile(folder, name, time, duration, content);
        files.add(file);
        return file;
    }

    private static byte[] pattern(String seed, int size) {
        byte[] bytes = new byte[size];
        int h = seed.hashCode();
        for (int i = 0; i < size; i++) {
            h = h * 31 + i;
            bytes[i] = (byte) h;
        }
        return bytes;
    }

    /** A small noisy JPEG picture (over 1000 bytes). */
    static byte[] jpeg(int seed) {
        BufferedImage image = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(seed);
        for (int y = 0; y < 72; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public long cardUsed() {
        long used = 0;
        for (CamFile file : internalMemory ? cardFiles : files) {
            used += file.content.length;
        }
        return used;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "127.0.0.1:port", the value for the app's camera address setting. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key, value);
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                receiveUpload(exchange, path);
                return;
            }
            String cmd = q.get("cmd");
            if ("/live".equals(path)) {
                send(exchange, 200, "image/jpeg", jpeg(model.hashCode()));
                return;
            }
            if ("4001".equals(cmd)) {
                CamFile file = find(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/jpeg", jpeg(file.name.hashCode()));
                }
                return;
            }
            if (cmd == null) {
                CamFile file = find(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", file.content);
                }
                return;
            }
            String xml;
            synchronized (this) {
                xml = "9949".equals(cmd) ? startCopy(find(path)) : answer(cmd, q.get("par"), q.get("str"));
            }
            send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private synchronized CamFile find(String urlPath) {
        for (CamFile file : files) {
            if (file.urlPath().equalsIgnoreCase(urlPath)) {
                return file;
            }
        }
        return null;
    }

    private void receiveUpload(HttpExchange exchange, String path) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=\"");
        String name = at < 0 ? path.substring(path.lastIndexOf('/') + 1)
                : text.substring(at + 10, text.indexOf('"', at + 10));
        synchronized (this) {
            uploadedFirmware = body;
            uploadedFirmwareName = name;
        }
        if (path.startsWith("/upload/")) {
            // the OTA upload form: the path ends in the file size, answered in JSON
            boolean whole = path.endsWith("/" + body.length);
            send(exchange, 200, "application/json",
                    ("{\"errcode\":" + (whole ? 0 : 2) + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        // the form's file part, after its headers: an empty file or one named for another model is refused
        int start = text.indexOf("\r\n\r\n", at) + 4;
        boolean taken = at >= 0 && text.lastIndexOf("\r\n--") > start && name.startsWith(model + "_");
        synchronized (this) {
            uploadedFirmware = taken ? java.util.Arrays.copyOfRange(body, start, text.lastIndexOf("\r\n--")) : null;
        }
        send(exchange, 200, "text/xml", reply("3027", taken ? 0 : -1, "").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String reply(String cmd, int status, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>"
                + status + "</Status>\n" + extra + "</Function>";
    }

    private String answer(String cmd, String par, String str) {
        switch (cmd) {
            case "3012":
                return reply(cmd, 0, "<String>" + version + "</String>\n");
            case "3025":
                return reply(cmd, 0, "<Model>" + model + "</Model>\n<Sp>" + sp + "</Sp>\n<Uuid>" + uuid + "</Uuid>\n");
            case "3016":
                return reply(cmd, 0, "");
            case "3002": {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
                for (String code : new String[]{"2001", "9036", "1007", "9144", "3002", "3005", "3006", "3010",
                        "3012", "3013", "3014", "3015", "3016", "3017", "3019", "3024", "3025", "3030", "4001", "4003",
                        "2007", "2017", "2019", "3001"}) {
                    sb.append("<Cmd>").append(code).append("</Cmd>\n");
                }
                if (internalMemory) {
                    sb.append("<Cmd>9947</Cmd>\n<Cmd>9948</Cmd>\n<Cmd>9949</Cmd>\n");
                }
                return sb.append("</Function>").toString();
            }
            case "3014": {
                settings.put("2001", recording ? "1" : "0");
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + sb + "</Function>";
            }
            case "3030": {
                StringBuilder sb = new StringBuilder("<LIST>\n");
                for (Map.Entry<String, Map<String, String>> e : options.entrySet()) {
                    for (Map.Entry<String, String> o : e.getValue().entrySet()) {
                        sb.append("<option><Cmd>").append(e.getKey()).append("</Cmd><Index>").append(o.getKey())
                                .append("</Index><Id>").append(o.getValue()).append("</Id></option>\n");
                    }
                }
                return reply(cmd, 0, sb.append("</LIST>\n").toString());
            }
            case "3017":
                return reply(cmd, 0, "<Value>" + (cardInserted ? cardTotal - cardUsed() : 0) + "</Value>\n<Value2>"
                        + (cardInserted ? cardTotal : 0) + "</Value2>\n");
            case "3019":
                return reply(cmd, 0, "<Value>" + battery + "</Value>\n");
            case "3024":
                return reply(cmd, cardInserted && cardSlow ? -9 : 0, "<Value>" + (cardInserted ? 1 : 0) + "</Value>\n");
            case "3005":
                date = str == null ? "" : str;
                return reply(cmd, 0, "");
            case "3006":
                clock = str == null ? "" : str;
                return reply(cmd, 0, "");
            case "2001":
                return record("1".equals(par));
            case "2017": {
                if (!cardInserted) {
                    return reply(cmd, -11, "");
                }
                Date now = new Date();
                addFile("PHOTO", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(now) + ".JPG",
                        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(now), 0, 0);
                return reply(cmd, 0, "");
            }
            case "2019":
                return reply(cmd, 0, "<MovieLiveViewLink>http://" + host() + "/live</MovieLiveViewLink>\n");
            case "3001":
                if (!"0".equals(par) && !"1".equals(par) && !"2".equals(par)) {
                    return reply(cmd, -21, "");
                }
                mode = Integer.parseInt(par);
                return reply(cmd, 0, "");
            case "3010":
                if (!cardInserted) {
                    return reply(cmd, -13, "");
                }
                files.clear();
                cardSlow = false;
                return reply(cmd, 0, "");
            case "3015":
                return fileList();
            case "4003": {
                String target = str == null ? "" : str;
                boolean removed = files.removeIf(f -> f.fpath.equalsIgnoreCase(target));
                return reply(cmd, removed ? 0 : -1, "");
            }
            case "9947":
                return internalMemory ? reply(cmd, 0, "<Value>" + (cardInserted ? 1 : 0) + "</Value>\n") : reply(cmd, -256, "");
            case "9948":
                return copyProgress();
            case "3051":
                certInfo = str;
                return reply(cmd, 0, "");
            case "3013":
                if (uploadedFirmware == null) {
                    return reply(cmd, -14, "");
                }
                version = uploadedFirmwareName.replaceAll("\\.bin$", "");
                uploadedFirmware = null;
                return reply(cmd, 0, "");
            default:
                if (options.containsKey(cmd)) {
                    if (par == null || !options.get(cmd).containsKey(par)) {
                        return reply(cmd, -21, "");
                    }
                    settings.put(cmd, par);
                    return reply(cmd, 0, "");
                }
                return reply(cmd, -256, "");
        }
    }

    private String record(boolean start) {
        if (start == recording) {
            return reply("2001", 0, "");
        }
        if (start) {
            if (!cardInserted) {
                return reply("2001", -11, "");
            }
            recording = true;
            recordStart = System.currentTimeMillis();
        } else {
            recording = false;
            long seconds = Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
            Date now = new Date();
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(now) + "_F.MP4";
            // a camera with no card writes no clip
            if (cardInserted) addFile("MOVIE", name, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(now),
                    seconds, 2000);
        }
        return reply("2001", 0, "");
    }

    private String startCopy(CamFile file) {
        if (!internalMemory || file == null) {
            return reply("9949", -1, "");
        }
        if (!cardInserted) {
            return reply("9949", -11, "");
        }
        cardFiles.remove(file);
        if (file.content.length > cardTotal - cardUsed()) {
            return reply("9949", -12, "");
        }
        copying = file;
        copied = 0;
        return reply("9949", 0, "");
    }

    /** Copies the next 4 KB of the running copy; the file is on the card once all of it is. */
    private String copyProgress() {
        if (copying == null) {
            return reply("9948", -1, "");
        }
        if (!cardInserted) {
            copying = null;
            return reply("9948", -11, "");
        }
        if (copied < copying.content.length) {
            copied = Math.min(copying.content.length, copied + 4096);
            if (copied == copying.content.length) {
                cardFiles.add(copying);
            }
        }
        return reply("9948", 0, "<Value>" + (copied * 100L / copying.content.length) + "</Value>\n");
    }

    private String fileList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (CamFile file : files) {
            sb.append("<ALLFile><File>\n<NAME>").append(file.name).append("</NAME>\n<FPATH>").append(file.fpath)
                    .append("</FPATH>\n<SIZE>").append(file.content.length).append("</SIZE>\n<TIME>")
                    .append(file.time).append("</TIME>\n<DURATION>").append(file.duration)
                    .append("</DURATION>\n</File></ALLFile>\n");
        }
        return sb.append("</LIST>").toString();
    }
}
