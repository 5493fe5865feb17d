package com.pk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the station's WordPress "native" API and for Taboola's recommendations: a small
 * local HTTP server (JDK HttpServer) that answers from the data in stubs/server/data. The app
 * reaches it through its base_url_wordpress setting, http://localhost:18089/.
 * Run it alone with: mvn -q test-compile exec:java -Dexec.mainClass=com.pk.server.LocalServer
 * -Dexec.classpathScope=test
 */
public class LocalServer {

    /** The port of base_url_wordpress. */
    public static final int PORT = 18089;

    private static HttpServer server;

    static File data() {
        return new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    /**
     * Starts the server once per process; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(data(), exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Local server on http://localhost:" + PORT + "/");
    }
}
