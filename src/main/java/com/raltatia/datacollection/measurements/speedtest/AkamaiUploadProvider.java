package com.raltatia.datacollection.measurements.speedtest;

/**
 * Uploads to an Akamai endpoint: the raw bytes, streamed in chunks the test sets, and the answer
 * read.
 */
class AkamaiUploadProvider extends UploadProvider {

    AkamaiUploadProvider(String url) {
        super(url);
    }

    @Override
    final String getBodyPrefix() {
        return null;
    }
}
