// Stand-in for the catalogue server: serves the files under stubs/server/data over HTTP on 127.0.0.1 ("{base}" in JSON becomes its own address).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogueServer {
    public final String baseUrl;
    private final HttpServer http;
    private final Path data;

    public CatalogueServer(Path data) throws IOException {
        this(data, 0);
    }

    /** Serves on the given port (0: any free one). */
    public CatalogueServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves stubs/server/data, relative to the project root (the working directory of mvn). */
    public static CatalogueServer start() throws IOException {
        return new CatalogueServer(Paths.get("stubs/server/data"));
    }

    public void stop() {
        http.stop(0);
    }

    // GET <path> answers data/<path>, or data/<path without trailing '/'>.json (api/poster, api/getid/<app id>/).
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Path file = data.resolve(path).normalize();
        if (!Files.isRegularFile(file)) file = data.resolve(path + ".json").normalize();
        int status = !"GET".equals(ex.getRequestMethod()) ? 405
                : file.startsWith(data) && Files.isRegularFile(file) ? 200 : 404;
        byte[] body = new byte[0];
        if (status == 200) {
            body = Files.readAllBytes(file);
            boolean json = file.toString().endsWith(".json");
            if (json) body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "image/png");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: CatalogueServer [data dir]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        CatalogueServer s = args.length > 0 ? new CatalogueServer(Paths.get(args[0])) : start();
        System.out.println(s.baseUrl);
    }
}
