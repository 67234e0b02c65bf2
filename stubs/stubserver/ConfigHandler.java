package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the measurement SDK's configuration server (/config/back/): answers the SDK's
 * client (X-CLIENT-ID and X-CLIENT-SECRET of strings_sdk.xml, else 401) with the configuration
 * document it publishes: the app's bundled default_config.json under the meta id published in
 * the property stubserver.config.metaId (unset: the bundled document's own).
 */
class ConfigHandler implements HttpHandler {

    static final String DOCUMENT = "src/main/res/raw/default_config.json";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        boolean known = "prayertimes-android".equals(exchange.getRequestHeaders().getFirst("X-CLIENT-ID"))
                && "stand-in-secret".equals(exchange.getRequestHeaders().getFirst("X-CLIENT-SECRET"));
        String document = new String(Files.readAllBytes(Paths.get(DOCUMENT)), StandardCharsets.UTF_8);
        String metaId = System.getProperty("stubserver.config.metaId");
        if (metaId != null) {
            document = document.replaceFirst("\"metaId\"\\s*:\\s*-?\\d+", "\"metaId\": " + Integer.parseInt(metaId));
        }
        byte[] out = (known ? document : "{\"error\":\"client\"}").getBytes(StandardCharsets.UTF_8);
        System.out.println("stub server: " + exchange.getRequestURI() + (known ? " configuration, meta id " + (metaId != null ? metaId : "bundled") : " 401"));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(known ? 200 : 401, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }
}
