package com.google.android.gms.common.api;

/**
 * Stand-in for the callback that receives a pending result.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
