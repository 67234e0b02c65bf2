/*
 * Turns the base POST into a multipart form upload: the content type names the boundary, and the
 * body opens with the headers of one file part.
 */
package com.raltatia.datacollection.measurements.speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Uploads to a CloudFront (Amazon) endpoint as a form with one file part, streamed in chunks.
 */
class AmazonUploadProvider extends UploadProvider {

    /**
     * Used in both the Content-Type header and the body prefix; the two must match for the server
     * to find the part.
     */
    private static final String BOUNDARY = "speedtest-upload";

    AmazonUploadProvider(String url) {
        super(url);
    }

    @Override
    final HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = super.openConnection();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // 0 takes the platform's default chunk size, so the body length need not be known before
        // streaming.
        connection.setChunkedStreamingMode(0);
        return connection;
    }

    @Override
    final String getBodyPrefix() {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"upload\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
    }
}
