package com.raltatia.datacollection.measurements.speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A CDN the upload test sends its bytes to: the connection to write the body into, and what goes
 * before the payload.
 */
abstract class UploadProvider {

    private final String url;

    UploadProvider(String url) {
        this.url = url;
    }

    final String getUrl() {
        return url;
    }

    /**
     * An unconnected POST that takes a body; its streaming mode is left to the provider.
     */
    HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        return connection;
    }

    /**
     * Written before the payload, or null.
     */
    abstract String getBodyPrefix();
}
