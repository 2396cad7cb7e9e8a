/*
 * Sends five requests through PageRequester: two go to the shared content server, two to a local
 * HttpServer built here, and one to a port with no listener. The test records which
 * RequestListener callback each request reaches. The HttpServer always answers HTTP 200 and puts
 * the status in the JSON body, so routing depends on that body field. Replies are collected in a
 * map on the main looper, and the test settles the looper before asserting.
 */
package com.galtanex.charm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtanex.charm.AppTest;
import com.galtanex.charm.net.listener.RequestListener;
import com.galtanex.charm.net.request.PageRequester;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PageRequesterTest extends AppTest {

    /**
     * Keyed by request name, so the map size counts how many requests reached any callback.
     */
    private final Map<String, String> replies = new HashMap<>();

    private void request(String name, String url) {
        PageRequester.getInstance().request(url, new HashMap<>(), new RequestListener() {
            @Override
            public void onSuccess(String response, String endPoint) {
                replies.put(name, "success " + response + " " + endPoint);
            }

            @Override
            public void onError(String errorText) {
                replies.put(name, "error");
            }

            @Override
            public void onBadRequest(String errorText) {
                replies.put(name, "bad " + errorText);
            }
        });
    }

    /** Body status 200, 400 and 401, an HTTP 404 and a refused connection each reach their own callback or none. */
    @Test
    public void routesEachReplyByItsStatus() throws Exception {
        AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Takes the three characters after the leading slash, so "/400.json" gives the status
            // 400 and the result "<b>no</b> 400".
            String status = exchange.getRequestURI().getPath().substring(1, 4);
            byte[] body = ("{\"status\":" + status + ",\"result\":\"<b>no</b> " + status + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        // Absolute URLs reach this server. The relative ones below resolve against the content
        // server, as the endPoint check on "ok" expects.
        String own = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        int closedPort;
        // Binds port 0 to obtain a free port and then closes the socket, leaving a port with
        // nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            request("ok", "/notification.json");
            request("missing", "/missing.json");
            request("bad", own + "400.json");
            request("unauthorized", own + "401.json");
            request("refused", "http://127.0.0.1:" + closedPort + "/x.json");
            // Four of the five requests get a callback; the 401 reply gets none. Both local
            // requests must also have been served.
            waitFor(() -> replies.size() == 4 && served.get() == 2);
            // The extra pause and idle give a late fifth callback time to arrive, so the size
            // check below would catch it.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }

        assertEquals(4, replies.size());
        String ok = replies.get("ok");
        assertTrue(ok, ok.startsWith("success [{\"Title\":\"New posts\""));
        assertTrue(ok, ok.endsWith("] " + System.getProperty("charm.content.url") + "/notification.json"));
        // The expected text is the body's result with its tags removed and wrapped in quotes.
        assertEquals("bad \"no 400\"", replies.get("bad"));
        assertEquals("error", replies.get("missing"));
        assertEquals("error", replies.get("refused"));
    }
}
