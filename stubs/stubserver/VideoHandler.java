package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the video test's servers. GET /video/... answers the one placeholder video source:
 * SECONDS of a WIDTH x HEIGHT picture at KBITS kbit/s, an MP4 of a file-type box and an empty
 * media-data box of that many bytes. GET /get_video_info?video_id=ID answers a video-information
 * page with a title and one stream of that source per quality and type, and GET /facebook/videos/ID a video
 * page naming its SD and HD streams; their links are on the host the request was sent to.
 */
public class VideoHandler implements HttpHandler {

    public static final int SECONDS = 30;
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    public static final int KBITS = 400;

    private static final String[][] STREAMS = {
            {"small", "video/3gpp", "3gp"}, {"medium", "video/webm", "webm"},
            {"medium", "video/mp4", "mp4"}, {"hd720", "video/mp4", "mp4"}};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/video/";
        if (path.startsWith("/video/")) {
            source(exchange);
            return;
        }
        String page;
        if (path.equals("/get_video_info") && query != null && query.startsWith("video_id=")) {
            String id = query.substring("video_id=".length());
            StringBuilder map = new StringBuilder();
            for (String[] s : STREAMS) {
                map.append(map.length() == 0 ? "" : ",").append("url=").append(base).append(id).append('/')
                        .append(s[0]).append('.').append(s[2]).append("?source=googlevideo&mime=").append(s[1])
                        .append(";quality=").append(s[0]).append(";type=").append(s[1]);
            }
            page = "status=ok&video_id=" + id + "&title=" + URLEncoder.encode("Video " + id + ", 100% placeholder", "UTF-8")
                    + "&url_encoded_fmt_stream_map="
                    + URLEncoder.encode(URLEncoder.encode(map.toString(), "UTF-8"), "UTF-8");
        } else if (path.matches("/facebook/videos/[^/]+")) {
            String id = path.substring("/facebook/videos/".length());
            page = "<html><body><script>{\"videoID\":\"" + id + "\",\"sd_src_no_ratelimit\":\"" + base + id
                    + "/sd.mp4\",\"hd_src_no_ratelimit\":\"" + base + id + "/hd.mp4\"}</script></body></html>";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/facebook") ? "text/html" : "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void source(HttpExchange exchange) throws IOException {
        // ftyp: size, "ftyp", brand "isom", version 512, compatible brand "isom"; mdat: size, "mdat".
        byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        int data = SECONDS * KBITS * 1000 / 8;
        byte[] mdat = {(byte) ((data + 8) >>> 24), (byte) ((data + 8) >>> 16), (byte) ((data + 8) >>> 8),
                (byte) (data + 8), 'm', 'd', 'a', 't'};
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, head ? -1 : ftyp.length + mdat.length + data);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(ftyp);
                out.write(mdat);
                out.write(new byte[data]);
            }
        }
    }
}
