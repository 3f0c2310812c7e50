/*
 * Stand-in for the app's backend servers, which do not exist here: the API at
 * http://app.health.example/api/m/... (ApiClient), the service at https://app.sample-care.example/service/...
 * (net.BaseAsyncTask), the SMS gateway (codes are printed on this log) and the picture hosts.
 * Listens on 127.0.0.1:80 and 127.0.0.1:443 (TLS from stubs/server.p12); the app reaches it through
 * stubs/hosts. State is kept in memory, seeded from stubs/data/seed.json; every answer is
 * {"code":1,"message":..,"object":..} computed from that state and the request.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class StubServer {
    interface H { Object handle(Map<String, String> p, Map<String, byte[]> files); }

    static class Err extends RuntimeException {
        final int code;
        Err(int code, String message) { super(message); this.code = code; }
    }

    private static final Map<String, H> routes = new HashMap<>();
    private static final Random random = new Random();
    private static boolean started;
    private static JSONObject seed;

    // state
    private static List<JSONObject> users, addresses, orders, records, articles, banners, products;
    private static List<String> feedbacks;
    private static Map<String, String> codes;
    private static Map<String, byte[]> uploads;
    private static Set<String> likes;                 // "userTid/articleTid"
    private static Map<Long, Set<String>> binds;      // user tid -> parentUnkeys
    private static JSONObject version;
    private static int nextId;

    /** Starts both listeners once per JVM (later calls, also from another class loader, do nothing). */
    public static synchronized void start() {
        if (home() != StubServer.class || started) return;
        reset();
        Thread t = new Thread(() -> { // listener threads inherit daemon from this thread: tests can exit
            try {
                InetAddress here = InetAddress.getByName("app.health.example"); // 127.0.0.1 through stubs/hosts
                HttpServer http = HttpServer.create(new InetSocketAddress(here, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(here, 443), 0);
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream("stubs/server.p12")) { ks.load(in, "changeit".toCharArray()); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                ssl.createSSLEngine(); // sets up the JDK's TLS tables now, before a test sandbox may put Conscrypt first
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", StubServer::serve);
                    s.setExecutor(Executors.newCachedThreadPool(r -> { Thread d = new Thread(r); d.setDaemon(true); return d; }));
                    s.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        });
        t.setDaemon(true);
        RuntimeException[] error = new RuntimeException[1];
        t.setUncaughtExceptionHandler((th, e) -> error[0] = (RuntimeException) e);
        t.start();
        try { t.join(); } catch (InterruptedException ignored) { }
        if (error[0] != null) throw error[0];
        started = true;
        System.getProperties().put("stubs.server", StubServer.class);
        System.out.println("stub server: listening on ports 80 and 443");
    }

    /** Restores the seed state: no users, no codes, binds, addresses, orders, likes or uploads. */
    public static synchronized void reset() {
        if (home() != StubServer.class) { call("reset"); return; }
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/seed.json", e);
        }
        users = new ArrayList<>(); addresses = new ArrayList<>(); orders = new ArrayList<>(); feedbacks = new ArrayList<>();
        codes = new HashMap<>(); uploads = new HashMap<>(); likes = new HashSet<>(); binds = new HashMap<>();
        nextId = 1;
        version = seed.getJSONObject("version");
        LocalDate today = LocalDate.now();
        records = new ArrayList<>();
        for (JSONObject r : list(seed, "records")) {
            JSONObject e = elder(r.getString("parentUnkey"));
            JSONObject o = new JSONObject();
            o.put("parentUnkey", e.get("parentUnkey"));
            o.put("name", e.get("name"));
            o.put("gender", e.get("gender"));
            o.put("createTime", today.plusDays(r.getIntValue("day")) + " " + r.getString("time"));
            o.put("serviceContent", r.get("content"));
            records.add(o);
        }
        records.sort(Comparator.comparing(o -> o.getString("createTime")));
        articles = new ArrayList<>();
        for (JSONObject a : list(seed, "articles")) {
            JSONObject o = (JSONObject) a.clone();
            o.put("createTime", today.plusDays(a.getIntValue("day")).toString());
            o.put("url", "article/" + a.get("tid") + ".png");
            o.put("shareUrl", "article/" + a.get("tid") + ".html");
            articles.add(o);
        }
        articles.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        banners = new ArrayList<>();
        for (JSONObject b : list(seed, "banners")) {
            JSONObject o = (JSONObject) b.clone();
            o.put("createTime", today.plusDays(b.getIntValue("day")).toString());
            o.put("url2", "banner/" + b.get("tid") + ".png");
            o.put("shareUrl", "banner/" + b.get("tid") + ".html");
            banners.add(o);
        }
        products = new ArrayList<>();
        for (JSONObject p : list(seed, "products")) products.add((JSONObject) p.clone());
    }

    /** The last SMS code made for this mobile and not used yet (null when none). */
    public static synchronized String lastCode(String mobile) {
        if (home() != StubServer.class) return (String) call("lastCode", mobile);
        return codes.get(mobile);
    }

    /** Sets the newest app version the server announces (the seed has versionName 1.0). */
    public static synchronized void setLatestVersion(String versionName, String url) {
        if (home() != StubServer.class) { call("setLatestVersion", versionName, url); return; }
        version = new JSONObject();
        version.put("versionName", versionName);
        version.put("url", url);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // The copy of this class that started the listeners (tests may load it in more than one class loader).
    private static Class<?> home() {
        Object o = System.getProperties().get("stubs.server");
        return o instanceof Class ? (Class<?>) o : StubServer.class;
    }

    private static Object call(String name, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return home().getMethod(name, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] img = picture(path);
                send(ex, 200, path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png", img);
                return;
            }
            H h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), p);
            JSONObject res = new JSONObject(true);
            synchronized (StubServer.class) {
                try {
                    Object o = h.handle(p, files);
                    res.put("code", 1);
                    res.put("message", "成功");
                    res.put("object", o);
                } catch (Err e) {
                    res.put("code", e.code);
                    res.put("message", e.getMessage());
                }
            }
            System.out.println("stub server: " + path + " " + p + " -> " + res.getIntValue("code") + " " + res.getString("message"));
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", "{\"code\":10500,\"message\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name, file);
            } else {
                p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    // An uploaded file is served at any picture host under its path; any other path gets a small
    // generated PNG whose colour follows the path.
    private static synchronized byte[] picture(String path) throws IOException {
        for (Map.Entry<String, byte[]> e : uploads.entrySet()) if (path.endsWith(e.getKey())) return e.getValue();
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Err(10400, "参数错误: " + key);
        return v.trim();
    }

    private static long num(Map<String, String> p, String key) {
        try { return Long.parseLong(need(p, key)); } catch (NumberFormatException e) { throw new Err(10400, "参数错误: " + key); }
    }

    private static JSONObject user(Map<String, String> p, String key) {
        String v = p.get(key);
        for (JSONObject u : users) if (String.valueOf(u.getLongValue("tid")).equals(v)) return u;
        throw new Err(10401, "用户未登录");
    }

    private static JSONObject find(List<JSONObject> l, String key, Object value) {
        for (JSONObject o : l) if (String.valueOf(o.get(key)).equals(String.valueOf(value))) return o;
        return null;
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) r.put(k, o.get(k));
        return r;
    }

    private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p, int size) {
        int n = p.containsKey("nextPage") ? (int) num(p, "nextPage") : 0;
        if (p.containsKey("pageSize")) size = (int) num(p, "pageSize");
        return l.subList(Math.min(l.size(), n * size), Math.min(l.size(), (n + 1) * size));
    }

    private static JSONObject elder(String unkey) { return find(list(seed, "elders"), "parentUnkey", unkey); }

    private static Set<String> bindsOf(JSONObject u) { return binds.computeIfAbsent(u.getLongValue("tid"), k -> new LinkedHashSet<>()); }

    private static JSONObject account(JSONObject u) {
        return pick(u, "tid", "name", "mobile", "location", "icon", "qqAccount", "sinaAccount", "wxAccount");
    }

    private static String accountKey(Map<String, String> p) {
        switch (need(p, "accountType")) {
            case "1": return "qqAccount";
            case "2": return "sinaAccount";
            case "3": return "wxAccount";
            default: throw new Err(10400, "参数错误: accountType");
        }
    }

    private static void useCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Err(10002, "验证码错误");
        codes.remove(mobile);
    }

    private static JSONObject newUser(String name) {
        JSONObject u = new JSONObject(true);
        u.put("tid", (long) nextId++);
        for (String k : new String[]{"mobile", "password", "location", "icon", "qqAccount", "sinaAccount", "wxAccount"}) u.put(k, "");
        u.put("name", name);
        users.add(u);
        return u;
    }

    private static JSONObject region(String level, long id) {
        for (JSONObject pr : list(seed, "regions")) {
            if (level.equals("province") && pr.getLongValue("tId") == id) return pr;
            for (JSONObject c : list(pr, "cities")) {
                if (level.equals("city") && c.getLongValue("tId") == id) return c;
                if (level.equals("district")) for (JSONObject d : list(c, "districts")) if (d.getLongValue("tId") == id) return d;
            }
        }
        throw new Err(10003, "地区不存在");
    }

    private static void fillAddress(JSONObject a, Map<String, String> p) {
        for (String level : new String[]{"province", "city", "district"}) {
            JSONObject r = region(level, num(p, level + "Id"));
            a.put(level + "Id", r.getLongValue("tId"));
            a.put(level + "Name", r.getString("name"));
        }
        for (String k : new String[]{"street", "name", "tel", "zip"}) a.put(k, need(p, k));
        a.put("isdefault", "1".equals(p.get("isdefault")) ? "1" : "0");
        if ("1".equals(a.get("isdefault")))
            for (JSONObject o : addresses) if (o != a && o.get("consumerId").equals(a.get("consumerId"))) o.put("isdefault", "0");
    }

    private static JSONObject product(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("tid", s.get("tid"));
        o.put("pName", s.get("pName"));
        o.put("status", "1");
        String[] pics = {"fPicture", "sPicture", "tPicture", "foPicture"}, icons = {"fIcon", "sIcon", "tIcon", "foIcon"};
        for (int i = 0; i < 4; i++) {
            String pic = i < s.getIntValue("pictures") ? "product/" + s.get("tid") + "_" + (i + 1) + ".png" : "";
            o.put(pics[i], pic);
            o.put(icons[i], pic);
        }
        o.put("coverPicture", o.get("fPicture"));
        o.put("inventory", s.get("inventory"));
        o.put("soldCount", s.get("soldCount"));
        o.put("pType", find(list(seed, "productTypes"), "tid", s.get("type")));
        o.put("pDetail", s.get("pDetail"));
        o.put("wxCode", "");
        o.put("appCode", String.valueOf(s.get("tid")));
        o.put("price", s.getFloatValue("price"));
        o.put("oPrice", s.getFloatValue("oPrice"));
        return o;
    }

    private static JSONObject order(Map<String, String> p, String key) {
        String v = need(p, key);
        for (JSONObject o : orders) if (v.equals(o.getString("tid")) || v.equals(o.getString("orderNumer"))) return o;
        throw new Err(10004, "订单不存在");
    }

    private static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    private static JSONObject articleItem(JSONObject a) { return pick(a, "tid", "title", "url", "tag", "createTime"); }

    private static JSONObject article(Map<String, String> p, List<JSONObject> from, String idKey) {
        JSONObject a = find(from, "tid", need(p, idKey));
        if (a == null) throw new Err(10005, "文章不存在");
        return a;
    }

    // ---------------------------------------------------------------- routes

    private static void api(String path, H h) { routes.put("/api/m/" + path, h); }

    private static void service(String path, H h) { routes.put("/service/" + path, h); }

    static {
        // accounts
        api("consumer/getRegistCode", (p, f) -> {
            String mobile = need(p, "mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return new JSONObject();
        });
        api("consumer/regist", (p, f) -> {
            String mobile = need(p, "mobile"), name = need(p, "name"), password = need(p, "password");
            if (find(users, "mobile", mobile) != null) throw new Err(10001, "手机号已注册");
            useCode(mobile, need(p, "code"));
            JSONObject u = newUser(name);
            u.put("mobile", mobile);
            u.put("password", password);
            return account(u);
        });
        api("consumer/login", (p, f) -> {
            JSONObject u = find(users, "mobile", need(p, "mobile"));
            if (u == null) throw new Err(10006, "手机号未注册");
            if (!u.getString("password").equals(need(p, "password"))) throw new Err(10007, "密码错误");
            return account(u);
        });
        api("consumer/thirdLogin", (p, f) -> {
            String key = accountKey(p), uid = need(p, "uid");
            JSONObject u = find(users, key, uid);
            if (u == null) {
                u = newUser(p.getOrDefault("name", ""));
                u.put(key, uid);
            }
            return account(u);
        });
        api("consumer/thirdLoginBind", (p, f) -> {
            String key = accountKey(p), uid = need(p, "uid");
            JSONObject u = user(p, "currentId"), other = find(users, key, uid);
            if (other != null && other != u) throw new Err(10008, "该账号已绑定其他用户");
            u.put(key, uid);
            return new JSONObject();
        });
        api("consumer/thirdCancelBind", (p, f) -> {
            user(p, "currentId").put(accountKey(p), "");
            return "解绑成功";
        });
        api("consumer/bindMobile", (p, f) -> {
            JSONObject u = user(p, "tid"), other = find(users, "mobile", need(p, "mobile"));
            if (other != null && other != u) throw new Err(10001, "手机号已注册");
            useCode(p.get("mobile"), need(p, "code"));
            u.put("mobile", p.get("mobile"));
            u.put("password", need(p, "password"));
            return new JSONObject();
        });
        api("consumer/resetPassword", (p, f) -> {
            JSONObject u = find(users, "mobile", need(p, "mobile"));
            if (u == null) throw new Err(10006, "手机号未注册");
            String pwd = need(p, "newPwd");
            useCode(p.get("mobile"), need(p, "code"));
            u.put("password", pwd);
            return "重设密码成功";
        });
        api("consumer/updatePassword", (p, f) -> {
            JSONObject u = user(p, "currentId");
            if (!u.getString("password").equals(p.get("oldPwd"))) throw new Err(10007, "密码错误");
            u.put("password", need(p, "newPwd"));
            return "修改成功";
        });
        api("consumer/findUserById", (p, f) -> account(user(p, "currentId")));
        api("consumer/updateUserById", (p, f) -> {
            JSONObject u = user(p, "tId");
            for (String k : new String[]{"location", "name", "icon"}) if (p.containsKey(k)) u.put(k, need(p, k));
            return "修改成功";
        });
        api("feedback/createFeedBack", (p, f) -> {
            user(p, "currentId");
            feedbacks.add(need(p, "content"));
            return "反馈成功";
        });
        api("aboutUs/findAboutAs", (p, f) -> Collections.singletonMap("content", seed.getString("aboutUs")));
        api("qusAndAns/findQusAndAnsList", (p, f) -> Collections.singletonMap("content", seed.getString("qusAndAns")));
        api("appversion/updateVersionInfo", (p, f) -> Collections.singletonMap("url",
                cmpVersion(version.getString("versionName"), need(p, "appVersion")) > 0 ? version.getString("url") : ""));

        // elders
        api("bind/addBind", (p, f) -> {
            JSONObject u = user(p, "consumerId"), e = elder(p.get("parentUnkey"));
            if (e == null || !e.getString("name").equals(String.valueOf(p.get("name")).trim())) throw new Err(10009, "绑定失败");
            bindsOf(u).add(e.getString("parentUnkey"));
            return new JSONObject();
        });
        api("bind/cancleBind", (p, f) -> {
            if (!bindsOf(user(p, "consumerId")).remove(need(p, "parentUnkey"))) throw new Err(10010, "解除绑定失败");
            return "解除绑定成功";
        });
        api("bind/findUserBindList", (p, f) -> bindsOf(user(p, "currentId")).stream()
                .map(k -> pick(elder(k), "parentUnkey", "name", "gender", "born")).collect(Collectors.toList()));
        api("parentsInfo/findParentsInfoById", (p, f) -> {
            JSONObject e = elder(need(p, "parentUnkey"));
            if (e == null) throw new Err(10011, "老人不存在");
            return e;
        });
        service("concern/monthList", (p, f) -> { // code 9: days of the month (yyyy-MM) with records
            Set<String> mine = bindsOf(user(p, "currentId"));
            String month = need(p, "date");
            return records.stream().filter(r -> mine.contains(r.getString("parentUnkey")) && r.getString("createTime").startsWith(month + "-"))
                    .map(r -> r.getString("createTime").substring(0, 10)).distinct()
                    .map(d -> Collections.singletonMap("serviceDate", d)).collect(Collectors.toList());
        });
        service("concern/dayList", (p, f) -> { // code 10: records of the day (yyyy-MM-dd)
            Set<String> mine = bindsOf(user(p, "currentId"));
            String day = need(p, "date");
            return records.stream().filter(r -> mine.contains(r.getString("parentUnkey")) && r.getString("createTime").startsWith(day + " "))
                    .collect(Collectors.toList());
        });

        // articles and banners
        service("article/typeList", (p, f) -> list(seed, "articleTypes"));
        service("article/list", (p, f) -> page(articles, p, 30).stream().map(StubServer::articleItem).collect(Collectors.toList()));
        service("article/listByType", (p, f) -> {
            String type = need(p, "typeId"); // "1" is the app's own "all" tab
            List<JSONObject> l = articles.stream().filter(a -> "1".equals(type) || type.equals(a.getString("typeId"))).collect(Collectors.toList());
            return page(l, p, 30).stream().map(StubServer::articleItem).collect(Collectors.toList());
        });
        service("article/search", (p, f) -> {
            String word = need(p, "content");
            return articles.stream().filter(a -> a.getString("title").contains(word)).map(StubServer::articleItem).collect(Collectors.toList());
        });
        service("article/detail", (p, f) -> {
            JSONObject a = article(p, articles, "modelId");
            a.put("watchCount", a.getIntValue("watchCount") + 1);
            JSONObject o = pick(a, "tid", "title", "url", "content", "createTime", "shareUrl");
            o.put("tid", a.getString("tid"));
            o.put("watchCount", a.getString("watchCount"));
            o.put("ispoint", likes.contains(p.get("currentId") + "/" + a.get("tid")) ? "1" : "0");
            return o;
        });
        service("article/addPoint", (p, f) -> {
            JSONObject u = user(p, "consumerId");
            likes.add(u.get("tid") + "/" + article(p, articles, "articleId").get("tid"));
            return "点赞成功";
        });
        service("article/cancelPoint", (p, f) -> {
            JSONObject u = user(p, "consumerId");
            likes.remove(u.get("tid") + "/" + article(p, articles, "articleId").get("tid"));
            return "取消点赞成功";
        });
        service("banner/list", (p, f) -> banners.stream().map(b -> pick(b, "tid", "title", "url2", "createTime", "watchCount", "shareUrl")).collect(Collectors.toList()));
        service("banner/detail", (p, f) -> {
            JSONObject b = article(p, banners, "modelId");
            b.put("watchCount", b.getIntValue("watchCount") + 1);
            JSONObject o = pick(b, "tid", "title", "url2", "content", "createTime", "shareUrl");
            o.put("watchCount", b.getString("watchCount"));
            return o;
        });

        // profile picture (code 68): kept in memory, served back at the returned path
        service("consumer/photoUpload", (p, f) -> {
            byte[] data = f.get("photoFile");
            if (data == null || data.length == 0) throw new Err(10400, "参数错误: photoFile");
            String name = p.get("photoFile"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String path = "/upload/" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_" + (nextId++) + ext;
            uploads.put(path, data);
            return Collections.singletonMap("picturePath", path);
        });

        // products
        api("productType/findProductTypeList", (p, f) -> page(list(seed, "productTypes"), p, 20));
        api("product/findProductList", (p, f) -> page(products, p, 10).stream().map(StubServer::product).collect(Collectors.toList()));
        api("product/findProductByType", (p, f) -> {
            String type = need(p, "pType");
            List<JSONObject> l = products.stream().filter(s -> type.equals(s.getString("type"))).collect(Collectors.toList());
            return page(l, p, 10).stream().map(StubServer::product).collect(Collectors.toList());
        });
        api("product/findProductById", (p, f) -> {
            JSONObject s = find(products, "tid", need(p, "modelId"));
            if (s == null) throw new Err(10012, "商品不存在");
            return product(s);
        });

        // regions and addresses
        api("address/findProvinceList", (p, f) -> list(seed, "regions").stream().map(r -> pick(r, "tId", "name", "postCode")).collect(Collectors.toList()));
        api("address/findCityByProviceId", (p, f) -> list(region("province", num(p, "provinceId")), "cities").stream()
                .map(r -> pick(r, "tId", "name", "postCode")).collect(Collectors.toList()));
        api("address/findDistinctByCityId", (p, f) -> list(region("city", num(p, "cityId")), "districts"));
        api("address/createAddress", (p, f) -> {
            JSONObject a = new JSONObject(true);
            a.put("tid", nextId++);
            a.put("consumerId", user(p, "consumerId").getLongValue("tid"));
            addresses.add(a);
            try { fillAddress(a, p); } catch (Err e) { addresses.remove(a); throw e; }
            return a;
        });
        api("address/updateAddressById", (p, f) -> {
            JSONObject a = find(addresses, "tid", need(p, "tId"));
            if (a == null) throw new Err(10013, "地址不存在");
            fillAddress(a, p);
            return "修改成功";
        });
        api("address/deleteAddressById", (p, f) -> {
            JSONObject a = find(addresses, "tid", need(p, "tId"));
            if (a == null) throw new Err(10013, "地址不存在");
            addresses.remove(a);
            return new JSONObject();
        });
        api("address/findMyAddressList", (p, f) -> {
            long u = user(p, "consumerId").getLongValue("tid");
            return page(addresses.stream().filter(a -> a.getLongValue("consumerId") == u).collect(Collectors.toList()), p, 20);
        });
        api("address/findMyDefaultAddressList", (p, f) -> {
            long u = user(p, "consumerId").getLongValue("tid");
            return addresses.stream().filter(a -> a.getLongValue("consumerId") == u && "1".equals(a.get("isdefault"))).collect(Collectors.toList());
        });

        // orders (status -1 cancelled, 1 unpaid, 2 paid, 3 handling, 5 finished)
        api("orders/createOrder", (p, f) -> {
            JSONObject u = user(p, "consumerId"), s = find(products, "tid", need(p, "productId"));
            if (s == null) throw new Err(10012, "商品不存在");
            JSONObject a = find(addresses, "tid", p.get("addressId"));
            if (a == null || a.getLongValue("consumerId") != u.getLongValue("tid")) throw new Err(10014, "请选择收货地址");
            int count = (int) num(p, "count");
            if (count < 1) throw new Err(10400, "参数错误: count");
            JSONObject o = new JSONObject(true);
            int tid = nextId++;
            o.put("tid", tid);
            o.put("orderNumer", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", tid));
            o.put("orderAmount", s.getFloatValue("price") * count);
            o.put("orderStatus", 1);
            o.put("receiveName", a.get("name"));
            o.put("receiveTel", a.get("tel"));
            o.put("receiveAddress", "" + a.get("provinceName") + a.get("cityName") + a.get("districtName") + a.get("street"));
            o.put("expressType", p.get("expressType"));
            o.put("consumerId", u.getLongValue("tid"));
            JSONObject line = new JSONObject(true);
            line.put("product", product(s));
            line.put("count", count);
            line.put("amount", count); // the detail shows it as "x" + amount
            o.put("odList", Collections.singletonList(line));
            orders.add(0, o);
            return o;
        });
        api("orders/findMyOrdersList", (p, f) -> {
            long u = user(p, "consumerId").getLongValue("tid");
            return page(orders.stream().filter(o -> o.getLongValue("consumerId") == u).collect(Collectors.toList()), p, 10);
        });
        api("orders/findOrderById", (p, f) -> order(p, "orderId"));
        api("orders/cancleOrder", (p, f) -> {
            JSONObject o = order(p, "orderId");
            if (o.getIntValue("orderStatus") != 1) throw new Err(10015, "订单无法取消");
            o.put("orderStatus", -1);
            return "取消订单成功";
        });
        api("orders/deleteOrderById", (p, f) -> {
            JSONObject o = order(p, "orderId");
            if (o.getIntValue("orderStatus") != -1 && o.getIntValue("orderStatus") != 5) throw new Err(10016, "订单无法删除");
            orders.remove(o);
            return "删除成功";
        });
        api("orders/wxPlaceOrder", (p, f) -> {
            JSONObject o = order(p, "orderId");
            if (o.getIntValue("orderStatus") != 1) throw new Err(10017, "订单不是待付款状态");
            JSONObject r = new JSONObject(true);
            r.put("appid", "wx-stub-app");
            r.put("partnerid", "stub-partner");
            // The prepay id is built locally from the order number, while WeChat Pay issues it
            // through its unified-order interface.
            r.put("prepayid", "wx" + o.get("orderNumer"));
            r.put("noncestr", Integer.toHexString(random.nextInt()));
            r.put("timestamp", String.valueOf(java.time.Instant.now().getEpochSecond()));
            r.put("packageValue", "Sign=WXPay");
            // This sign is only the hex hash code of the order number, whereas a real WeChat Pay
            // prepay answer carries a signature computed over appid, partnerid, prepayid, package,
            // noncestr and timestamp with the merchant's API key. The fixed appid and partnerid
            // above likewise belong to no registered app or merchant.
            r.put("sign", Integer.toHexString(o.getString("orderNumer").hashCode()));
            return r;
        });
    }
}
