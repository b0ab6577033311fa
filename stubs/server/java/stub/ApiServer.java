// Stand-in for the app's API server: answers the calls of api/*.kt from an in-memory state seeded from stubs/server/seed.json.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * Routes are "METHOD host /path" with {} for one path segment; the envelope is {"code","message","result"}.
 * Every call but login needs "Authorization: Bearer token" from login, or gets HTTP 401.
 */
public class ApiServer extends NanoHTTPD {
    public static final String SEED = "stubs/server/seed.json";
    /** Self-made key of app.example and api.example; the JVM trusts it through -Djavax.net.ssl.trustStore=stubs/tls.jks. */
    public static final String TLS_KEYSTORE = "stubs/tls.jks";
    public static final char[] TLS_PASSWORD = "stubpass".toCharArray();

    /** One request: its parameters, path segments matched by {}, uploaded files and the logged-in employee. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public Map<String, String> params = new HashMap<>();
        /** Every value of each parameter (params keeps the first). */
        public Map<String, List<String>> lists = new HashMap<>();
        public Map<String, String> files = new HashMap<>();
        public List<String> vars = new ArrayList<>();
        public JSONObject user;
        public String body;

        public String param(String name) {
            String v = params.get(name);
            if (v == null) throw new ApiError(400, "缺少参数" + name);
            return v;
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public long var(int i) {
            return Long.parseLong(vars.get(i));
        }
    }

    /** An answer other than 200: code in the envelope, and the HTTP status. */
    public static class ApiError extends RuntimeException {
        final int code;
        final int status;

        public ApiError(int code, String message) {
            this(code, message, 200);
        }

        public ApiError(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** "METHOD host/path" of every request since the last reset ("METHOD https://host/path" over TLS). */
    public final List<String> calls = new ArrayList<>();
    public JSONObject db;

    public ApiServer(String host, int port) throws IOException {
        super(host, port);
        reset();
        UserRoutes.register(this);
        MessageRoutes.register(this);
        CustomerRoutes.register(this);
        BrandRoutes.register(this);
        OrderRoutes.register(this);
        InventoryRoutes.register(this);
        TrainingRoutes.register(this);
    }

    /** Back to the seed data, all tokens dropped. */
    public synchronized void reset() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        tokens.clear();
        calls.clear();
    }

    public void route(String method, String hostAndPath, Handler handler) {
        routes.put(method + " " + hostAndPath, handler);
    }

    @Override
    public Response serve(IHTTPSession session) {
        return serve(session, "");
    }

