package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API token that a client is built with.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
