package com.raltatia.datacollection;

/**
 * Holds the speeds at which the background collection runs; NONE turns it off.
 */
public class CollectionRoutinesService {

    public enum CollectionSpeed {
        NONE(0),
        STANDARD(1);

        public final int value;

        CollectionSpeed(int value) {
            this.value = value;
        }
    }
}
