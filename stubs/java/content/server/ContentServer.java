// Stand-in for the app's content server https://content.example: a local HTTP server on
// 127.0.0.1 that answers GET /NAME.json with the file NAME.json of a folder, wrapped as
// {"status":200,"result":<file>}; a missing file is HTTP 404 with an empty body. It also
// stands in for the image host https://images.example/images/: GET /images/NAME answers with
// the bytes of the folder's images/NAME as an image, or HTTP 404.
package content.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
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
            boolean image = name.startsWith("images/");
            String fileName = image ? name.substring("images/".length()) : name;
            File file = new File(image ? new File(folder, "images") : folder, fileName);
            boolean found = "GET".equals(exchange.getRequestMethod()) && (image || name.endsWith(".json"))
                    && !fileName.contains("/") && !fileName.contains("..") && file.isFile();
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (image) {
                send(exchange, Files.readAllBytes(file.toPath()), URLConnection.guessContentTypeFromName(fileName));
                return;
            }
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            byte[] body = ("{\"status\":200,\"result\":" + content.trim() + "}")
                    .getBytes(StandardCharsets.UTF_8);
            send(exchange, body, "application/json; charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
