// Stand-in for the app's content server https://content.example: a local HTTP server on
// 127.0.0.1 that answers GET /NAME.json with the file NAME.json of a folder, wrapped as
// {"status":200,"result":<file>}; a missing file is HTTP 404 with an empty body.
package content.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ContentServer {
    private final File folder;
    private final HttpServer server;

    private ContentServer(File folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    public static File defaultFolder() {
        return new File("stubs/content").getAbsoluteFile();
    }

    public static ContentServer start(File folder) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ContentServer content = new ContentServer(folder, http);
        http.createContext("/", content::handle);
        http.start();
        return content;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            File file = new File(folder, name);
            boolean found = "GET".equals(exchange.getRequestMethod()) && name.endsWith(".json")
                    && !name.contains("/") && !name.contains("..") && file.isFile();
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            byte[] body = ("{\"status\":200,\"result\":" + content.trim() + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
