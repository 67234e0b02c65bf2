package com.raltatia.datacollection.configurations;

/**
 * The typed values of the loaded configuration that the measurements and routines read.
 */
public interface Configuration {

  int getLatencyThreshold(int networkType);

  int getPingTimeout();

  int getDownloadThreads();

  int getUploadThreads();

  int getDownloadDurationBg();

  int getDownloadDurationFg();

  int getUploadDurationBg();

  int getUploadDurationFg();

  int getDownloadTimeout();

  int getUploadTimeout();

  int getTargetDtDeltaInterval();

  int getMinimumWifiscanInterval();

  boolean isWifiscanEnabled();

  boolean isSpeedOneshotEnabled();

  int getSpeedOneshotDelay();

  int getCoreDelayStandard();

  int getCorePeriodStandard();

  int getSpeedCellDelay();

  int getSpeedCellPeriod();

  int getSpeedWifiDelay();

  int getSpeedWifiPeriod();

  boolean isCoreEnabled();

  boolean isSpeedCellEnabled();

  boolean isSpeedWifiEnabled();

  int getTestLength();

  int getNumPings();

  int getPingWaitTime();

  int getPingMaxDuration();

  int getMetaId();
}
