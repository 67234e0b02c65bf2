/*
 * Turns each traffic-stats byte count into a Traffic sample appended to the test's list under the
 * list's monitor, and pauses the player when the stats thread reports it has finished.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.utils.TrafficStatsThread;

class VideoTestTrafficListener implements TrafficStatsThread.OnTrafficStatsUpdate {
	final VideoTest test;

	VideoTestTrafficListener(final VideoTest paramTest) {
		super();
		this.test = paramTest;
	}

	@Override
	public final void onBytesReceived(final long bytes) {
		synchronized (test.trafficList) {
			test.trafficList.add(new Traffic(bytes, test.eventBaseTime));
		}
	}

	@Override
	public final void onFinished() {
		test.pausePlayer();
	}
}
