/*
 * When the loading timer fires, logs TIMEOUT_LOADING_PLAYER, sets timeoutState to 1 and calls
 * startPlayer, all on the timer thread.
 */
package com.raltatia.datacollection.measurements.videotest;

import java.util.TimerTask;

class VideoTestLoadingTimeoutTask extends TimerTask {
	final VideoTest test;

	VideoTestLoadingTimeoutTask(final VideoTest paramTest) {
		super();
		this.test = paramTest;
	}

	@Override
	public void run() {
		test.addEvent("TIMEOUT_LOADING_PLAYER", null);
		test.timeoutState = 1;
		test.startPlayer();
	}
}
