package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in server: stands in for the servers the app and its SDK talk to. It listens on loopback
 * only, at PORT (the address the app's resources and the SDK's bundled configuration name), and
 * computes each answer from the request. The start and the tests that need it start it.
 */
public class StubServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** Each part that talks to a server adds its endpoints here. */
    static void register(HttpServer s) {
        s.createContext("/greetings/", new GreetingImages());
        s.createContext("/quran/", new QuranHandler());
        s.createContext(TimeZoneHandler.PATH, new TimeZoneHandler());
        s.createContext("/video/", new VideoHandler());
        s.createContext("/get_video_info", new VideoHandler());
        s.createContext("/facebook/videos/", new VideoHandler());
        s.createContext("/android/v3/", new DataHandler());
        s.createContext("/config/back/", new ConfigHandler());
        s.createContext("/android/v3/ip", new PublicIpHandler());
        s.createContext("/latency", new LatencyHandler());
        s.createContext("/download", new DownloadHandler());
        s.createContext("/upload", new UploadHandler());
    }
}
