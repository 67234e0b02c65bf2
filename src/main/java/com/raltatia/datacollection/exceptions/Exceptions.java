package com.raltatia.datacollection.exceptions;

/**
 * Hands out the credentials the SDK sends.
 */
public class Exceptions {

    public static ExceptionsInterface create(ExceptionsProcessor processor) {
        return processor;
    }
}
