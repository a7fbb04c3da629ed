/*
 * Stand-in for the CCP VoIP SDK's call statistics (com.hisun.phone.core.voice.model.CallStatisticsInfo),
 * which no package registry serves. Written from this project's own callers.
 */
package com.hisun.phone.core.voice.model;

/**
 * Quality of the running call: lost packets (in 1/255) and round-trip time in ms.
 */
public class CallStatisticsInfo {

    private final int mFractionLost;
    private final int mRttMs;

    public CallStatisticsInfo(int fractionLost, int rttMs) {
        mFractionLost = fractionLost;
        mRttMs = rttMs;
    }

    public int getFractionLost() {
        return mFractionLost;
    }

    public int getRttMs() {
        return mRttMs;
    }
}
