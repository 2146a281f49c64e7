/*
 * Stand-in for the route-config server and the remote identification server, which can't be had
 * here: a small HTTP server on a loopback port, written from the SDK's callers (FileDownloadUtils,
 * DefaultCodeRuleSpi, DefaultRemoteIdentifySpi). It reads its data files on every request.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the rules route (POST {@value #RULES_PATH}) from a rules file, a JSON list of code rules
 * whose version is derived from the file's content, and the identify route (GET
 * {@value #IDENTIFY_PATH}) from a file of entries, each a code prefix with the answer to give.
 */
public class StandInServer {

    public static final String RULES_PATH = "/route/config";

    public static final String IDENTIFY_PATH = "/code/identify";

    private final HttpServer server;

    private final File rulesFile;

    private final File identifyFile;

    public StandInServer(int port, File rulesFile, File identifyFile) throws IOException {
        this.rulesFile = rulesFile;
        this.identifyFile = identifyFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(RULES_PATH, exchange -> answer(exchange, this::rules));
        server.createContext(IDENTIFY_PATH, exchange -> answer(exchange, this::identify));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject rules(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return failed("PARAM_ILLEGAL", "POST expected");
        }
        if (exchange.getRequestHeaders().getFirst("client-id") == null) {
            return failed("PARAM_ILLEGAL", "client-id header is missing");
        }
        String content = new String(Files.readAllBytes(rulesFile.toPath()), StandardCharsets.UTF_8);
        JSONArray codeRules = JSON.parseArray(content);
        JSONObject answer = success();
        answer.put("version", Integer.toHexString(content.hashCode()));
        answer.put("codeRules", codeRules);
        return answer;
    }

    private JSONObject identify(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String codeValue = params.get("codeValue");
        if (!"GET".equals(exchange.getRequestMethod()) || params.get("clientId") == null || codeValue == null) {
            return failed("PARAM_ILLEGAL", "GET with clientId and codeValue expected");
        }
        JSONObject answer = success();
        answer.put("codeValue", codeValue);
        answer.put("supported", false);
        String content = new String(Files.readAllBytes(identifyFile.toPath()), StandardCharsets.UTF_8);
        for (Object item : JSON.parseArray(content)) {
            JSONObject entry = (JSONObject) item;
            if (codeValue.startsWith(entry.getString("codePrefix"))) {
                answer.put("supported", true);
                answer.put("postCodeMatchActionType", entry.getString("postCodeMatchActionType"));
                String redirectUrl = entry.getString("redirectUrl");
                if (redirectUrl != null) {
                    answer.put("redirectUrl", redirectUrl.replace("${codeValue}", encode(codeValue)));
                }
                answer.put("userAgent", entry.getString("userAgent"));
                break;
            }
        }
        return answer;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int equal = pair.indexOf('=');
            if (equal > 0) {
                params.put(pair.substring(0, equal), URLDecoder.decode(pair.substring(equal + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static JSONObject success() {
        JSONObject answer = new JSONObject();
        answer.put("result", result("S", "SUCCESS", "success"));
        return answer;
    }

    private static JSONObject failed(String resultCode, String resultMsg) {
        JSONObject answer = new JSONObject();
        answer.put("result", result("F", resultCode, resultMsg));
        return answer;
    }

    private static JSONObject result(String status, String resultCode, String resultMsg) {
        JSONObject result = new JSONObject();
        result.put("resultStatus", status);
        result.put("resultCode", resultCode);
        result.put("resultMsg", resultMsg);
        return result;
    }

    private interface Route {
        JSONObject answer(HttpExchange exchange) throws IOException;
    }

    /**
     * A route that fails, e.g. on a data file that can't be read, gives a failed result.
     */
    private static void answer(HttpExchange exchange, Route route) throws IOException {
        JSONObject answer;
        try {
            answer = route.answer(exchange);
        } catch (RuntimeException | IOException e) {
            answer = failed("UNKNOWN_EXCEPTION", String.valueOf(e));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                + answer.getJSONObject("result").getString("resultStatus"));
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: port, rules file, identify entries file.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("[stand-in] listening on 127.0.0.1:" + server.getPort());
    }
}
