package com.core42matters.android.profiler;

/**
 * Stand-in for the profiling SDK's error when no app id is configured.
 */
public class AppIdMissingException extends Exception {
}
