/*
 * TimerTask that calls the test's onBufferingTimeout on the timer thread when it fires.
 */
package com.raltatia.datacollection.measurements.videotest;

import java.util.TimerTask;

class VideoTestBufferingTimeoutTask extends TimerTask {
	final VideoTest test;

	VideoTestBufferingTimeoutTask(final VideoTest paramTest) {
		super();
		this.test = paramTest;
	}

	@Override
	public void run() {
		test.onBufferingTimeout();
	}
}
