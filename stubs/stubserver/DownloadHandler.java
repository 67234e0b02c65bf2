package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Stand-in for the speed test's download servers (a CDN's file): HEAD gets 200 and no body; GET
 * gets random bytes, streamed until the client hangs up.
 */
class DownloadHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] chunk = new byte[64 * 1024];
        new Random().nextBytes(chunk);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                out.write(chunk);
            }
        } catch (IOException hungUp) {
            // the client has read enough
        }
    }
}
