package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * A stand-in for the Tudali member app's backend: NOT the real service, only a small replacement
 * that speaks the same protocol so the app can be run and tested without it.
 *
 * <p>It answers every method of the app's RetrofitService at {@code /App14.asmx/<Name>} (GET query
 * or POST form, UTF-8) with the ASMX envelope {@code <string xmlns="http://tempuri.org/">json</string>},
 * keeps its state in memory while it runs (seeded from stubs/backend/data.json, or the file named
 * by the system property {@code tudali.backend.data}) and serves tiny generated PNGs at
 * {@code /img/<name>}. RSA uses the project key pair (private key: private-key.b64 beside the data
 * file, or {@code tudali.backend.key}): request fields are decrypted with the private key, response
 * fields the app decrypts are encrypted with it. WeChat Pay and Alipay are not connected: those
 * calls never report a payment as made. Wallet payments are real; wallets are topped up at the
 * counter ({@link #counterTopUp}).
 *
 * <p>Endpoints live in {@link Api}, state and business rules in {@link Store}.
 */
public final class TudaliBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static PrivateKey privateKey;
    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();

    private TudaliBackend() {
    }

    /** Starts a server on the port (0 = a free one) with daemon threads; returns its base URL. */
    public static String start(int port) {
        try {
            Path data = Paths.get(System.getProperty("tudali.backend.data", "stubs/backend/data.json"));
            Path key = Paths.get(System.getProperty("tudali.backend.key",
                    data.toAbsolutePath().getParent().resolve("private-key.b64").toString()));
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(new String(Files.readAllBytes(key), StandardCharsets.US_ASCII).trim())));
            Store store = new Store(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
            Map<String, Api.Endpoint> endpoints = Api.endpoints(store);
            HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "tudali-backend");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", ex -> {
                try {
                    handle(ex, store, endpoints);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            });
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            STORES.put(url, store);
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in backend: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8018);
        System.out.println("Tudali stand-in backend (not the real service) at " + url);
        Thread.currentThread().join();
    }

    /**
     * Tops up a member's wallet as a cashier would at a restaurant counter (cash). The app can only
     * top up through WeChat Pay or Alipay, which this stand-in never completes, so tests use this.
     */
    public static void counterTopUp(String baseUrl, String cardNo, double amount) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            st.counterTopUp(cardNo, amount);
        }
    }

    /** The restaurant hands a paid takeout order over to the customer: it becomes 已完成 (completed). */
    public static void deliverTakeoutOrder(String baseUrl, String orderId) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            st.deliver(orderId);
        }
    }

    /** Sets the time the backend reports and keeps takeout hours by ("yyyy-MM-dd HH:mm:ss"), as a server clock set by hand. */
    public static void setClock(String baseUrl, String dateTime) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            st.clock = dateTime;
        }
    }

    /**
     * The last SMS code sent to the phone and not used yet, as its owner reads it on the phone
     * (the app only gets it RSA-encrypted); null when none was sent.
     */
    public static String smsCodeSentTo(String baseUrl, String phone) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            String[] c = st.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** The company publishes a new Android version of the app. */
    public static void publishAppVersion(String baseUrl, String version) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            st.d.getAsJsonObject("version").getAsJsonObject("android").addProperty("AppVersion", version);
        }
    }

    /** Lets time pass for the SMS codes sent so far (a code is valid for 10 minutes). */
    public static void ageSmsCodes(String baseUrl, long millis) {
        Store st = STORES.get(baseUrl);
        synchronized (st) {
            for (String[] c : st.smsCodes.values()) {
                c[2] = String.valueOf(Long.parseLong(c[2]) - millis);
            }
        }
    }

    private static void handle(HttpExchange ex, Store store, Map<String, Api.Endpoint> endpoints) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/") && path.length() > 5) {
            send(ex, 200, "image/png", png(path.substring(5)));
            return;
        }
        Api.Endpoint e = path.startsWith("/App14.asmx/") ? endpoints.get(path.substring(12)) : null;
        if (e == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (e.post != "POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", ("Use " + (e.post ? "POST" : "GET")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (e.post) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Req q = new Req(params, "http://" + (host == null ? "localhost" : host) + "/", store);
        String json = GSON.toJson(Api.run(e, q, store));
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
        send(ex, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 24x24 PNG in a colour derived from the name, so every image URL shows something. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x808080 | (name.hashCode() & 0x7f7f7f));
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                img.setRGB(x, y, (x + y) % 12 == 0 ? 0xffffff : c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- crypto: one 1024-bit pair, PKCS#1 v1.5, 117-byte plain / 128-byte cipher blocks ----

    private static byte[] rsa(int mode, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    /** Encrypts with the private key (the app decrypts with the public key). */
    static String enc(Object plain) {
        try {
            return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, String.valueOf(plain).getBytes(StandardCharsets.UTF_8), 117));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a field the app encrypted with the public key; null when it is not such a ciphertext. */
    public static String dec(String b64) {
        if (b64 == null || b64.length() < 172) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(b64.trim().replace(' ', '+'));
            return data.length % 128 != 0 ? null : new String(rsa(Cipher.DECRYPT_MODE, data, 128), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signals a refused request; the dispatcher turns it into the bean's failure shape. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final boolean sameDevice;

        Fail(String msg) {
            this(msg, true);
        }

        Fail(String msg, boolean sameDevice) {
            super(msg, null, false, false);
            this.sameDevice = sameDevice;
        }
    }

    /** One request's parameters, with the helpers the endpoints use to read them. */
    static final class Req {
        final Map<String, String> p;
        final String base;
        private final Store store;

        Req(Map<String, String> p, String base, Store store) {
            this.p = p;
            this.base = base;
            this.store = store;
        }

        String raw(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The parameter, decrypted when the app sent it RSA-encrypted, trimmed. */
        String s(String k) {
            String v = raw(k);
            String d = dec(v);
            return (d != null ? d : v).trim();
        }

        double num(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String img(String name) {
            return name == null || name.isEmpty() ? "" : base + "img/" + name;
        }

        /** The member whose card number the request carries (the logged-in member), or null. */
        Store.Member member() {
            return store.byCard(s("strMemberCardNo"));
        }

        Store.Member me() {
            Store.Member m = member();
            if (m == null) {
                throw new Fail("请先登录");
            }
            return m;
        }

        /** Liker identity: the member's card, or the device for visitors. */
        String who() {
            Store.Member m = member();
            return m != null ? "card:" + m.cardNo : "imei:" + raw("IMEI");
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
