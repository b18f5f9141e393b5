/*
 * Stand-in for the app's banner server (ApiClient.BASE_URL, the maker's server, which can't be had
 * here): a small HTTP server on the JDK's own classes that answers GET <base>banners with the
 * banner entries of a JSON file (stubs/banners.json). The start and the tests run it on this
 * machine and point the app's client at it through the system property "api.base.url".
 */
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BannerServer {

    /** The entries file beside this folder, read afresh for every request. */
    public static final File ENTRIES = new File("stubs/banners.json");

    /**
     * Starts the server on a free loopback port and returns its base URL, as the app's client
     * takes it.
     */
    public static String start(final File entries) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/banners", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(entries.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }
}
