package com.raltatia.datacollection.schedules;

/**
 * A monitor whose events are delivered by a receiver declared in the manifest.
 */
public interface HasManifestReceiver {
}
