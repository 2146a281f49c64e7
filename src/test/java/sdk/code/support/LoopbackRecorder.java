/*
 * Runs a JDK HttpServer on a free loopback port. Each request is recorded in requests before the
 * test's function picks the reply, which goes back with status 200. relay lets one recorder act as
 * an HTTP proxy in front of another listener.
 */
package sdk.code.support;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A loopback HTTP listener for tests: records each request that arrives and answers it with the
 * body that the test's function gives for it.
 */
public class LoopbackRecorder {

    public static class Request {
        public final String method;
        public final URI uri;
        public final Headers headers;
        public final String body;

        Request(String method, URI uri, Headers headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Handler threads append while the test thread reads, which CopyOnWriteArrayList allows
     * without locking.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public LoopbackRecorder(Function<Request, String> answer) throws IOException {
        // Port 0 lets the system pick a free port; getPort reads the one picked.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            requests.add(request);
            byte[] body = answer.apply(request).getBytes(StandardCharsets.UTF_8);
            // The reply is sent with its exact byte length; an empty reply gives 0, which
            // HttpExchange treats as chunked, still with no bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /**
     * Acting as an HTTP proxy: sends the request on to the same path and query on a loopback port.
     */
    public static String relay(Request request, int port) {
        try {
            // The raw path and query keep their percent-encoding, so %20 and %26 reach the target
            // unchanged.
            String query = request.uri.getRawQuery() == null ? "" : "?" + request.uri.getRawQuery();
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + port + request.uri.getRawPath() + query).openConnection();
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
                // Only the first value of each header is passed on.
                connection.setRequestProperty(header.getKey(), header.getValue().get(0));
            }
            // Only a POST sends the recorded body on; other methods go without one.
            if ("POST".equals(request.method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(request.body.getBytes(StandardCharsets.UTF_8));
            }
            // An error status of 400 or more makes getInputStream throw, which surfaces as
            // IllegalStateException.
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
