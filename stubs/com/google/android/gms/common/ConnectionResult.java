package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (Play services is a program on a phone that this
 * host lacks): the error code of a failed connection.
 */
public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
