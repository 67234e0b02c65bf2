package com.raltatia.datacollection.measurements.videotest;

import com.huawei.mlab.VideoFullInfo;
import com.raltatia.datacollection.configurations.ConfigurationManager;

/**
 * What a finished video test reports, under the names the test writes; the uvmos scores, which no
 * test computes, stay at -1.
 */
public class VideoMeasurementInfo {
    String eventsJson;
    String trafficJson;
    String bufferingUpdatesJson;
    long resourceDuration;
    long initialisationTime;
    long firstFrameTime;
    boolean qualityChanged;
    boolean networkChanged;
    long bufferingCounter;
    long stallingTime;
    long seekingCounter;
    long seekingTime;
    ConfigurationManager.VideoPlatform platform;
    String ipAddress;
    String hostName;
    long elapsedTime;
    int timeoutState;
    int requestedVideoLength;
    long bitrate;
    int videoHeight;
    int videoWidth;
    String mime;
    String codec;
    int profile;
    int level;
    String qualityName;
    double uvmosScore = -1;
    double uvmosQualityScore = -1;
    double uvmosStallingScore = -1;
    double uvmosLoadingScore = -1;
    VideoFullInfo videoFullInfo;
}
