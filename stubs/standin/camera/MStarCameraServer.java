// Stand-in device: an MStar-style Wi-Fi dash cam (and its Nello variant) as an HTTP server on 127.0.0.1.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for an MStar-style Wi-Fi dash cam: an HTTP server on 127.0.0.1 answering
 * "/cgi-bin/Config.cgi?action=get|set|dir|del&property=..." from the state it keeps (menu values,
 * record state, SD card, battery, clock, files per folder with a GPS side file per video, served
 * for download, the live picture of the chosen camera at "/cgi-bin/liveMJPEG"). Gets answer
 * "0\nOK\nkey=value" lines (a "Group.*" property gives every key of the group), a refused action
 * "709\n?". A "dir" lists one camera's files (camid=rear: the rear camera's, when one is joined).
 * "Video" takes record, recordstop (the clip recorded is added), capture (a photo is added) and
 * lock (while recording: the clip goes to the Event folder). A Nello variant also reports
 * DVRGetConfig / DVRGetStatus.
 */
public class MStarCameraServer {

    public static class CamFile {
        public final String path;
        public final String time;
        public final int duration;
        public final byte[] content;

        CamFile(String path, String time, int duration, int size) {
            this(path, time, duration, new byte[size]);
            for (int i = 0; i < size; i++) {
                content[i] = (byte) (path.hashCode() + i);
            }
        }

        CamFile(String path, String time, int duration, byte[] content) {
            this.path = path;
            this.time = time;
            this.duration = duration;
            this.content = content;
        }
    }

    private HttpServer server;
    public final Map<String, String> menu = new LinkedHashMap<>();
    public final Map<String, List<CamFile>> folders = new LinkedHashMap<>();
    public boolean recording;
    /** A rear camera joined (reported as "ahd_one" Standby); its files sit in each folder under "/R/". */
    public boolean rearCamera;
    /** The camera in the live picture: "front", or "rear" when one is joined. */
    public String camid = "front";
    /** The clip being recorded is locked: it goes to the Event folder. */
    public boolean locked;
    private long recordStart = System.currentTimeMillis();
    public boolean cardInserted = true;
    /**
     * Keeps its album from the app. Camera.Menu.Capability (digits: gps, ui mode, album, lock) says what it does:
     * a GPS file per video, its album ("1" when hidden) and locking the clip being recorded.
     */
    public boolean albumHidden;
    /**
     * Its GPS: with a fix it reports its position on its route (Camera.Preview.GPS.Position, a track line), moving
     * one point a second while it drives, else an empty position; the signal levels of the satellites it sees
     * (Camera.Preview.GPS.Signal) change from second to second.
     */
    public boolean gpsFix = true;
    public boolean driving;
    private long driveStart = System.currentTimeMillis();
    public int satellites = 8;
    /** Tyre readings ("2.4 Bar N 28 C N": pressure, unit, state, temperature, unit, state) and voltage ("12.6 N"), none unless set. */
    public String tireFront, tireRear, voltage;
    /** The Nello variant's '$'-separated config (23 fields), null for a plain MStar camera. */
    public String nelloConfig;
    public final List<String> requests = new ArrayList<>();

    public MStarCameraServer() {
        menu.put("Camera.Menu.FWVersion", "MS_V2.1.0");
        menu.put("Camera.Menu.Sn", "MS-0042");
        menu.put("Camera.Menu.Battery", "90");
        menu.put("Camera.Menu.VideoResCapability", "1080P,720P");
        menu.put("Camera.Menu.LoopingVideo", "3MIN");
        menu.put("Camera.Menu.PlaybackVolume", "5");
        menu.put("Camera.Menu.HoursType", "24H");
        menu.put("Camera.Menu.TimeSettings", "");
        menu.put("Camera.Menu.Microphone", "ON");
        folders.put("Normal", new ArrayList<>());
        folders.put("Event", new ArrayList<>());
        folders.put("Photo", new ArrayList<>());
        folders.get("Normal").add(new CamFile("/SD/Normal/F/FILE261216-050000F.MP4", "2026-12-16 05:00:00", 60, 4000));
        folders.get("Normal").add(new CamFile("/SD/Normal/F/FILE261216-050100F.MP4", "2026-12-16 05:01:00", 60, 5000));
        folders.get("Event").add(new CamFile("/SD/Event/F/EMER261216-050130F.MP4", "2026-12-16 05:01:30", 30, 3000));
        folders.get("Photo").add(new CamFile("/SD/Photo/F/IMG261216-050200F.JPG", "2026-12-16 05:02:00", 0, 1500));
    }

