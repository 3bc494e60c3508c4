// Stand-in for the app's service: a small HTTP server on the loopback that computes its answers from the data
// files of a folder (accounts, channels, groups, EPG, events, messages, update) and stores uploaded logs there.
// The app sends every form field under the empty name, so form values are read by position.
package service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServiceStandIn {
    /** Tag type of the VOD tags: titles carrying one are VOD, the others live channels. */
    private static final int VOD_TAG_TYPE = 104;
    /** The VOD info query: the token, the title's chid, the token again. */
    private static final Pattern VOD_QUERY = Pattern.compile("([a-z]+)(\\d+)[a-z]*");
    private static final DateTimeFormatter PROGRAMME_ID = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private final File dataDir;
    private final HttpServer server;

    private ServiceStandIn(File dataDir, HttpServer server) {
        this.dataDir = dataDir;
        this.server = server;
    }

    /** Serves the data files of dataDir on 127.0.0.1:port (0: a free port). */
    public static ServiceStandIn start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ServiceStandIn service = new ServiceStandIn(dataDir, server);
        server.createContext("/", service::handle);
        server.start();
        return service;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: ServiceStandIn <data dir> [port]; runs until killed. */
    public static void main(String[] args) throws IOException {
        ServiceStandIn service = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("service stand-in at " + service.baseUrl() + " serving " + args[0]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/auth":
                    signIn(exchange, values(body));
                    return;
                case "/register":
                    register(exchange, values(body));
                    return;
                case "/vod":
                    vodInfo(exchange, query);
                    return;
                case "/brands":
                    sendJson(exchange, read("brands.json"));
                    return;
                case "/upload":
                    upload(exchange, body);
                    return;
                default:
                    break;
            }
            if (path.startsWith("/files/")) {
                File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "no such file");
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JSONObject account = accountOfToken(tokenOf(query));
            if (account == null) {
                send(exchange, 401, "text/plain", "unknown token");
                return;
            }
            switch (path) {
                case "/channels":
                    sendJson(exchange, channelsFor(account));
                    return;
                case "/groups":
                    sendJson(exchange, account.getBooleanValue("enabledVoD") ? read("groups.json") : new JSONArray());
                    return;
                case "/epg":
                    sendJson(exchange, epg());
                    return;
                case "/events":
                    sendJson(exchange, read("events.json"));
                    return;
                case "/messages":
                    messages(exchange, account);
                    return;
                case "/update":
                    update(exchange, values(body));
                    return;
                default:
                    send(exchange, 404, "text/plain", "no such call: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    /** Form values: user name second, password third. The server puts the Date header on every answer. */
    private void signIn(HttpExchange exchange, List<String> form) throws IOException {
        if (form.size() < 3) {
            send(exchange, 400, "text/plain", "user name and password missing");
            return;
        }
        JSONObject account = account(form.get(1));
        JSONObject answer = new JSONObject(true);
        if (account == null) {
            answer.put("code", -11);
            answer.put("result", "no such account");
        } else if (!account.getString("password").equals(form.get(2))) {
            answer.put("code", -10);
            answer.put("result", "wrong password");
        } else {
            String base = baseUrl();
            JSONObject service = new JSONObject(true);
            service.put("token", token(account.getString("user")));
            service.put("logo", account.getString("logo"));
            service.put("enabledLive", account.getBooleanValue("enabledLive"));
            service.put("enabledVoD", account.getBooleanValue("enabledVoD"));
            service.put("auth_url", base + "/auth");
            service.put("brand_url", base + "/register");
            service.put("ch_url", base + "/channels?token=");
            service.put("vod_url", base + "/vod?token=");
            service.put("epg_url", base + "/epg?token=");
            service.put("update_url", base + "/update?token=");
            service.put("message_url", base + "/messages?token=");
            service.put("vod_tag_url", base + "/groups?token=");
            service.put("vod_search_url", base + "/brands");
            service.put("event_url", base + "/events?token=");
            service.put("wsguard_url", base + "/guard?token=");
            // the subscription's end date (accounts.json "expires", yyyy-MM-dd), 0 when it has none
            String expires = account.getString("expires");
            service.put("expire", expires == null ? 0 : LocalDate.parse(expires)
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            answer.put("code", 0);
            answer.put("result", "ok");
            answer.put("service", service);
        }
        sendJson(exchange, answer);
    }

    /** The one form value is the device name; a new one becomes an account with an empty password. */
    private void register(HttpExchange exchange, List<String> form) throws IOException {
        if (form.isEmpty() || form.get(0).isEmpty()) {
            send(exchange, 400, "text/plain", "device name missing");
            return;
        }
        String name = form.get(0);
        JSONObject answer = new JSONObject(true);
        if (account(name) != null) {
            answer.put("code", -20);
        } else {
            JSONArray accounts = (JSONArray) read("accounts.json");
            JSONObject account = new JSONObject(true);
            account.put("user", name);
            account.put("password", "");
            account.put("logo", "files/logo.png");
            account.put("enabledLive", true);
            account.put("enabledVoD", true);
            accounts.add(account);
            Files.write(new File(dataDir, "accounts.json").toPath(),
                    JSON.toJSONString(accounts, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
            answer.put("code", 0);
        }
        answer.put("user_name", name);
        sendJson(exchange, answer);
    }

    /** The live channels and VOD titles the account's services allow. */
    private JSONArray channelsFor(JSONObject account) {
        JSONArray channels = new JSONArray();
        for (Object item : (JSONArray) read("channels.json")) {
            boolean vod = isVod((JSONObject) item);
            if (vod ? account.getBooleanValue("enabledVoD") : account.getBooleanValue("enabledLive")) channels.add(item);
        }
        return channels;
    }

    private static boolean isVod(JSONObject channel) {
        for (Object tag : channel.getJSONArray("tags")) {
            if (((JSONObject) tag).getIntValue("type") == VOD_TAG_TYPE) return true;
        }
        return false;
    }

    /** The query is the token, the chid and the token again. */
    private void vodInfo(HttpExchange exchange, String query) throws IOException {
        Matcher matcher = VOD_QUERY.matcher(tokenOf(query));
        if (!matcher.matches() || accountOfToken(matcher.group(1)) == null) {
            send(exchange, 401, "text/plain", "unknown token");
            return;
        }
        int chid = Integer.parseInt(matcher.group(2));
        for (Object item : (JSONArray) read("channels.json")) {
            JSONObject channel = (JSONObject) item;
            if (channel.getIntValue("chid") == chid && isVod(channel)) {
                sendJson(exchange, channel);
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such title: " + chid);
    }

    /**
     * The daily schedules of epg.json laid on yesterday, today and tomorrow; a programme that has ended on a
     * channel with catch-up gets the address that replays it.
     */
    private JSONArray epg() {
        JSONObject schedules = (JSONObject) read("epg.json");
        JSONArray channels = (JSONArray) read("channels.json");
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis();
        JSONArray answer = new JSONArray();
        for (Map.Entry<String, Object> schedule : schedules.entrySet()) {
            int id = Integer.parseInt(schedule.getKey());
            JSONObject channel = null;
            for (Object item : channels) {
                if (((JSONObject) item).getIntValue("chid") == id) channel = (JSONObject) item;
            }
            boolean playBack = channel != null && channel.getBooleanValue("hasPlayBack");
            String address = playBack ? channel.getJSONArray("sources").getJSONObject(0).getString("address") : "";
            JSONArray programmes = new JSONArray();
            for (int day = -1; day <= 1; day++) {
                LocalDate date = LocalDate.now(zone).plusDays(day);
                for (Object item : (JSONArray) schedule.getValue()) {
                    JSONObject entry = (JSONObject) item;
                    ZonedDateTime start = date.atTime(LocalTime.parse(entry.getString("start"))).atZone(zone);
                    long time = start.toInstant().toEpochMilli();
                    long endTime = time + entry.getIntValue("minutes") * 60000L;
                    JSONObject programme = new JSONObject(true);
                    programme.put("id", id + start.format(PROGRAMME_ID));
                    programme.put("name", entry.getString("name"));
                    programme.put("time", time);
                    programme.put("endTime", endTime);
                    programme.put("playbackUrl", playBack && endTime <= now
                            ? address + "?start=" + time / 1000 + "&end=" + endTime / 1000 : "");
                    programmes.add(programme);
                }
            }
            JSONObject beans = new JSONObject(true);
            beans.put("id", id);
            beans.put("hasPlayBack", playBack);
            beans.put("epg", programmes);
            answer.add(beans);
        }
        return answer;
    }

    /** The messages for everyone ("*") or for the account's user. */
    private void messages(HttpExchange exchange, JSONObject account) throws IOException {
        JSONArray answer = new JSONArray();
        for (Object item : (JSONArray) read("messages.json")) {
            JSONObject message = (JSONObject) item;
            String to = message.getString("to");
            if (to.equals("*") || to.equals(account.getString("user"))) {
                JSONObject content = new JSONObject(true);
                content.put("init", message.getString("text"));
                JSONObject info = new JSONObject(true);
                info.put("content", content);
                answer.add(info);
            }
        }
        sendJson(exchange, answer);
    }

    /** Form values: package, user agent, str, versionCode, versionName, sdk, os. */
    private void update(HttpExchange exchange, List<String> form) throws IOException {
        if (form.size() < 4 || !form.get(3).matches("\\d+")) {
            send(exchange, 400, "text/plain", "versionCode missing");
            return;
        }
        JSONObject latest = (JSONObject) read("update.json");
        JSONObject answer = new JSONObject(true);
        answer.put("update", Integer.parseInt(form.get(3)) < latest.getIntValue("versionCode"));
        answer.put("versionCode", latest.getIntValue("versionCode"));
        answer.put("versionName", latest.getString("versionName"));
        answer.put("url", latest.getString("url"));
        answer.put("description", latest.getString("description"));
        sendJson(exchange, answer);
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        File folder = new File(dataDir, "uploads");
        folder.mkdirs();
        File file = new File(folder, "log-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".txt");
        Files.write(file.toPath(), body);
        send(exchange, 200, "text/plain", "stored " + file.getName());
    }

    private JSONObject account(String user) {
        for (Object item : (JSONArray) read("accounts.json")) {
            if (((JSONObject) item).getString("user").equals(user)) return (JSONObject) item;
        }
        return null;
    }

    private JSONObject accountOfToken(String token) {
        for (Object item : (JSONArray) read("accounts.json")) {
            if (token(((JSONObject) item).getString("user")).equals(token)) return (JSONObject) item;
        }
        return null;
    }

    /** An account's token: 16 letters from a digest of its user name, the same on every start. */
    private static String token(String user) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("token:" + user).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                token.append((char) ('a' + (digest[i] & 0xff) % 26));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tokenOf(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) return URLDecoder.decode(pair.substring("token=".length()), StandardCharsets.UTF_8);
        }
        return "";
    }

    /** The values of a form in order (all keys are the same empty name). */
    private static List<String> values(byte[] body) {
        List<String> values = new ArrayList<>();
        String form = new String(body, StandardCharsets.UTF_8);
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            values.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private Object read(String name) {
        try {
            return JSON.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    /** Sends JSON with every "files/..." value made an address of this service. */
    private void sendJson(HttpExchange exchange, Object json) throws IOException {
        String text = JSON.toJSONString(json).replace("\"files/", "\"" + baseUrl() + "/files/");
        send(exchange, 200, "application/json; charset=utf-8", text);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