    /** Answers a call that came in with this scheme ("" for plain HTTP, "https://" over TLS). */
    public synchronized Response serve(IHTTPSession session, String scheme) {
        Req req = new Req();
        req.method = session.getMethod().name();
        req.host = session.getHeaders().getOrDefault("host", "").replaceAll(":\\d+$", "");
        req.path = session.getUri();
        calls.add(req.method + " " + scheme + req.host + req.path);
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(req.files);
                req.body = req.files.remove("postData");
                if (req.body == null) req.body = req.files.remove("content");
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                req.params.put(e.getKey(), e.getValue().get(0));
            }
            req.lists = session.getParameters();
            Handler handler = match(req);
            if (handler == null) throw new ApiError(404, "没有这个接口" + req.path, 404);
            if (!(req.host + req.path).equals("api.example/authenticate") && !req.path.startsWith("/uploads/")
                    && !req.host.equals("calculator.example")) {
                String auth = session.getHeaders().getOrDefault("authorization", "");
                Long userId = tokens.get(auth.replaceFirst("^Bearer ", ""));
                if (userId == null) throw new ApiError(401, "未登录", 401);
                req.user = find("employees", userId);
            }
            Object result = handler.handle(req);
            if (result instanceof Response) return (Response) result;
            return envelope(200, 200, "成功", result);
        } catch (ApiError e) {
            return envelope(e.status, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, 500, String.valueOf(e), null);
        }
    }

    private Handler match(Req req) {
        String key = req.method + " " + req.host + req.path;
        if (routes.containsKey(key)) return routes.get(key);
        String[] parts = key.split("/", -1);
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] pattern = route.getKey().split("/", -1);
            if (pattern.length != parts.length) continue;
            List<String> vars = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                if (pattern[i].equals("{}")) vars.add(parts[i]);
                else same = pattern[i].equals(parts[i]);
            }
            if (same) {
                req.vars = vars;
                return route.getValue();
            }
        }
        return null;
    }

    private static Response envelope(int status, int code, String message, Object result) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("message", message);
        if (result != null) body.put("result", result);
        Response r = newFixedLengthResponse(Response.Status.lookup(status), "application/json;charset=UTF-8",
                JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect));
        return r;
    }

    // ---- helpers for the route classes ----

    public String login(String username, String password) {
        for (JSONObject e : list("employees")) {
            if (username.equals(e.getString("username")) && password.equals(e.getString("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, e.getLong("id"));
                return token;
            }
        }
        throw new ApiError(1001, "用户名或密码错误");
    }

    /** The rows of a collection of the state, created empty if absent. */
    public List<JSONObject> list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) rows.add(a.getJSONObject(i));
        return rows;
    }

    public JSONObject find(String name, long id) {
        for (JSONObject row : list(name)) {
            if (row.getLongValue("id") == id) return row;
        }
        throw new ApiError(404, "没有找到" + id);
    }

    /** Adds a row with the next free id. */
    public JSONObject insert(String name, JSONObject row) {
        long id = 0;
        for (JSONObject r : list(name)) id = Math.max(id, r.getLongValue("id"));
        row.put("id", id + 1);
        db.getJSONArray(name).add(row);
        return row;
    }

    public void delete(String name, long id) {
        db.getJSONArray(name).remove(find(name, id));
    }

    /** A page of rows: {"page": requested page + 1, "size", "total", "rows"}. */
    public static JSONObject page(List<?> rows, Req req) {
        int page = req.intParam("page", 0);
        int size = req.intParam("size", 10);
        JSONObject result = new JSONObject(true);
        result.put("page", page + 1);
        result.put("size", size);
        result.put("total", rows.size());
        int from = Math.min(rows.size(), page * size);
        result.put("rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return result;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** Keeps an uploaded file under target/uploads and gives its URL on this server. */
    public String store(Req req, String part) throws IOException {
        String tmp = req.files.get(part);
        if (tmp == null) throw new ApiError(400, "缺少文件" + part);
        File dir = new File("target/uploads");
        dir.mkdirs();
        File out = new File(dir, UUID.randomUUID() + ".jpg");
        Files.copy(Paths.get(tmp), out.toPath());
        return "http://api.example/uploads/" + out.getName();
    }

    /** The address of the hosts file (stubs/hosts), where the app's host names point. */
    public static String hostAddress() throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"))), StandardCharsets.UTF_8).trim().split("\\s+")[0];
    }

    /** Listens on port 80 and, for https://app.example/ and https://api.example/, on 443 with the self-made key. */
    public static ApiServer startAll() throws Exception {
        ApiServer server = new ApiServer(hostAddress(), 80);
        server.start(SOCKET_READ_TIMEOUT, false);
        NanoHTTPD tls = new NanoHTTPD(hostAddress(), 443) {
            @Override
            public Response serve(IHTTPSession session) {
                return server.serve(session, "https://");
            }
        };
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(TLS_KEYSTORE)) {
            keyStore.load(in, TLS_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, TLS_PASSWORD);
        tls.makeSecure(makeSSLSocketFactory(keyStore, keys), null);
        tls.start(SOCKET_READ_TIMEOUT, false);
        return server;
    }

    public static void main(String[] args) throws Exception {
        startAll();
        System.out.println("API stand-in listening on " + hostAddress() + ":80 and :443");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }
}
