/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption), which no
 * package registry serves. Written from this project's own callers.
 */
package com.baidu.location;

/**
 * How a {@link LocationClient} locates.
 */
public class LocationClientOption {

    public enum LocationMode {
        /** Network positions preferred (any known position is used by the stand-in). */
        Battery_Saving
    }

    LocationMode mLocationMode = LocationMode.Battery_Saving;
    /** Interval between requests in ms; below 1000 means one request only. */
    int mScanSpan = 0;
    boolean mIsNeedAddress = false;
    boolean mIgnoreKillProcess = true;
    boolean mEnableSimulateGps = false;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        mIgnoreKillProcess = ignoreKillProcess;
    }

    /** Whether positions from a test (mock) provider are accepted. */
    public void setEnableSimulateGps(boolean enableSimulateGps) {
        mEnableSimulateGps = enableSimulateGps;
    }
}
