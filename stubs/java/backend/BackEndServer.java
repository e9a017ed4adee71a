/*
 * Stand-in for the game's back-end server (not here): one small HTTP server on 127.0.0.1 that
 * answers what the SDK sends and keeps every request it was sent. Run on its own with
 * "java -cp target/classes backend.BackEndServer [port]".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.uc.gamesdk.UCGameSdk;

public class BackEndServer {
    public static final int PORT = 18080;
    /** The private half of ok_config.cfg's publicKey (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBANyfKAL32TMTRbg4zbr8UYhlGYCTBCVuuhrmraIliQRTEIfLQPjSEQvayoA92aFH5PnNJ5k0KWIUF/MZN84B+rWxq9QipeekLitdEM6BqUBne5DcbSusvTbmuaegFhxxcQcgaOXOYKjagsPF62fCivSUE0lFmc2i+XUAOmxsS8dTAgMBAAECgYAjbXtjXqGGTiX3+0cuK658FKAPwYv85tcD0t83Fof2JdCVvdHlIvaRzMSP616zQ3RFmOgu9e1fTpK5+ua3MiIsFtNFDBI/eVWMzvIRFty+PayMhfqG0nuiEjpq07V4ei1qRDO1E0Cpn8JWmNKMDjJGr82fgRXGsK1nqfck1BuZIQJBAPAZlLNzKZhgxUi4cXy1x0UI1KPLMzo5mnjFsgxI1AYjwry6S0NbLveOTprJXD2sRF1okIC7yTUJsQ1uSqsi/BUCQQDrO1xZUpIsX5c0Ynta0tmyMRnDgUH7jVPlCbqohRSp0hKhB/4bkaqG6KB874YysNZ/7WPbNyaerqmYVgmLcEfHAkBHdUWVdvPtPvfYYdSc6jkJacxnh0WS0awQv73y/AXmYeRGaSeXP18mHHt2g/FpBYk/R6yiM8F5gI3qUmX0sy/VAkAW/yOlG9xseB/pICOdGnXr5L73DQDtXcCw6IWWCgSeIYpuscBW46O/MqjV7fi5pe4ibYvQl5Cv/LVZzjd6qUxrAkBNpWGo4F1ZLox18vWnSXPDDAOvaunZDld7yMFE+4SKUZk7xlNYczmDO8fnPjfhgm/tQvvpxsGEHtUqXzCUqesV";
    /** Each request as {path, body}, in the order they came. */
    public static final List<String[]> received = new CopyOnWriteArrayList<>();
    /** Each statistics event the data server accepted, decrypted. */
    public static final List<JSONObject> statistics = new CopyOnWriteArrayList<>();
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis() / 1000);
    private static HttpServer server;
    /** The PC-side pages up now: the connection id each shows in its QR code to the sdkinfo it answers. */
    private static final Map<String, JSONObject> pages = new ConcurrentHashMap<>();
    /** The PC-side QR codes scanned so far: connection id to scan type. */
    private static final Map<String, String> scanned = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("back end listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server once; a port already taken by another copy of it counts as started. */
    public static synchronized void start(int port) throws Exception {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", BackEndServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            received.add(new String[]{path, body});
            String answer;
            switch (path) {
                case "/login": answer = login(form(body)); break;
                case "/prepay": answer = prepay(form(body)); break;
                case "/activate": answer = "{\"result\":1}"; break;
                case "/event": answer = event(body); break;
                // The PC-side scan server's commands are JSON; the data server's events are encrypted.
                case "/": answer = body.startsWith("{") ? scan(new JSONObject(body)) : statistics(body); break;
                case "/sign": answer = sign(exchange.getRequestURI().getRawQuery()); break;
                case "/getDomain": answer = domain(body); break;
                default: answer = null;
            }
            System.out.println("back end " + path + " <- " + body + " -> " + answer);
            byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /** Verifies the UC session id in data.token and issues the game's own token. */
    private static String login(Map<String, String> form) throws Exception {
        String sid = new JSONObject(form.getOrDefault("data", "{}")).optString("token");
        if (!UCGameSdk.verifySid(sid)) return "{\"ret_status\":0,\"msg\":\"session invalid\"}";
        JSONObject data = new JSONObject().put("token", UUID.randomUUID().toString()).put("userId", "uc_" + sid.substring(0, 12));
        return new JSONObject().put("ret_status", 1).put("data", data).toString();
    }

    /** Checks the RSA sign of userName + cpId + gameId and opens an order. */
    private static String prepay(Map<String, String> form) throws Exception {
        String expected = form.get("userName") + form.get("cpId") + form.get("gameId");
        String signed;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            signed = new String(cipher.doFinal(Base64.getDecoder().decode(form.getOrDefault("sign", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            signed = null;
        }
        if (!expected.equals(signed)) return "{\"result\":0,\"msg\":\"sign invalid\"}";
        String order = "P" + orders.incrementAndGet();
        return new JSONObject().put("result", 1).put("payMentId", order).put("expandInfo", "sign-" + order).toString();
    }

    /** An event is AES-encrypted JSON; it is kept when it decrypts. */
    private static String event(String body) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = "AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8));
            return "{\"ok\":\"true\"}";
        } catch (Exception e) {
            return "{\"ok\":\"false\"}";
        }
    }

    /**
     * Puts up a page of the game's PC-side server that shows the QR code "connectionid:ip:port" and asks for
     * what sdkinfo says: {"scanType":"login"}, or a charge with the PC player's role, goods and channel.
     */
    public static void showPage(String connectionId, String sdkinfo) throws Exception {
        pages.put(connectionId, new JSONObject(sdkinfo));
    }

    /**
     * The game's PC-side server: ScanFinish takes the code of a page that is up once and answers that
     * page's sdkinfo; LoginOK is taken for a scanned login page with a uid and token.
     */
    private static String scan(JSONObject command) throws Exception {
        String id = command.optString("connectionid");
        if ("LoginOK".equals(command.optString("command"))) {
            boolean ok = "login".equals(scanned.get(id)) && !command.optString("uid").isEmpty() && !command.optString("token").isEmpty();
            return new JSONObject().put("result", ok ? 1 : 0).toString();
        }
        JSONObject sdkinfo = "ScanFinish".equals(command.optString("command")) ? pages.remove(id) : null;
        if (sdkinfo == null) return "{\"result\":0}";
        scanned.put(id, sdkinfo.optString("scanType"));
        return new JSONObject().put("result", 1).put("sdkinfo", sdkinfo).toString();
    }

    /**
     * The photo store's sign for app 10001234 and bucket lkcqzj (upload.cfg): for an upload, or with
     * type=del&fileid= for the delete of that one file. The store holds the same key.
     */
    private static String sign(String query) throws Exception {
        Map<String, String> q = form(query == null ? "" : query);
        byte[] plain = ("10001234/lkcqzj/" + ("del".equals(q.get("type")) ? q.getOrDefault("fileid", "") : "")).getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("qcloud-sign-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(plain) + "." + Base64.getEncoder().encodeToString(mac.doFinal(plain));
        return new JSONObject().put("sign", sign).toString();
    }

    /** The data server: keeps an event that decrypts with the statistics SDK's key (probes send none). */
    private static String statistics(String body) {
        JSONObject event = decryptStatistics(body, "ENCRYPT_KEY_HERE");
        if (event == null) return "{\"ok\":\"false\"}";
        statistics.add(event);
        System.out.println("data server kept " + event.optString("eventId") + " (status " + event.optString("status") + ")");
        return "{\"ok\":\"true\"}";
    }

    /** The data server's host list: this server's own address. */
    private static String domain(String body) throws Exception {
        if (decryptStatistics(body, "PLACEHOLDER_KEY_") == null) return "{\"ok\":\"false\"}";
        return new JSONObject().put("ok", "true").put("domain", "http://127.0.0.1:" + server.getAddress().getPort()).toString();
    }

    private static JSONObject decryptStatistics(String body, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("2qr6ps29oxofydcw".getBytes(StandardCharsets.UTF_8)));
            return new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toString("UTF-8");
    }
}
