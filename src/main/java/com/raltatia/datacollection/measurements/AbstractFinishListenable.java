package com.raltatia.datacollection.measurements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A measurement that tells its listeners when it has finished.
 */
public abstract class AbstractFinishListenable {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private final List<OnFinishListener> finishListeners = new CopyOnWriteArrayList<>();

    public final void addOnFinishListener(OnFinishListener listener) {
        finishListeners.add(listener);
    }

    protected final void notifyFinished() {
        for (OnFinishListener listener : finishListeners) {
            listener.onFinish();
        }
    }
}