    /** Adds a file to a folder (a rear camera's file has "/R/" in its path). */
    public void addFile(String folder, String path, String time, int duration, int size) {
        folders.get(folder).add(new CamFile(path, time, duration, size));
    }

    public long cardTotal() {
        return 32L * 1024 * 1024 * 1024;
    }

    public long cardUsed() {
        long used = 0;
        for (List<CamFile> files : folders.values()) {
            for (CamFile f : files) {
                used += f.content.length;
            }
        }
        return used;
    }

    public void start() throws IOException {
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

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body;
            synchronized (this) {
                requests.add(exchange.getRequestURI().toString());
                if (path.equals("/cgi-bin/liveMJPEG")) {
                    send(exchange, 200, CameraServer.jpeg(camid.hashCode()));
                    return;
                }
                if (!path.equals("/cgi-bin/Config.cgi")) {
                    CamFile file = find(path);
                    send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file.content);
                    return;
                }
                Map<String, String> q = new LinkedHashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                body = "dir".equals(q.get("action")) ? dir(q.getOrDefault("property", ""), q.get("camid"))
                        : answer(q.get("action"), q.getOrDefault("property", ""), q.get("value"));
            }
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The GPS side file of a video: "<video>.gps", one track text line per recorded second, heading north. */
    public static String gpsPathOf(CamFile video) {
        return video.path.substring(0, video.path.lastIndexOf('.')) + ".gps";
    }

