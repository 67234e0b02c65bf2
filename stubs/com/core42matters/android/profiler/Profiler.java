package com.core42matters.android.profiler;

import android.content.Context;

/**
 * Stand-in for the app-profiling SDK (not served): init takes the context and profiles nothing.
 */
public class Profiler {

    public static void init(Context context) throws AppIdMissingException {
    }
}
