package com.raltatia.datacollection;

/**
 * Told the outcome of a remote configuration download: -3 no context, -2 not yet due, -1 failure,
 * 1 updated, 2 unchanged.
 */
public interface RemoteConfigurationListener {

    void onRemoteConfigurationReceived(Integer status);
}
