/*
 * Stand-in for the app's backend servers, which can't be had here: one small HTTP server on a free
 * loopback port that answers the endpoints of net/APIService the way the app expects. Tests and the
 * start command start it and point RetrofitClient's server settings at getBaseUrl().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hsyt/report/uploadbbxzreport", this::report);
        server.createContext("/hsyt/sysconfig/sysconfiglist", exchange ->
                reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":" + data("sysconfig.json") + "}"));
        server.createContext("/ticket/schedule/showing/movies.api", exchange ->
                reply(exchange, 200, "{\"data\":{\"ms\":" + data("hotsearch.json") + "}}"));
        server.createContext("/wx/goods/list", exchange ->
                reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"goodsList\":" + data("goods.json") + "}}"));
        server.createContext("/bbxz/adduder", this::user);
        server.createContext("/bbxz/addUservip", this::user);
        server.createContext("/wxPay/appbbxzPay", this::payOrder);
        server.createContext("/adconfig/adconfig", exchange ->
                reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":" + quote(data("adconfig.json")) + "}"));
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * 收到的反馈: 每条含 roomid 和 text
     */
    public List<Map<String, String>> getReports() {
        return reports;
    }

    private void report(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"errno\":405,\"errmsg\":\"method not allowed\"}");
            return;
        }
        Map<String, String> query = query(exchange);
        if (query.get("text") == null || query.get("text").isEmpty()) {
            reply(exchange, 200, "{\"errno\":1,\"errmsg\":\"反馈内容为空\"}");
            return;
        }
        reports.add(query);
        reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"成功\"}");
    }

    /**
     * 登录与会员: 总是普通用户(不是会员)
     */
    private void user(HttpExchange exchange) throws IOException {
        String openid = query(exchange).getOrDefault("opendId", "");
        reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"openid\":" + quote(openid)
                + ",\"isvip\":false,\"vipEndTime\":\"\"}}");
    }

    /**
     * 微信支付下单: 返回待支付订单的参数(订单从未被支付)
     */
    private void payOrder(HttpExchange exchange) throws IOException {
        long now = System.currentTimeMillis();
        reply(exchange, 200, "{\"appId\":\"wx0000000000000000\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx"
                + now + "\",\"nonceStr\":\"" + Long.toHexString(now * 31) + "\",\"timeStamp\":\"" + now / 1000 + "\"}");
    }

    /**
     * 服务器保存的数据(本文件夹中的json文件)
     */
    private static String data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
