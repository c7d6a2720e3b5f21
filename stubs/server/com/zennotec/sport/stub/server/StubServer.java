package com.zennotec.sport.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in for the app's servers, on one port with a path prefix each: the sport API
 * (/pulse/..., SportApi), the user center (/v1/... and its pages under /site/, UserCenter),
 * WeChat's OAuth API (/oauth2/access_token, /userinfo, WeChatOAuth) and the music import help
 * pages (/doc/music/). Data lives in memory, per user; SMS codes are printed to stdout instead of
 * being sent. Point the system properties sport.api.url, usercenter.api.url, wechat.api.url and
 * docs.url at url().
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().create();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final long TOKEN_LIFETIME = 7L * 24 * 3600 * 1000;

    private final HttpServer http;
    private final SportApi sportApi = new SportApi(this);
    private final UserCenter userCenter = new UserCenter(this);
    private final WeChatOAuth weChat = new WeChatOAuth(this);

    final List<Account> accounts = new ArrayList<>();
    /** access token -> its account and expiry time. */
    private final Map<String, Object[]> sessions = new HashMap<>();
    /** phone -> the last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** The openids that the WeChat stand-in handed out. */
    final Set<String> wechatOpenids = new HashSet<>();
    /** NewEgg account -> password: the accounts of that outside account system. */
    final Map<String, String> newEggAccounts = new HashMap<>();
    Map<String, Object> release = map("VersionId", 0, "IsForced", "0", "Url", "", "Md5", "", "Description", "");
    List<Map<String, Object>> advertisement;
    String servicePhone = "400-000-0000";

    private StubServer(int port) throws IOException {
        // Binds to the loopback address only, so unlike the servers it stands in for, it answers
        // only clients on the same machine; port 0 lets the system choose a free port, which url()
        // then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server alone, on the port of the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.url() + " (sport API, user center, WeChat OAuth)");
    }

    // ---- hooks for tests ----

    /** The last SMS code sent to phone ("+CC digits"), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes an account: name is "+CC digits" or an e-mail address. */
    public synchronized Account register(String name, String password) {
        Account account = newAccount();
        if (name.contains("@")) {
            account.email = name;
        } else {
            account.phone = name;
        }
        account.password = password;
        return account;
    }

    /** The account of a phone, e-mail, NewEgg account or WeChat openid, or null. */
    public synchronized Account account(String name) {
        for (Account account : accounts) {
            if (name.equals(account.phone) || name.equals(account.email)
                    || name.equals(account.newEggAccount) || name.equals(account.wechatOpenid)) {
                return account;
            }
        }
        return null;
    }

    /** An account of the NewEgg account system, which a NewEgg login checks. */
    public synchronized void addNewEggAccount(String account, String password) {
        newEggAccounts.put(account, password);
    }

    /** Lets every access token expire: the next call with one answers 401. */
    public synchronized void expireSessions() {
        for (Object[] session : sessions.values()) {
            session[1] = 0L;
        }
    }

    /** The release that /pulse/v1/app-releases/latest answers (none, VersionId 0, by default). */
    public synchronized void setRelease(int versionId, boolean forced, String url, String md5, String description) {
        release = map("VersionId", versionId, "IsForced", forced ? "1" : "0", "Url", url, "Md5", md5, "Description", description);
    }

    /** The start-up ad that /pulse/v1/advertisement answers (none by default). */
    public synchronized void setAdvertisement(String imageUrl, String link) {
        advertisement = new ArrayList<>();
        advertisement.add(map("UriLink", imageUrl, "Link", link));
    }

    public synchronized void setServicePhone(String phone) {
        servicePhone = phone;
    }

    // ---- shared by the three parts ----

    Account newAccount() {
        Account account = new Account(accounts.size() + 1);
        accounts.add(account);
        return account;
    }

    /** A new session of account: access and refresh token. */
    Map<String, Object> session(Account account) {
        String token = randomHex(32);
        sessions.put(token, new Object[]{account, System.currentTimeMillis() + TOKEN_LIFETIME});
        return map("access_token", token, "refresh_token", randomHex(32), "expires_in", TOKEN_LIFETIME / 1000);
    }

    /** The account of the request's "Authorization: Bearer" token, or null when it is missing or expired. */
    Account user(Request request) {
        String header = request.exchange.getRequestHeaders().getFirst("Authorization");
        Object[] session = header == null || !header.startsWith("Bearer ") ? null : sessions.get(header.substring(7));
        return session != null && (Long) session[1] > System.currentTimeMillis() ? (Account) session[0] : null;
    }

    static String randomHex(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return text.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private synchronized Reply handle(Request request) {
        String path = request.path;
        if (path.startsWith("/pulse/")) {
            return sportApi.handle(request);
        } else if (path.startsWith("/v1/") || path.startsWith("/site/")) {
            return userCenter.handle(request);
        } else if (path.equals("/oauth2/access_token") || path.equals("/userinfo")) {
            return weChat.handle(request);
        } else if (request.is("GET", "/doc/music/music_en.html")) {
            return Reply.html("Music import", "The music import help page of the server stand-in.");
        } else if (request.is("GET", "/doc/music/music.html")) {
            return Reply.html("音乐导入", "服务器替身的音乐导入帮助页。");
        }
        return null;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = handle(new Request(exchange));
            if (reply == null) {
                reply = Reply.message(404, "Not found: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.message(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** One request: method, path, query and body. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toByteArray();
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
        }

        /** A string field of the JSON object body; "" when it is missing or null. */
        String field(String name) {
            JsonElement value = json().getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** The URL this server is reached at, as the client named it. */
        String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** value as JSON; null gives the literal body null. */
        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }

        /** {"message": message} */
        static Reply message(int status, String message) {
            return json(status, map("message", message));
        }

        static Reply unauthorized() {
            return message(401, "Your session has expired, please sign in again.");
        }

        /** 422 [{"field", "message"}...] */
        static Reply invalid(List<Map<String, Object>> errors) {
            return json(422, errors);
        }

        static Reply html(String title, String text) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + text + "</p></body></html>";
            return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }
}
