/*
 * Stand-in for the tracker's backend, which cannot be reached here. It plays two parts, both
 * on 127.0.0.1 only:
 *
 *  - the tracker's HTTP API (what ApiService / UzGpsHttpClient talk to), under /api/:
 *    version, mobile/register, mobile/status, user/register (the owner's web sign-up),
 *    mobile/settings and mobile/settings/save. Every call is a POST; all but version are form
 *    posts whose field "data" holds JSON. Every answer is {"error":{"code":..,"message":..},
 *    "data":..}; an API error is HTTP 200 with a non-zero code and data null.
 *  - the Teltonika TCP tracking server (what TeltonikaSender talks to): IMEI handshake, then
 *    codec 8 AVL packets, each checked against its CRC and acknowledged with the 4-byte count of
 *    records read.
 *
 * State (serials, statuses, settings, received records) lives in memory only. Everything here is
 * derived from the app's own code (api/**, UzGpsHttpClient, TeltonikaSender, SessionManager,
 * Config and the protocol encoder in uz.uzgps.protocol.teltonika).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** Serial states, as Config.SERIAL_STATUS_REGISTERED / SERIAL_STATUS_USED. */
    public static final String STATUS_REGISTERED = "A";
    public static final String STATUS_USED = "U";

    /** Error codes of API answers (0 = success). */
    public static final int ERR_BAD_REQUEST = 1;
    public static final int ERR_UNKNOWN_SERIAL = 2;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_METHOD = 405;

    private static final String LOOPBACK = "127.0.0.1";
    private static final int MAX_PACKET = 1 << 20;

    /** One received AVL record, decoded as the app's encoder (AvlData) writes it. */
    public static final class Record {
        /** The IMEI message's text the record's connection began with (the app sends its serial). */
        public final String imei;
        public final long timestamp;
        public final int priority;
        /**
         * Degrees: the wire's int / 10^7, in two's complement as GpsElement.longLatFormat writes
         * it.
         */
        public final double latitude;
        public final double longitude;
        public final int altitude;
        public final int angle;
        public final int satellites;
        public final int speed;
        public final int eventIoId;
        /** IO values by (unsigned) id, each sign-extended from its 1/2/4/8-byte width; read-only. */
        public final Map<Integer, Long> io;

        Record(String imei, long timestamp, int priority, double latitude, double longitude,
               int altitude, int angle, int satellites, int speed, int eventIoId, Map<Integer, Long> io) {
            this.imei = imei;
            this.timestamp = timestamp;
            this.priority = priority;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.angle = angle;
            this.satellites = satellites;
            this.speed = speed;
            this.eventIoId = eventIoId;
            this.io = Collections.unmodifiableMap(io);
        }

        @Override
        public String toString() {
            return "Record{imei=" + imei + ", timestamp=" + timestamp + ", priority=" + priority
                    + ", lat=" + latitude + ", lon=" + longitude + ", alt=" + altitude
                    + ", angle=" + angle + ", sats=" + satellites + ", speed=" + speed
                    + ", event=" + eventIoId + ", io=" + io + '}';
        }
    }

    /** The settings of one serial; field names are SettingsData's @SerializedName names. */
    private static final class Settings {
        String mobileSerial;
        Boolean hasPassword;
        Integer password;
        Integer locationUpdateTime;
        Integer locationUpdateDistance;
        Integer locationUpdateAngle;
        Integer locationUpdateAccuracy;
        Integer recordLimit;
        Long recordSendTime;
        Boolean shouldSend3G;
        Boolean shouldSendWiFi;
        Integer trackLength;
        String sosNumber1;
        String sosNumber2;
        String sosNumber3;
        String sosNumber4;
        String sosNumber5;
        String sosNumber6;
        String sosNumber7;
        Integer mapType;
        Long settingsTimestamp;
        Integer settingsUpdateTime;
        Integer hideIcon;
        String serverIp;
        Integer serverPort;
    }

    private static final class Phone {
        final long id;
        final String serial;
        final String imei;
        String status = STATUS_REGISTERED;
        JsonObject device;   // the FirstDataSend JSON as last posted
        JsonObject owner;    // name/email/phone from user/register
        Settings settings;

        Phone(long id, String serial, String imei) {
            this.id = id;
            this.serial = serial;
            this.imei = imei;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final int appVersion;
    private final String apiUrl;

    // Guarded by "this".
    private final Map<String, Phone> bySerial = new HashMap<>();
    private final Map<String, Phone> byImei = new HashMap<>();
    private long nextId = 1;

    private final List<Record> records = new CopyOnWriteArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private HttpServer http;
    private ExecutorService httpExecutor;
    private ServerSocket tcp;
    private volatile boolean running;

    private Backend(int appVersion, String apiUrl) {
        this.appVersion = appVersion;
        this.apiUrl = apiUrl == null ? "" : apiUrl;
    }

    /**
     * Starts both servers on 127.0.0.1 (port 0 = any free port). appVersion and apiUrl are what
     * the version call answers; the app switches its base URL to apiUrl + "/" when apiUrl is not
     * empty, so pass "" (or null) to leave the app's base URL as it is.
     */
    public static Backend start(int httpPort, int tcpPort, int appVersion, String apiUrl) throws IOException {
        Backend b = new Backend(appVersion, apiUrl);
        InetAddress lo = InetAddress.getByName(LOOPBACK);
        b.tcp = new ServerSocket();
        b.tcp.setReuseAddress(true);
        b.tcp.bind(new InetSocketAddress(lo, tcpPort));
        try {
            b.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        } catch (IOException e) {
            b.tcp.close();
            throw e;
        }
        b.httpExecutor = Executors.newCachedThreadPool(r -> daemon(r, "backend-http"));
        b.http.setExecutor(b.httpExecutor);
        b.http.createContext("/", b::handleHttp);
        b.running = true;
        b.http.start();
        daemon(b::acceptLoop, "backend-tcp-accept").start();
        return b;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            closeQuietly(s);
        }
        http.stop(0);
        httpExecutor.shutdownNow();
    }

    /** The serial's status ("A" or "U"), or null for an unknown serial. */
    public synchronized String status(String serial) {
        Phone p = serial == null ? null : bySerial.get(serial);
        return p == null ? null : p.status;
    }

    /** The serial's stored settings in the SettingsData JSON shape, or null for an unknown serial. */
    public synchronized String settingsJson(String serial) {
        Phone p = serial == null ? null : bySerial.get(serial);
        return p == null ? null : gson.toJson(p.settings);
    }

    /** A snapshot of every record received so far, in arrival order. */
    public List<Record> records() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    // ------------------------------------------------------------------ HTTP API

    private static final class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int httpStatus = 200;
        int code = 0;
        String message = "";
        JsonElement data = JsonNull.INSTANCE;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (!path.startsWith("/api/")) {
                httpStatus = 404;
                throw new ApiException(ERR_NOT_FOUND, "no such call: " + path);
            }
            String call = path.substring("/api/".length());
            if (!isKnownCall(call)) {
                httpStatus = 404;
                throw new ApiException(ERR_NOT_FOUND, "no such call: " + call);
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                httpStatus = 405;
                throw new ApiException(ERR_METHOD, "only POST is allowed");
            }
            if (call.equals("version")) {
                JsonObject v = new JsonObject();
                v.addProperty("appVersion", appVersion);
                v.addProperty("url", apiUrl);
                data = v;
            } else {
                JsonObject in = formData(ex, body);
                switch (call) {
                    case "mobile/register":
                        data = mobileRegister(in);
                        break;
                    case "mobile/status":
                        data = mobileStatus(in);
                        break;
                    case "user/register":
                        data = userRegister(in);
                        break;
                    case "mobile/settings":
                        data = loadSettings(in);
                        break;
                    default: // mobile/settings/save
                        data = saveSettings(in);
                        break;
                }
            }
        } catch (ApiException e) {
            code = e.code;
            message = e.getMessage();
        } catch (RuntimeException e) {
            code = ERR_BAD_REQUEST;
            message = "bad request: " + e.getMessage();
        }
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        answer.add("data", data);
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        log("HTTP " + ex.getRequestMethod() + " " + path + " -> " + httpStatus + " code=" + code
                + (code == 0 ? " data=" + data : " " + message));
    }

    private static boolean isKnownCall(String call) {
        switch (call) {
            case "version":
            case "mobile/register":
            case "mobile/status":
            case "user/register":
            case "mobile/settings":
            case "mobile/settings/save":
                return true;
            default:
                return false;
        }
    }

    /** The JSON object in form field "data" of an application/x-www-form-urlencoded body. */
    private JsonObject formData(HttpExchange ex, byte[] body) throws ApiException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            throw new ApiException(ERR_BAD_REQUEST, "expected a form post (application/x-www-form-urlencoded)");
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String value = null;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (key.equals("data")) {
                value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(ERR_BAD_REQUEST, "form field data is missing");
        }
        JsonObject obj = gson.fromJson(value, JsonObject.class);
        if (obj == null) {
            throw new ApiException(ERR_BAD_REQUEST, "data is not a JSON object");
        }
        return obj;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A string member, or null when absent or JSON null; non-primitives are rejected. */
    private static String str(JsonObject o, String key) throws ApiException {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new ApiException(ERR_BAD_REQUEST, key + " must be a string");
        }
        return e.getAsString();
    }

    private static String required(JsonObject o, String key) throws ApiException {
        String s = str(o, key);
        if (s == null || s.isEmpty()) {
            throw new ApiException(ERR_BAD_REQUEST, key + " is required");
        }
        return s;
    }

    private Phone known(String serial) throws ApiException {
        Phone p = bySerial.get(serial);
        if (p == null) {
            throw new ApiException(ERR_UNKNOWN_SERIAL, "unknown serial: " + serial);
        }
        return p;
    }

    private static JsonObject serialStatus(Phone p) {
        JsonObject o = new JsonObject();
        o.addProperty("serial", p.serial);
        o.addProperty("status", p.status);
        return o;
    }

    private synchronized JsonElement mobileRegister(JsonObject in) throws ApiException {
        // A phone without a radio has no IMEI: it gets a new serial every time.
        String imei = str(in, "imei");
        Phone p = imei == null || imei.isEmpty() ? null : byImei.get(imei);
        if (p == null) {
            String serial;
            do {
                // 10 digits, no leading zero
                serial = String.valueOf(1_000_000_000L + (long) (random.nextDouble() * 9_000_000_000L));
            } while (bySerial.containsKey(serial));
            p = new Phone(nextId++, serial, imei);
            p.settings = defaultSettings(serial);
            bySerial.put(serial, p);
            if (imei != null && !imei.isEmpty()) byImei.put(imei, p);
        }
        p.device = in;
        JsonObject o = serialStatus(p);
        o.addProperty("id", p.id);
        return o;
    }

    private synchronized JsonElement mobileStatus(JsonObject in) throws ApiException {
        return serialStatus(known(required(in, "serial")));
    }

    private synchronized JsonElement userRegister(JsonObject in) throws ApiException {
        Phone p = known(required(in, "serial"));
        JsonObject owner = new JsonObject();
        owner.addProperty("name", str(in, "name"));
        owner.addProperty("email", str(in, "email"));
        owner.addProperty("phone", str(in, "phone"));
        p.owner = owner;
        p.status = STATUS_USED;
        return serialStatus(p);
    }

    private synchronized JsonElement loadSettings(JsonObject in) throws ApiException {
        Phone p = known(required(in, "mobileSerial"));
        return gson.toJsonTree(p.settings);
    }

    /**
     * The posted values replace the stored ones; a value left out (the app's toJSON drops nulls)
     * keeps the stored one. mobileSerial selects the phone; settingsTimestamp is set anew;
     * serverIp/serverPort always stay this server's own address.
     */
    private synchronized JsonElement saveSettings(JsonObject in) throws ApiException {
        Phone p = known(required(in, "mobileSerial"));
        Settings posted = gson.fromJson(in, Settings.class);
        Settings merged = new Settings();
        try {
            for (Field f : Settings.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object v = f.get(posted);
                f.set(merged, v != null ? v : f.get(p.settings));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        merged.mobileSerial = p.serial;
        merged.settingsTimestamp = newTimestamp(p.settings.settingsTimestamp);
        merged.serverIp = LOOPBACK;
        merged.serverPort = tcpPort();
        p.settings = merged;
        return gson.toJsonTree(merged);
    }

    /** Now in ms, but always later than the previous timestamp so a change is always seen. */
    private static long newTimestamp(Long previous) {
        long now = System.currentTimeMillis();
        return previous != null && now <= previous ? previous + 1 : now;
    }

    /** The defaults SessionManager's readers return, with password Config.DEFAULT_PASSWORD. */
    private Settings defaultSettings(String serial) {
        Settings s = new Settings();
        s.mobileSerial = serial;
        s.hasPassword = true;
        s.password = 2345;
        s.locationUpdateTime = 300;
        s.locationUpdateDistance = 10;
        s.locationUpdateAngle = 0;
        s.locationUpdateAccuracy = 2;
        s.recordLimit = 1;
        s.recordSendTime = 300L;
        s.shouldSend3G = true;
        s.shouldSendWiFi = true;
        s.trackLength = 5;
        s.sosNumber1 = "";
        s.sosNumber2 = "";
        s.sosNumber3 = "";
        s.sosNumber4 = "";
        s.sosNumber5 = "";
        s.sosNumber6 = "";
        s.sosNumber7 = "";
        s.mapType = 0;
        s.settingsTimestamp = System.currentTimeMillis();
        s.settingsUpdateTime = 30;
        s.hideIcon = 0;
        s.serverIp = LOOPBACK;
        s.serverPort = tcpPort();
        return s;
    }

    // ------------------------------------------------------------------ Teltonika TCP server

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = tcp.accept();
                clients.add(s);
                daemon(() -> serve(s), "backend-tcp-" + s.getPort()).start();
            } catch (IOException e) {
                if (running) {
                    log("TCP accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        String peer = s.getRemoteSocketAddress().toString();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();

            int len = in.readUnsignedShort();
            byte[] imeiBytes = new byte[len];
            in.readFully(imeiBytes);
            String imei = new String(imeiBytes, StandardCharsets.UTF_8);
            boolean accepted = STATUS_USED.equals(status(imei));
            out.write(accepted ? 1 : 0);
            out.flush();
            log("TCP " + peer + " IMEI \"" + imei + "\" -> " + (accepted ? 1 : 0));
            if (!accepted) {
                return;
            }

            while (true) {
                int zeros;
                try {
                    zeros = in.readInt();
                } catch (EOFException end) {
                    log("TCP " + peer + " closed by client");
                    return;
                }
                if (zeros != 0) {
                    log("TCP " + peer + " bad packet preamble " + zeros + ", closing");
                    return;
                }
                int dataLength = in.readInt();
                if (dataLength < 3 || dataLength > MAX_PACKET) {
                    log("TCP " + peer + " bad data length " + dataLength + ", closing");
                    return;
                }
                byte[] data = new byte[dataLength];
                in.readFully(data);
                int crc = in.readInt();
                if (crc != crc16(data)) {
                    log("TCP " + peer + " CRC " + crc + " does not match the data, closing");
                    return;
                }

                List<Record> decoded;
                try {
                    decoded = decodeArray(imei, data);
                } catch (IllegalArgumentException | BufferUnderflowException e) {
                    log("TCP " + peer + " malformed AVL data (" + e + "), closing");
                    return;
                }
                records.addAll(decoded);
                out.write(ByteBuffer.allocate(4).putInt(decoded.size()).array());
                out.flush();
                log("TCP " + peer + " packet " + dataLength + " bytes, crc=" + crc + ", "
                        + decoded.size() + " records -> ack " + decoded.size()
                        + (decoded.isEmpty() ? "" : ", first " + decoded.get(0)));
            }
        } catch (IOException e) {
            if (running) {
                log("TCP " + peer + " ended: " + e);
            }
        } finally {
            clients.remove(s);
            closeQuietly(s);
        }
    }

    /** Decodes a codec 8 data array exactly as AvlDataArray/AvlData/GpsElement/IOElement write it. */
    static List<Record> decodeArray(String imei, byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data); // big-endian, as Converters
        int codec = b.get() & 0xFF;
        if (codec != 8) {
            throw new IllegalArgumentException("codec " + codec + " is not 8");
        }
        int count = b.get() & 0xFF;
        List<Record> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            long timestamp = b.getLong();
            int priority = b.get() & 0xFF;
            int lon = b.getInt();
            int lat = b.getInt();
            int altitude = b.getShort();
            int angle = b.getShort() & 0xFFFF;
            int satellites = b.get() & 0xFF;
            int speed = b.getShort() & 0xFFFF;
            int eventId = b.get() & 0xFF;
            byte total = b.get();
            Map<Integer, Long> io = new LinkedHashMap<>();
            int sum = 0;
            for (int width : new int[]{1, 2, 4, 8}) {
                int n = b.get() & 0xFF;
                sum += n;
                for (int k = 0; k < n; k++) {
                    int id = b.get() & 0xFF;
                    long value;
                    switch (width) {
                        case 1: value = b.get(); break;
                        case 2: value = b.getShort(); break;
                        case 4: value = b.getInt(); break;
                        default: value = b.getLong(); break;
                    }
                    io.put(id, value);
                }
            }
            if ((byte) sum != total) {
                throw new IllegalArgumentException("IO total " + total + " but groups hold " + sum);
            }
            list.add(new Record(imei, timestamp, priority, degrees(lat), degrees(lon),
                    altitude, angle, satellites, speed, eventId, io));
        }
        int trailing = b.get() & 0xFF;
        if (trailing != count) {
            throw new IllegalArgumentException("record count " + count + " but trailing count " + trailing);
        }
        if (b.hasRemaining()) {
            throw new IllegalArgumentException(b.remaining() + " bytes left after the records");
        }
        return list;
    }

    private static double degrees(int wire) {
        return wire / 1e7;
    }

    /** CRC-16/IBM (reflected polynomial 0xA001, start 0), over codec id .. second record count. */
    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte x : data) {
            crc ^= x & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    // ------------------------------------------------------------------ helpers

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 4000;
        int appVersion = args.length > 2 ? Integer.parseInt(args[2]) : 1018;
        String apiUrl = args.length > 3 ? args[3] : "http://api.tracker.example:8081/api";
        Backend b = start(httpPort, tcpPort, appVersion, apiUrl);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("Backend up: HTTP http://127.0.0.1:" + b.httpPort() + "/api/ , Teltonika TCP 127.0.0.1:"
                + b.tcpPort() + " , version " + appVersion + " url " + apiUrl);
        Thread.currentThread().join();
    }
}
