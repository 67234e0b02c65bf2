/*
 * Base class for the speed tests: it holds the result that a run fills in and an optional
 * listener, and each notify method passes one event to the listener, or does nothing when none is
 * set. Subclasses implement runTest and call these methods from worker and timer threads.
 */
package com.raltatia.datacollection.measurements.speedtest;

public abstract class GenericTest {
    protected SpeedMeasurementResult result;
    TestListener listener;

    protected final void notifyResultUpdated() {
        // The listener is read once into a local, so the null check and the call use the same
        // instance.
        TestListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onResultUpdated(this.result);
    }

    protected final void notifyTestProgress() {
        TestListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onTestProgress();
    }

    protected final void notifyTestStarted() {
        TestListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onTestStarted();
    }

    protected final void notifyTestCompleted() {
        TestListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onTestCompleted(this.result);
    }

    abstract void runTest(SpeedMeasurementResult speedMeasurementResult);

    /**
     * In CdnDownloadTest and CdnUploadTest, onResultUpdated comes from finishTask and
     * onTestCompleted from the timeout for a run that never starts.
     */
    public interface TestListener {
        void onResultUpdated(SpeedMeasurementResult speedMeasurementResult);

        void onTestCompleted(SpeedMeasurementResult speedMeasurementResult);

        void onTestProgress();

        void onTestStarted();
    }
}
