package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the time-zone service that the settings screen asks (R.string.timezone_url):
 * GET /maps/api/timezone/json?location=LAT,LNG&timestamp=SECONDS&key=KEY. It answers the nautical
 * zone of the longitude (one hour per 15 degrees, as an Etc/GMT id) in the service's JSON form,
 * or status INVALID_REQUEST when the location cannot be read.
 */
class TimeZoneHandler implements HttpHandler {

    static final String PATH = "/maps/api/timezone/json";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String json;
        try {
            String query = exchange.getRequestURI().getQuery();
            String location = query.replaceAll(".*(^|&)location=([^&]*).*", "$2");
            String[] ll = location.split(",");
            double lat = Double.parseDouble(ll[0]);
            double lng = Double.parseDouble(ll[1]);
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new IllegalArgumentException(location);
            int hours = (int) Math.round(lng / 15.0);
            // Etc ids carry the opposite sign: Etc/GMT-3 is three hours ahead of UTC.
            String id = hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
            json = "{\"dstOffset\":0,\"rawOffset\":" + hours * 3600 + ",\"status\":\"OK\",\"timeZoneId\":\""
                    + id + "\",\"timeZoneName\":\"" + id + "\"}";
        } catch (RuntimeException e) {
            json = "{\"status\":\"INVALID_REQUEST\"}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
