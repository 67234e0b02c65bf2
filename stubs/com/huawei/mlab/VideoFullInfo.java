package com.huawei.mlab;

/**
 * Stand-in for the video-quality library's summary of one video test: it holds the values the
 * video test sets and gives them back.
 */
public class VideoFullInfo {

    private double initialBufferTime;
    private double stallingRatio;
    private double videoPlayDuration;
    private double videoBitrate;
    private int videoCode;
    private int videoCodeProfile;
    private int videoResolution;

    public double getInitialBufferTime() { return initialBufferTime; }
    public void setInitialBufferTime(double initialBufferTime) { this.initialBufferTime = initialBufferTime; }
    public double getStallingRatio() { return stallingRatio; }
    public void setStallingRatio(double stallingRatio) { this.stallingRatio = stallingRatio; }
    public double getVideoPlayDuration() { return videoPlayDuration; }
    public void setVideoPlayDuration(double videoPlayDuration) { this.videoPlayDuration = videoPlayDuration; }
    public double getVideoBitrate() { return videoBitrate; }
    public void setVideoBitrate(double videoBitrate) { this.videoBitrate = videoBitrate; }
    public int getVideoCode() { return videoCode; }
    public void setVideoCode(int videoCode) { this.videoCode = videoCode; }
    public int getVideoCodeProfile() { return videoCodeProfile; }
    public void setVideoCodeProfile(int videoCodeProfile) { this.videoCodeProfile = videoCodeProfile; }
    public int getVideoResolution() { return videoResolution; }
    public void setVideoResolution(int videoResolution) { this.videoResolution = videoResolution; }
}
