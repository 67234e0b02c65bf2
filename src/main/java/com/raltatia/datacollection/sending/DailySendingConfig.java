package com.raltatia.datacollection.sending;

import android.app.AlarmManager;

import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class DailySendingConfig {

	static final String TAG = "DailySendingConfig";
	static long lastSendTime = 0;
	private static long lastCheckTime = 0;
	private static Integer randomOffset = 46800000; // Object so as to be nullable.

	/**
	 * lastCheckTime and lastSendTime are cached statics, where 0 means "load from
	 * SendingDatabase". lastCheckTime is read from the database only while it is 0, and a send
	 * decided here sets it to now.
	 */
	public static boolean shouldSend() {
		final boolean out;

		if (lastCheckTime == 0) {
			lastCheckTime = SendingDatabase.getInstance()
					.getLastSentTime(SendSingleDb.SendSchedule.DAILY);
		}
		if (System.currentTimeMillis() < lastCheckTime + AlarmManager.INTERVAL_HOUR) {
			// Less than an hour since the last send.
			return false;
		}

		if (lastSendTime == 0) {
			lastSendTime = SendingDatabase.getInstance()
					.getLastSuccessfulTime(SendSingleDb.SendSchedule.DAILY);
		}

		// With no successful send on record, the last send counts as two days before install. If
		// that lookup throws, the value stays 0 and the database is asked again on the next call.
		if (lastSendTime == 0) {
			try {
				lastSendTime = Utils.getAppInstallTime() - AlarmManager.INTERVAL_DAY * 2;
			} catch (Exception e) {
				lastSendTime = 0;
			}
		} else if (lastSendTime > System.currentTimeMillis()) {
			// Last send time is in the future; reset the stored value and the cached one to now.
			SendingDatabase.getInstance().updateLastSendTime(SendSingleDb.SendSchedule.DAILY);
			lastSendTime = System.currentTimeMillis();
		}

		final long interval;
		final int offsetRandomInt = getRandomOffset();
		final long nextSend = alignToDay(lastSendTime, offsetRandomInt);
		interval = nextSend - lastSendTime;

		// Interval + 1 day - tolerance.
		final long tolerance = AlarmManager.INTERVAL_HOUR * 8;
		// Example: an interval of 5 h gives 5 + 24 - 8 = 21 h.
		final long allowedDelay = interval + AlarmManager.INTERVAL_DAY - tolerance;
		out = SendingConfig.getInstance()
				.isSendDue(lastSendTime, interval, allowedDelay);

		// After a send the cached time is now. The timer clears it after 10 s, so the next call
		// reloads the stored successful time.
		if (out) {
			lastSendTime = System.currentTimeMillis();
			lastCheckTime = lastSendTime;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Clear the in-memory send time after 10 seconds.
					lastSendTime = 0;
					timer.cancel();
				}
			}, 10000);
		}
		return out;
	}

	/**
	 * Takes the next multiple of INTERVAL_DAY, subtracts offset, and adds a day if the result
	 * falls before time. Example: time 1.5 d, offset 0.75 d gives 2 - 0.75 = 1.25 d, below 1.5 d,
	 * so 2.25 d.
	 */
	private static long alignToDay(long time, long offset) {
		long out = ((long) Math.ceil((time / (double) AlarmManager.INTERVAL_DAY))) *
				AlarmManager.INTERVAL_DAY - offset;
		if (out < time) {
			out += AlarmManager.INTERVAL_DAY;
		}
		return out;
	}

	/**
	 * Passing the zone offset makes the aligned point local midnight. Example at UTC+2, 12:00
	 * local: 12 h to midnight, minus 1 h, plus a random offset of 3 h gives 14 h.
	 */
	public static long timeUntilNextSend(long timeNow) {
		long result;
		TimeZone thisTz;
		int offset;

		// Difference between rounded-up day and time now.
		long oneDay = AlarmManager.INTERVAL_DAY;
		thisTz = TimeZone.getDefault();
		offset = thisTz.getOffset(System.currentTimeMillis());
		result = alignToDay(timeNow, offset) - timeNow;
		// One hour before the aligned day boundary.
		long oneHour = AlarmManager.INTERVAL_HOUR;
		result -= oneHour;

		// Shift by the random offset.
		result += getRandomOffset();

		// Wrap a negative result into the next day.
		if (result < 0) {
			result += oneDay;
		}

		// Keep the result within one day.
		if (result > oneDay) {
			result -= oneDay;
		}
		return result;
	}

	/**
	 * The field's initial value and the preference default mark "not chosen yet". A new value lies
	 * in [-43,200,000, 43,200,000) ms, so it never equals that marker. It is stored once and
	 * reused.
	 */
	private static int getRandomOffset() {

		// Pick and store a random offset when none is stored yet.
		if (null == randomOffset || 46800000 == randomOffset) {
			randomOffset = PreferenceManager.getPreferences()
					.getInt("pref_random_12_hour_offset", 46800000);
			if (46800000 == randomOffset) {
				randomOffset = new Random().nextInt((int) AlarmManager.INTERVAL_DAY) - (int) AlarmManager.INTERVAL_HALF_DAY;
				PreferenceManager.getPreferences()
						.edit()
						.putInt("pref_random_12_hour_offset", randomOffset)
						.apply();
			}
		}
		return randomOffset;
	}
}
