// Stands in for every server the app calls (card server SvrCardInfo.ashx, app server /zhdy/app/..., later the rest): one in-memory HTTP server.
package com.bm.zhdy.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替身服务器：按路径路由，状态在内存中，数据来自 standin-data.json。
 * 新增一卡通方法：card("方法名", ...)；新增应用接口：app("路径", ...)。
 */
public class StandInServer {

    /** 一卡通方法：返回 data（List、Map 或 null），失败抛 Fail */
    public interface Card {
        Object call(CardReq r) throws Exception;
    }

    /** 其他接口：返回整个回复（Map/JsonElement 转 JSON，String 为 HTML，byte[] 为图片） */
    public interface Route {
        Object call(Req r) throws Exception;
    }

    /** 业务失败：一卡通回 RtnCode=code，应用服务器回 status 0 */
    public static class Fail extends Exception {
        final String code;

        public Fail(String info) {
            this("1", info);
        }

        public Fail(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** 一次请求：路径、查询参数与表单/JSON 字段合并在 params */
    public static class Req {
        public String method, path, rest = "";
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement json;
        public String body = "";
        /** 回复的编码（旧服务用 GBK） */
        public String charset = "UTF-8";

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** 一卡通请求：签名已核对，key 为会话令牌 */
    public class CardReq {
        public final Req req;
        public final String name, phone, key;
        public String info = "成功";

        CardReq(Req req, String name, String phone, String key) {
            this.req = req;
            this.name = name;
            this.phone = phone;
            this.key = key;
        }

        public String p(String field) {
            return req.p(field);
        }

        /** 3DES 字段解密 */
        public String des(String field) throws Fail {
            try {
                return des3(false, key, p(field));
            } catch (Exception e) {
                throw new Fail("参数解密失败");
            }
        }

        /** 记住本次令牌为该手机号的会话 */
        public void remember() {
            session(phone, key);
        }
    }

    private static class CardMethod {
        boolean open;
        String[] signed;
        Card h;
    }

    private static StandInServer once;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, CardMethod> cards = new HashMap<>();
    private final Map<String, Set<String>> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    public final JsonObject data;
    private final KeyPair rsa;
    private HttpServer http;

    StandInServer() throws Exception {
        data = loadSeed();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4));
        rsa = g.generateKeyPair();
        route("/SvrCardInfo.ashx", this::card);
        UserArea.register(this);
        FinanceArea.register(this);
        ContactsArea.register(this);
        PartyArea.register(this);
        ServiceArea.register(this);
        CardArea.register(this);
        AccountArea.register(this);
        HomeArea.register(this);
        CanteenArea.register(this);
        MerchantArea.register(this);
    }

    // ---------- 启动 ----------

