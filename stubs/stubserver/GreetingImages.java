package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the greetings image host: GET /greetings/greeting_N.jpg gives a plain 300x300 JPEG
 * of one solid colour, worked out from N, so that each greeting looks different.
 */
class GreetingImages implements HttpHandler {

    private static final Pattern NAME = Pattern.compile("/greetings/greeting_(\\d+)\\.jpg");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = NAME.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int n = Integer.parseInt(m.group(1));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n * 0.13f) % 1f, 0.6f, 0.9f));
        g.fillRect(0, 0, 300, 300);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
