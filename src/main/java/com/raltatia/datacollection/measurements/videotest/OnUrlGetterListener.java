package com.raltatia.datacollection.measurements.videotest;

/**
 * Told, on the main thread, the direct video URL a getter found, or that it found none.
 */
public interface OnUrlGetterListener {

    void onUrlFound(String url);

    void onUrlNotFound();
}
