// Stand-in for the game box's server (its API behind BoxParameter.POST_TYPE and the files the app
// downloads); not the real server. A plain JDK HttpServer on 127.0.0.1 for the start and the tests.
package boxserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * POST /api/... and /data/api/... answer {code, msg, time, data, update} with data made from the
 * request; GET serves the JS file, an APK, /boxupdate, a game's pages and cache/cache.zip, PNG images
 * pages, answering "Range: bytes=N-" with 206. Orders stay unpaid until markPaid(orderNo). A game
 * whose id starts with "bm" logs in with the box's BMSJ token (source "1").
 */
public final class BoxServer {

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, Object[]> nextReplies = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    /** Each POST as it arrived: its endpoint, a space, then its form (e.g. "gameTime {roleId=r1, ...}"). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private String base;

    public BoxServer() throws IOException {
        this(0);
    }

    public BoxServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving, points BoxParameter's two base URLs here and returns the base URL. */
    public String start() {
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("box.api", base + "api/");
        System.setProperty("box.data.api", base + "data/api/");
        return base;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("box.api");
        System.clearProperty("box.data.api");
    }

    /** The billing side of a test: only this marks an order paid. */
    public void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    /** The next POST to endpoint (e.g. "version") answers code and msg (300 carries a newer version). */
    public void replyNext(String endpoint, int code, String msg) {
        nextReplies.put(endpoint, new Object[]{code, msg});
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                String endpoint = path.replaceFirst("^/(data/)?api/", "");
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                requests.add(endpoint + " " + form);
                String json = reply(endpoint, form, exchange.getRequestHeaders().getFirst("versionCode"));
                send(exchange, json == null ? 404 : 200, "application/json; charset=utf-8", json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".js") ? "application/javascript" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
                if (range != null && range.matches("bytes=\\d+-")) {
                    int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), file.length);
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                    byte[] part = new byte[file.length - from];
                    System.arraycopy(file, from, part, 0, part.length);
                    send(exchange, 206, type, part);
                } else {
                    send(exchange, 200, type, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private String reply(String endpoint, Map<String, String> form, String versionCode) {
        int appVersion = versionCode == null || versionCode.isEmpty() ? 1 : Integer.parseInt(versionCode);
        Object data;
        int code = 1;
        String msg = "成功";
        switch (endpoint) {
            case "gameUser/getAgreement":
                data = map("id", form.get("type"), "version", "1", "privacyURL", base + "pages/privacy.html", "userURL", base + "pages/user.html");
                break;
            case "version":
                data = version(appVersion);
                break;
            case "gamehall/getJsFile":
                data = map("version", 1, "url", base + "files/codeforapp.js");
                break;
            case "gamehall/getGameById":
                data = game(form.get("gameId"));
                break;
            case "bmsj/refresh/token":
                data = map("id", "1", "bmsjToken", UUID.randomUUID().toString().replace("-", ""));
                break;
            case "gameOrder":
            case "send/order": {
                String orderNo = form.getOrDefault("extInfo", "");
                if (orderNo.isEmpty()) {
                    orderNo = "BOX" + System.currentTimeMillis() + orderCount.incrementAndGet();
                }
                data = map("orderNumber", orderNo, "payType", form.get("payWayId"), "url", base + "pages/pay.html?orderNumber=" + orderNo);
                break;
            }
            case "query/order":
                data = map();
                if (!paidOrders.contains(form.get("orderNumber"))) {
                    code = 0;
                    msg = "未支付";
                }
                break;
            case "gameTask/getTaskList": {
                List<Object> tasks = new ArrayList<>();
                tasks.add(map("taskId", 1, "type", "1", "name", "登录游戏", "content", "登录任意游戏", "rewardType", form.get("reward_type"), "rewardValue", "10", "rewardName", "积分", "isSuccess", 0, "gameId", 1));
                data = tasks;
                break;
            }
            case "gamehall/advise": {
                List<Object> games = new ArrayList<>();
                games.add(game("1"));
                games.add(game("2"));
                data = games;
                break;
            }
            case "role/upload":
            case "gameUser/online":
            case "gameStart":
            case "gameRole":
            case "gameTime":
            case "gameAccount":
                data = map();
                break;
            default:
                return null;
        }
        Object[] next = nextReplies.remove(endpoint);
        Object update = null;
        if (next != null) {
            code = (Integer) next[0];
            msg = (String) next[1];
            data = map();
            update = code == 300 ? version(appVersion + 1) : null;
        }
        return gson.toJson(map("code", code, "msg", msg, "time", System.currentTimeMillis() / 1000, "data", data, "update", update));
    }

    private Map<String, Object> version(int versionCode) {
        return map("versionCode", versionCode, "version", "1.0." + versionCode, "url", base + "files/box.apk", "describe", "版本 " + versionCode, "forceUpdate", 0);
    }

    private Map<String, Object> game(String id) {
        return map("id", id, "gameName", "游戏" + id, "gameIcon", base + "icons/" + id + ".png", "typeName", "休闲",
                "startUrl", base + "game/" + id + "/indexapp.html", "introduce", "游戏" + id, "show_ball", 1, "source", id.startsWith("bm") ? "1" : "0",
                "launchImage", base + "icons/" + id + ".png");
    }

    private byte[] file(String path) throws IOException {
        if (path.equals("/files/codeforapp.js")) {
            return "window.boxBridge = { version: 1 };\n".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/files/box.apk")) {
            return zip("AndroidManifest.xml", "<manifest package=\"com.cqzj.tksb\"/>");
        } else if (path.equals("/boxupdate") || path.matches("/game/[^/]+/cache/cache\\.zip")) {
            return zip("index.html", page("游戏"), "indexapp.html", page("游戏"));
        } else if (path.matches("/(game/[^/]+|pages)/[^/]+\\.html")) {
            return page(path).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        }
        return null;
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    /** A zip built in memory from name/text pairs. */
    private static byte[] zip(String... nameAndText) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                zip.putNextEntry(new ZipEntry(nameAndText[i]));
                zip.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Map<String, Object> map(Object... keyAndValue) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyAndValue.length; i += 2) {
            map.put((String) keyAndValue[i], keyAndValue[i + 1]);
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
