/*
 * When the seek timer fires, logs TIMEOUT_SEEK, sets the test's timeoutState to 3 and calls
 * startPlayer.
 */
package com.raltatia.datacollection.measurements.videotest;

import java.util.TimerTask;

class VideoTestSeekTimeoutTask extends TimerTask {
	VideoTest test;

	VideoTestSeekTimeoutTask() {
		super();
	}

	@Override
	public void run() {
		test.addEvent("TIMEOUT_SEEK", null);
		test.timeoutState = 3;
		test.startPlayer();
	}
}
