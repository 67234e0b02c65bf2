/*
 * Runnable that watches the connection during a test. It logs the initial type, plus the subtype
 * on mobile, and stores both on the test. It then polls every 300 ms while test.running is true,
 * setting networkChanged and logging an event on each type change or mobile subtype change. run
 * blocks its calling thread until running turns false.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.NetworkDetector;

class VideoTestNetworkMonitor implements Runnable {
	final VideoTest test;

	VideoTestNetworkMonitor(final VideoTest paramTest) {
		super();
		this.test = paramTest;
	}

	@Override
	public void run() {
		// The returned detector is discarded; the call is made before the static type and subtype
		// queries below.
		NetworkDetector.getInstance(RaltaTiaNdcSdk.appContext);

		final int[] typeAndSubtype = NetworkDetector.getNetworkTypeAndSubtype();
		final int type = typeAndSubtype[0];
		final int subtype = typeAndSubtype[1];

		final Event.Extra typeExtra = new Event.Extra("TYPE", type);
		test.addEvent("CONNECTION_TYPE_DETECTED", new Event.Extra[]{typeExtra});

		// The subtype is logged and tracked only when the type is mobile.
		if (type == ConnectivityManager.TYPE_MOBILE) {
			// The subtype is logged under the same "TYPE" key as the type, told apart only by the
			// event name.
			final Event.Extra subtypeExtra = new Event.Extra("TYPE", subtype);
			test.addEvent("CONNECTION_SUBTYPE_DETECTED", new Event.Extra[]{subtypeExtra});
		}
		test.connectionType = type;
		test.connectionSubtype = subtype;

		// Poll the connection until the test stops, logging type and subtype changes
		while (test.running) {
			final int[] currentTypeAndSubtype = NetworkDetector.getNetworkTypeAndSubtype();
			final int currentType = currentTypeAndSubtype[0];
			final int currentSubtype = currentTypeAndSubtype[1];

			if (currentType != test.connectionType) {
				test.networkChanged = true;
				test.connectionType = currentType;
				final Event.Extra newTypeExtra = new Event.Extra("TYPE", currentType);
				test.addEvent("CONNECTION_TYPE_CHANGED", new Event.Extra[]{newTypeExtra});
			}

			if (currentType == ConnectivityManager.TYPE_MOBILE) {
				if (currentSubtype != test.connectionSubtype) {
					test.connectionSubtype = currentSubtype;
					test.networkChanged = true;
					final Event.Extra newSubtypeExtra = new Event.Extra("TYPE", test.connectionSubtype);
					test.addEvent("CONNECTION_SUBTYPE_CHANGED", new Event.Extra[]{newSubtypeExtra});
				}
			} else {
				// Resetting to -1 means the next return to mobile is always logged as a subtype
				// change.
				test.connectionSubtype = -1;
			}

			try {
				Thread.sleep(300L);
			} catch (InterruptedException ex) {
			}
		}
	}
}
