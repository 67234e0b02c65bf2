package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the recitation server: GET /quran/NNN.mp3 for a chapter 1..114 answers one
 * placeholder recitation, SECONDS of silent MP3 (MPEG-1 layer III, 32 kbit/s, 44.1 kHz, mono);
 * any other path is not found.
 */
class QuranHandler implements HttpHandler {

    static final int SECONDS = 60;
    private static final Pattern PATH = Pattern.compile("/quran/(\\d{3})\\.mp3");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        int chapter = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (chapter < 1 || chapter > 114) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // A frame holds 1152 samples (26.1 ms) in 104 bytes: a 4-byte header, then zeros.
        int frames = SECONDS * 44100 / 1152;
        byte[] frame = new byte[104];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC4;
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, (long) frames * frame.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
    }
}