    private static byte[] gpsTrack(CamFile video) {
        StringBuilder sb = new StringBuilder();
        LocalDateTime start = LocalDateTime.parse(video.time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (int i = 0; i < video.duration; i++) {
            sb.append(trackLine(start.plusSeconds(i), 22.5333 + i * 0.0002, 30.0)).append(System.lineSeparator());
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String trackLine(LocalDateTime time, double latitude, double speed) {
        return String.format(Locale.ENGLISH, "SP:BOTAI,%s,N:%.4f,E:114.0333,%.1f,x,-,y,z,A:12.0",
                time.format(DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm:ss")), latitude, speed);
    }

    /** Its route: 60 points a second's drive apart northwards; it starts over at the end. */
    private String position() {
        int point = driving ? (int) ((System.currentTimeMillis() - driveStart) / 1000 % 60) : 0;
        return gpsFix ? trackLine(LocalDateTime.now(), 22.5333 + point * 0.0001, driving ? 40.0 : 0.0) : "";
    }

    private String signal() {
        long second = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < satellites; i++) {
            sb.append(i == 0 ? "" : ",").append((gpsFix ? 20 : 5) + (second * 7 + i * 13) % 25);
        }
        return sb.toString();
    }

    private CamFile find(String path) {
        for (List<CamFile> files : folders.values()) {
            for (CamFile f : files) {
                if (f.duration > 0 && gpsPathOf(f).equals(path)) {
                    return new CamFile(path, f.time, 0, gpsTrack(f));
                }
            }
        }
        for (List<CamFile> files : folders.values()) {
            for (CamFile f : files) {
                if (f.path.equals(path)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Map<String, String> state() {
        Map<String, String> all = new LinkedHashMap<>(menu);
        all.put("Camera.Menu.CardInfo.CardStatus", cardInserted ? "NORMAL" : "NONE");
        all.put("Camera.Menu.Capability", "10" + (albumHidden ? 1 : 0) + "1");
        if (cardInserted) {
            all.put("Camera.Menu.CardInfo.total", (cardTotal() / (1024 * 1024)) + "M");
            all.put("Camera.Menu.CardInfo.remain", ((cardTotal() - cardUsed()) / (1024 * 1024)) + "M");
        }
        all.put("Camera.Preview.MJPEG.status.record", recording ? (locked ? "EmrRecording" : "Recording") : "Standby");
        all.put("Camera.Preview.Source.1.Camid", camid);
        all.put("Camera.Preview.GPS.Position", position());
        all.put("Camera.Preview.GPS.Signal", signal());
        if (tireFront != null) all.put("Camera.Preview.Tire.Front", tireFront);
        if (tireRear != null) all.put("Camera.Preview.Tire.Rear", tireRear);
        if (voltage != null) all.put("Camera.Preview.Voltage", voltage);
        if (rearCamera) {
            all.put("Camera.Preview.MJPEG.status.ahd_one", "Standby");
        }
        all.put("Net.WIFI_AP.SSID", "MSTAR-CAM");
        if (nelloConfig != null) {
            all.put("DVRGetConfig", nelloConfig);
            // recording, card, 0, 0, uuid, total, free, 0, 0, 0, 0
            double gb = 1024.0 * 1024 * 1024;
            String total = cardInserted ? String.format(Locale.ENGLISH, "%.2fGB", cardTotal() / gb) : "0.00GB";
            String free = String.format(Locale.ENGLISH, "%.2fGB", cardInserted ? (cardTotal() - cardUsed()) / gb : 0);
            all.put("DVRGetStatus", (recording ? "1" : "0") + "$" + (cardInserted ? "1" : "0") + "$0$0$"
                    + menu.get("Camera.Menu.Sn") + "$" + total + "$" + free + "$0$0$0$0");
        }
        return all;
    }

    private String answer(String action, String property, String value) {
        switch (action == null ? "" : action) {
            case "get": {
                StringBuilder sb = new StringBuilder("0\nOK\n");
                boolean group = property.endsWith(".*");
                String prefix = group ? property.substring(0, property.length() - 1) : property;
                for (Map.Entry<String, String> e : state().entrySet()) {
                    if (group ? e.getKey().startsWith(prefix) : e.getKey().equalsIgnoreCase(property)) {
                        sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                    }
                }
                return sb.toString();
            }
            case "set":
                return set(property, value);
            case "del": {
                String path = property.replace('$', '/');
                for (List<CamFile> files : folders.values()) {
                    if (files.removeIf(f -> f.path.equals(path))) {
                        return "0\nOK\n";
                    }
                }
                return "709\n?\n";
            }
            default:
                return "709\n?\n";
        }
    }

    private String set(String property, String value) {
        if (value == null) {
            return "709\n?\n";
        }
        switch (property) {
            case "Video":
                if ("record".equals(value)) {
                    if (!cardInserted) {
                        return "709\n?\n";
                    }
                    recording = true;
                    recordStart = System.currentTimeMillis();
                } else if ("recordstop".equals(value)) {
                    if (recording) {
                        recording = false;
                        Date now = new Date();
                        String folder = locked ? "Event" : "Normal";
                        // a camera with no card writes no clip
                        if (cardInserted) folders.get(folder).add(new CamFile("/SD/" + folder + "/F/" + (locked ? "EMER" : "FILE")
                                + new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH).format(now) + "F.MP4",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now),
                                (int) Math.max(1, (now.getTime() - recordStart) / 1000), 2000));
                        locked = false;
                    }
                } else if ("capture".equals(value) && cardInserted) {
                    Date now = new Date();
                    folders.get("Photo").add(new CamFile("/SD/Photo/F/IMG" + new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH)
                            .format(now) + "F.JPG", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now), 0,
                            CameraServer.jpeg(now.hashCode())));
                } else if ("lock".equals(value) && recording) {
                    locked = true;
                } else {
                    return "709\n?\n";
                }
                return "0\nOK\n";
            case "Camera.Preview.Source.1.Camid":
                if (!"front".equals(value) && !("rear".equals(value) && rearCamera)) {
                    return "709\n?\n";
                }
                camid = value;
                return "0\nOK\n";
            case "SD0":
                if (!"format".equals(value) || !cardInserted) {
                    return "709\n?\n";
                }
                for (List<CamFile> files : folders.values()) {
                    files.clear();
                }
                return "0\nOK\n";
            default:
                String key = "Camera.Menu." + property;
                if (!menu.containsKey(key)) {
                    return "709\n?\n";
                }
                menu.put(key, value);
                return "0\nOK\n";
        }
    }

    /** The files of a folder from one camera: the rear one's for camid "rear", else the front one's. */
    private String dir(String folder, String camid) {
        List<CamFile> files = folders.get(folder);
        if (files == null) {
            return "709\n?\n";
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (CamFile f : files) {
            if (f.path.contains("/R/") != "rear".equals(camid)) {
                continue;
            }
            sb.append("<file>\n<name>").append(f.path).append("</name>\n<format time=\"").append(f.duration)
                    .append("\">").append(f.path.substring(f.path.lastIndexOf('.') + 1)).append("</format>\n<size>")
                    .append(f.content.length).append("</size>\n<attr>RW</attr>\n<time>").append(f.time)
                    .append("</time>\n");
            if (f.duration > 0) {
                sb.append("<GPSPATH>").append(gpsPathOf(f)).append("</GPSPATH>\n");
            }
            sb.append("</file>\n");
        }
        return sb.append("</DCIM>").toString();
    }
}
