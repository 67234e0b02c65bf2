package com.raltatia.datacollection.exceptions;

/**
 * The SDK's credentials toward its servers: the client id and secret sent as headers, and the
 * HMAC key (a hex string) that signs uploads.
 */
public interface ExceptionsInterface {

    String getClientId();

    String getClientSecret();

    String getHmacKey();
}
