/*
 * Restarts data collection from saved preferences when a remote configuration arrives with result
 * 1; any other result is ignored.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.CollectionRoutines;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RemoteConfigurationListener;

public class SendAllRemoteListener implements RemoteConfigurationListener {
	final SendAll sendAll;

	public SendAllRemoteListener(SendAll sendAll) {
		this.sendAll = sendAll;
	}

	@Override
	public final void onRemoteConfigurationReceived(Integer result) {
		if (result.intValue() == 1) {
			CollectionRoutines.startDataCollectionUsingSavedPref(RaltaTiaNdcSdk.appContext);
		}
	}
}