    public static StandInServer start(int port) throws Exception {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    /** 每个 JVM 一个实例，并设置 zhdy.server 与 zhdy.rsaModulus */
    public static synchronized StandInServer startOnce() {
        if (once == null) {
            try {
                once = start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zhdy.server", once.url());
            System.setProperty("zhdy.rsaModulus", once.modulus());
        }
        return once;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[stand-in] " + s.url());
        System.out.println("[stand-in] zhdy.rsaModulus=" + s.modulus());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String modulus() {
        return ((RSAPublicKey) rsa.getPublic()).getModulus().toString();
    }

    public void stop() {
        http.stop(0);
    }

    /** 发给该手机号的最后一个验证码（用户从短信读到的） */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ---------- 注册接口 ----------

    public void route(String path, Route h) {
        routes.put(path, h);
    }

    /** 应用服务器接口，name 如 "emp/getEmpInfo"，"saveDeviceRID/*" 表示带路径参数 */
    public void app(String name, Route h) {
        route("/zhdy/app/" + name, h);
    }

    /** 需要会话的一卡通方法，签名覆盖所有提交字段 */
    public void card(String name, Card h) {
        card(name, false, null, h);
    }

    /**
     * @param open   true：Token 字段里带新令牌（RegisterSystem 等），以它为签名密钥
     * @param signed 参与签名的字段（调用方只签一部分时），null 为全部提交字段
     */
    public void card(String name, boolean open, String[] signed, Card h) {
        CardMethod m = new CardMethod();
        m.open = open;
        m.signed = signed;
        m.h = h;
        cards.put(name, m);
    }

    // ---------- 数据 ----------

    private static JsonObject loadSeed() throws Exception {
        String path = System.getProperty("zhdy.standinData");
        InputStream in = path != null ? new FileInputStream(path)
                : StandInServer.class.getResourceAsStream("/standin-data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/standin-data.json"));
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** 列表中 key 等于 value 的第一项 */
    public JsonObject find(String list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : list(list)) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject staff(String phone) {
        return find("staff", "phone", phone);
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 发验证码：保存并打印 */
    public String issueCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        return code;
    }

    /** 核对并作废验证码 */
    public void checkCode(String phone, String code) throws Fail {
        String c = codes.get(phone);
        if (c == null) {
            throw new Fail("请先获取验证码");
        }
        if (!c.equals(code)) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    /** 会话令牌（请求头 token）所属的手机号，没有为 null */
    public synchronized String phoneOfToken(String token) {
        for (Map.Entry<String, Set<String>> e : sessions.entrySet()) {
            if (e.getValue().contains(token)) {
                return e.getKey();
            }
        }
        return null;
    }

    void session(String phone, String token) {
        Set<String> set = sessions.get(phone);
        if (set == null) {
            sessions.put(phone, set = new LinkedHashSet<>());
        }
        set.remove(token);
        set.add(token);
        if (set.size() > 8) {
            set.remove(set.iterator().next());
        }
    }

    /** token 是否为该手机号当前的会话令牌 */
    public boolean isSession(String phone, String token) {
        return sessions.getOrDefault(phone, Collections.<String>emptySet()).contains(token);
    }

    // ---------- 回复 ----------

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 应用服务器成功回复 */
    public static Map<String, Object> ok(Object data) {
        return map("status", 1, "msg", "成功", "data", data);
    }

    static Map<String, Object> rtn(String code, String info, Object data) {
        Map<String, Object> m = map("RtnCode", code, "RtnInfo", info);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    // ---------- 加密与签名 ----------

    /** 与 App 的 StringUtil.getSignString 相同：字段名升序 name=value 用 & 连接，加 &key=，MD5 大写 */
    public static String sign(Map<String, String> fields, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(key);
        byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** DESede/CBC/PKCS5Padding，密钥为令牌的 24 字节，向量 1..8，Base64 */
    public static String des3(boolean encrypt, String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"), new IvParameterSpec(IV));
        if (encrypt) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getDecoder().decode(text.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
    }

    /** 用私钥解开 Token 字段，得到 24 位会话令牌；失败为 null */
    String rsaToken(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            String t = new String(c.doFinal(Base64.getDecoder().decode(b64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
            return t.getBytes(StandardCharsets.UTF_8).length == 24 ? t : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------- 一卡通 ----------

    private Object card(Req q) throws Exception {
        String name = q.query.get("MethodName");
        CardMethod m = cards.get(name);
        if (m == null) {
            return rtn("1", "接口不存在", null);
        }
        String phone = q.params.get("PhoneNO");
        List<String> keys = new ArrayList<>();
        if (m.open) {
            String t = rsaToken(q.p("Token"));
            if (t != null) {
                keys.add(t);
            }
        } else if (phone != null) {
            keys.addAll(sessions.getOrDefault(phone, Collections.<String>emptySet()));
        } else {
            for (Set<String> set : sessions.values()) {
                keys.addAll(set);
            }
        }
        Map<String, String> signMap = new HashMap<>();
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!q.query.containsKey(e.getKey()) && !"SignString".equals(e.getKey())
                    && (m.signed == null || java.util.Arrays.asList(m.signed).contains(e.getKey()))) {
                signMap.put(e.getKey(), e.getValue());
            }
        }
        signMap.put("MethodName", name);
        String key = null;
        for (String k : keys) {
            if (sign(signMap, k).equals(q.p("SignString"))) {
                key = k;
            }
        }
        if (key == null) {
            return rtn("-1", "签名失效", null);
        }
        CardReq r = new CardReq(q, name, phone, key);
        try {
            Object d = m.h.call(r);
            return rtn("0", r.info, d == null ? new ArrayList<>() : d instanceof List ? d : Collections.singletonList(d));
        } catch (Fail f) {
            return rtn(f.code, f.getMessage(), null);
        }
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            Req q = parse(ex);
            Route h = routes.get(q.path);
            if (h == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String k = e.getKey();
                    if (k.endsWith("/*") && q.path.startsWith(k.substring(0, k.length() - 1))) {
                        h = e.getValue();
                        q.rest = q.path.substring(k.length() - 1);
                        break;
                    }
                }
            }
            Object res;
            if (h == null) {
                status = 404;
                res = map("status", 0, "msg", "接口不存在");
            } else {
                try {
                    synchronized (this) {
                        res = h.call(q);
                    }
                } catch (Fail f) {
                    res = map("status", 0, "msg", f.getMessage());
                }
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = "image/png";
            } else if (res instanceof String) {
                out = ((String) res).getBytes(q.charset);
                type = "text/html;charset=" + q.charset;
            } else {
                out = GSON.toJson(res).getBytes(q.charset);
                type = "application/json;charset=" + q.charset;
            }
            System.out.println("[stand-in] " + q.method + " " + ex.getRequestURI() + " -> " + status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(map("status", 0, "msg", "服务器内部错误")).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/{2,}", "/");
        form(ex.getRequestURI().getRawQuery(), q.query);
        q.params.putAll(q.query);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            q.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
        }
        byte[] raw = bo.toByteArray();
        // 请求体的类型在最后：JVM 的 HttpURLConnection 保留调用方另加的 Content-type（Android 上会被替换）
        List<String> types = ex.getRequestHeaders().get("Content-Type");
        String ct = types == null ? "" : types.get(types.size() - 1);
        if (ct.contains("multipart/") && ct.contains("boundary=")) {
            multipart(raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim(), q);
            return q;
        }
        q.body = new String(raw, StandardCharsets.UTF_8);
        String t = q.body.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            q.json = JsonParser.parseString(t);
            if (q.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : q.json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    q.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!t.isEmpty()) {
            form(t, q.params);
        }
        return q;
    }

    private static void form(String s, Map<String, String> to) throws Exception {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            to.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data：文本字段进 params，文件进 files（字段名 → 内容），文件名进 params */
    private static void multipart(byte[] raw, String boundary, Req q) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String body = part.substring(h + 4);
            if (body.endsWith("\r\n")) {
                body = body.substring(0, body.length() - 2);
            }
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!n.find()) {
                continue;
            }
            String name = new String(n.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                q.files.put(name, bytes);
                q.params.put(name, new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                q.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
