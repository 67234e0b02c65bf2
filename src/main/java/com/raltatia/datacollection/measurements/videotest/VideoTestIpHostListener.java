/*
 * Receives the detected address and host name and writes them straight into the test, whose fields
 * stay empty until this callback runs.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.utils.IpHostDetector;

class VideoTestIpHostListener implements IpHostDetector.IpHostDetectorListener {
	final VideoTest test;

	VideoTestIpHostListener(final VideoTest paramTest) {
		super();
		this.test = paramTest;
	}

	@Override
	public final void onIpHostDetected(final String ipAddress, final String hostName) {
		test.ipAddress = ipAddress;
		test.hostName = hostName;
	}
}
