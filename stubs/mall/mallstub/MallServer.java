/*
 * STAND-IN for the app's PHP mall server (the real one cannot be had): a small JDK HTTP server on 127.0.0.1 at the
 * port that the app's string address_base_kk names. State lives in memory, seeded from stubs/mall/mall-data.json.
 * Started in-process by the tests (start/reset) and alone by its main method. Codes "sent" by SMS or e-mail are
 * written to stdout and target/mall-stub.log.
 */
package mallstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MallServer {
    /** The key MyApplication.createSign appends to the signed string of the address_base calls. */
    static final String SIGN_KEY = "mallstub";
    static final String STRINGS = "src/main/res/values/strings.xml", DATA = "stubs/mall/mall-data.json";
    static final Random RND = new Random();

    /** A route answers a JSONObject (JSON), a String (HTML page) or byte[] (image). */
    interface Handler { Object on(Req r) throws Exception; }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    static JSONObject db;
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, String[]> codes = new HashMap<>();
    static String base, pic;
    private static HttpServer server;

    static {
        HomeApi.register();
        SearchApi.register();
        GoodsApi.register();
        CartApi.register();
        UserApi.register();
        MoneyApi.register();
        Pages.register();
    }

    /** Registers a handler for a file name (the last path part) and its act/step value ("*": any). */
    static void route(String file, String act, Handler h) {
        ROUTES.put(file + "#" + act, h);
    }

    interface UserCall { Object on(Req r, JSONObject user) throws Exception; }

    /** Registers a route that needs a logged-in user (other calls get the not-logged-in answer). */
    static void userRoute(String file, String act, UserCall c) {
        route(file, act, r -> {
            JSONObject u = r.user();
            return u == null ? needLogin() : c.on(r, u);
        });
    }

    /** Starts the server once per JVM and returns the base URL (address_base_kk). */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        String xml = new String(Files.readAllBytes(Paths.get(STRINGS)), StandardCharsets.UTF_8);
        base = string(xml, "address_base_kk");
        pic = string(xml, "url_pic");
        reset();
        int port = URI.create(base).getPort();
        for (int waited = 0; server == null; waited++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (waited == 0) log("port " + port + " is busy (another stand-in running?): waiting up to 10 minutes");
                if (waited > 300) throw e;
                try { Thread.sleep(2000); } catch (InterruptedException ie) { throw e; }
            }
        }
        server.createContext("/", MallServer::serve);
        server.start();
        log("mall stand-in listening at " + base);
        return base;
    }

    /** Reloads all state from the data file (tokens and codes are dropped); starts the server if need be. */
    public static synchronized void reset() {
        try {
            if (base == null) {
                start();
                return;
            }
            String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
            db = JSON.parseObject(text.replace("{base}", base).replace("{pic}", pic));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        codes.clear();
        JSONObject promo = db.getJSONObject("home").getJSONObject("promition");
        promo.put("end_strtotime", System.currentTimeMillis() / 1000 + promo.getLongValue("seconds_left"));
    }

    /** The last code "sent" to a receiver (e-mail address or phone number), or null. */
    public static synchronized String lastCode(String receiver) {
        String[] c = codes.get(receiver);
        return c == null ? null : c[0];
    }

    /** A fresh login token for a user name, as a password login would give. */
    public static synchronized String token(String userName) {
        return newToken(find("users", "user_name", userName));
    }

    /** The live state, for tests that need another seed (e.g. a newer version). Lock on MallServer.class. */
    public static JSONObject state() {
        return db;
    }

    public static void main(String[] args) throws Exception {
        start();
        log("codes sent by SMS or e-mail are written here and to target/mall-stub.log; Ctrl-C stops");
    }

    private static String string(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException(name + " missing in " + STRINGS);
        return m.group(1).trim();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex);
            log(r.method + " " + ex.getRequestURI() + " " + r.p);
            synchronized (MallServer.class) {
                out = dispatch(r);
            }
        } catch (Throwable t) {
            StringWriter w = new StringWriter();
            t.printStackTrace(new PrintWriter(w));
            log(w.toString());
            out = err(500, "服务器错误：" + t);
            status = 500;
        }
        byte[] body;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            String p = ex.getRequestURI().getPath();
            type = p.endsWith(".gif") ? "image/gif" : p.matches(".*\\.jpe?g") ? "image/jpeg" : "image/png";
        } else {
            if (out instanceof String) type = "text/html; charset=utf-8";
            body = (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Object dispatch(Req r) throws Exception {
        if (r.path.matches("(?i).*\\.(png|jpe?g|gif)")) return Pages.image(r.path);
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        String act = r.p("act").isEmpty() ? r.p("step") : r.p("act");
        Handler h = ROUTES.get(file + "#" + act);
        if (h == null) h = ROUTES.get(file + "#*");
        return h == null ? err(404, "未知请求：" + file + " " + act) : h.on(r);
    }

    // ---- helpers shared by the handlers ----

    static synchronized void log(String line) {
        System.out.println("[mall-stub] " + line);
        try {
            Files.createDirectories(Paths.get("target"));
            try (FileWriter w = new FileWriter("target/mall-stub.log", StandardCharsets.UTF_8, true)) {
                w.write(now() + " " + line + "\n");
            }
        } catch (IOException ignored) {
            // the log file is a convenience; stdout has the line
        }
    }

    /** A JSON object from key/value pairs. */
    static JSONObject J(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject err(int error, String message) {
        return J("error", error, "message", message, "msg", message);
    }

    static JSONObject ok(String message) {
        return err(0, message);
    }

    /** The answer to a call that needs a login and has no valid token. */
    static JSONObject needLogin() {
        JSONObject o = err(1003, "请先登录");
        o.put("code", "202");
        return o;
    }

    static JSONArray arr(String name) {
        return db.getJSONArray(name);
    }

    /** The entries of a state list whose key has this value (all of them for a null key). */
    static List<JSONObject> all(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : arr(name)) {
            JSONObject j = (JSONObject) o;
            if (key == null || String.valueOf(value).equals(j.getString(key))) out.add(j);
        }
        return out;
    }

    static JSONObject find(String name, String key, Object value) {
        List<JSONObject> l = all(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static int nextId(String name, String key) {
        int max = 0;
        for (Object o : arr(name)) max = Math.max(max, ((JSONObject) o).getIntValue(key));
        return max + 1;
    }

    static String newToken(JSONObject user) {
        String t = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
        tokens.put(t, user.getIntValue("user_id"));
        return t;
    }

    /** Generates a 6-digit code for a receiver, keeps it and logs it so a person can type it. */
    static String sendCode(String receiver, String how) {
        String c = String.format("%06d", RND.nextInt(1000000));
        codes.put(receiver, new String[]{c, String.valueOf(System.currentTimeMillis())});
        log("CODE " + how + " to " + receiver + ": " + c);
        return c;
    }

    /** 0: the code is right, 1: wrong or none sent, 2: older than 10 minutes. */
    static int checkCode(String receiver, String code) {
        String[] c = codes.get(receiver);
        if (c == null || !c[0].equals(code)) return 1;
        return System.currentTimeMillis() - Long.parseLong(c[1]) > 600_000 ? 2 : 0;
    }

    /** The page of a list (1-based). */
    static JSONArray slice(List<?> all, int page, int size) {
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) a.add(all.get(i));
        return a;
    }

    /** One page of rows as the list screens read it: {error:0, content:{list: rows, pagerKey: {page_count, page_next}}}. */
    static JSONObject paged(Req r, List<JSONObject> all, int size, String list, String pagerKey, String path, Function<JSONObject, JSONObject> row) {
        JSONArray rows = new JSONArray();
        int page = r.page();
        for (Object o : slice(all, page, size)) rows.add(row.apply((JSONObject) o));
        JSONObject pager = J("page", page, "page_count", Math.max(1, (all.size() + size - 1) / size),
                "page_next", path + (path.contains("?") ? "&" : "?") + "page=" + (page + 1));
        return J("error", 0, "content", J(list, rows, pagerKey, pager));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }

    /** A request: its parameters from the query and the form body, and the user its token names. */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(b);
            parse(b.toString(StandardCharsets.UTF_8));
        }

        private void parse(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String p(String k) {
            return p.getOrDefault(k, "").trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, i("page", 1));
        }

        /** Values sent as k, k[] or k[i], in order. */
        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            p.forEach((n, v) -> { if (n.equals(k) || n.startsWith(k + "[")) l.add(v); });
            return l;
        }

        /** Values sent as k[name], by name. */
        Map<String, String> map(String k) {
            Map<String, String> m = new LinkedHashMap<>();
            p.forEach((n, v) -> { if (n.startsWith(k + "[") && n.endsWith("]")) m.put(n.substring(k.length() + 1, n.length() - 1), v); });
            return m;
        }

        /** The user whose token came as app_user_token, or null. */
        JSONObject user() {
            Integer id = tokens.get(p("app_user_token"));
            return id == null ? null : find("users", "user_id", id);
        }

        double rate() {
            JSONObject c = find("currencies", "code", p("currency"));
            return c == null ? 1 : c.getDoubleValue("rate");
        }

        /** An amount (USD) in the requested currency, as a plain number. */
        String money(double usd) {
            return String.format(Locale.ROOT, "%.2f", usd * rate());
        }

        /** An amount with its currency code, as the app writes totals. */
        String fmt(double usd) {
            JSONObject c = find("currencies", "code", p("currency"));
            return money(usd) + (c == null ? "USD" : c.getString("code"));
        }

        /** The signature MyApplication.createSign gives these parameters. */
        String sign() throws Exception {
            StringBuilder s = new StringBuilder();
            new TreeMap<>(p).forEach((k, v) -> { if (!k.equals("sign") && !v.isEmpty()) s.append(k).append('=').append(v).append('&'); });
            return md5(s.append("key=").append(SIGN_KEY).toString());
        }
    }
}
