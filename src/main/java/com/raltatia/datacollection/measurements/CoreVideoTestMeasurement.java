/*
 * Adds a progress cutoff to CoreVideoMeasurement. perform runs the parent test, then sets the
 * threshold from the configured test length and resets the one-shot flag that onProgress checks.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * Stops the video player once reported progress passes the configured test length.
 */
public class CoreVideoTestMeasurement extends CoreVideoMeasurement
        implements VideoTest.OnProgressListener {
    public int threshold;
    private boolean triggered = false;

    @Override
    public void perform(final MeasurementInstruction instruction) {
        super.perform(instruction);

        // Skips setting the threshold while the shared running flag is set.
        if (running) {
            return;
        }

        final ConfigurationManager instance = ConfigurationManager.getInstance();

        int threshold = instance.configuration.getTestLength();

        this.threshold = threshold;
        this.videoTest.requestedVideoLength = threshold;
        triggered = false;
    }

    @Override
    public final void onProgress(final int progress) {
        // The comparison is strict: with a threshold of 30, progress 30 keeps playing, 31 stops
        // the player, and triggered blocks any further stop until the next perform.
        if (progress > 0 && progress > threshold && !triggered) {
            triggered = true;
            videoTest.stopPlayer();
        }
    }
}
