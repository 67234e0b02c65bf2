package com.google.android.gms.common.api;

import android.os.Handler;

/**
 * Stand-in for a pending Play services result: the result is worked out when asked for and handed
 * to the callback on the client's handler.
 */
public class PendingResult<R extends Result> {

    private final R result;
    private final Handler handler;

    public PendingResult(R result, Handler handler) {
        this.result = result;
        this.handler = handler;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
