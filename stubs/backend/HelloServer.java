// Stand-in for the app's backend, which can't be had here: answers POST /api/v1/hello on the
// loopback address with the JSON that an answers file (stubs/hello.properties) gives for the
// request's cc, "*" for the rest, and issues a session cookie to a request that has none.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class HelloServer {

    /** Each request that came in, as printed: its query and its Cookie. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Properties answers = new Properties();
    private final HttpServer server;

    public HelloServer(String answersFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(answersFile),
                StandardCharsets.UTF_8)) {
            answers.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/hello", this::hello);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void hello(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + "?" + query + " Cookie: " + (cookie == null ? "none" : cookie);
        System.out.println("backend got " + request);
        requests.add(request);
        String cc = "";
        for (String parameter : query.split("&"))
            if (parameter.startsWith("cc="))
                cc = parameter.substring(3);
        byte[] body = answers.getProperty(cc, answers.getProperty("*"))
                .getBytes(StandardCharsets.UTF_8);
        if (cookie == null)
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID());
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
