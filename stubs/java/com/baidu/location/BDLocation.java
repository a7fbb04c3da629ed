/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation), which no package
 * registry serves. Written from this project's own callers.
 */
package com.baidu.location;

/**
 * One location result. {@link #getLocType()} tells how it was found: {@link #TypeGpsLocation}
 * (61) and {@link #TypeNetWorkLocation} (161) are positions; {@link #TypeNone} (62) means no
 * position was known; {@link #TypeServerError} (167) means a position was known but its address
 * (asked for with setIsNeedAddress) could not be found.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNone = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int mLocType;
    private final String mProvince;

    BDLocation(int locType, String province) {
        mLocType = locType;
        mProvince = province;
    }

    public int getLocType() {
        return mLocType;
    }

    /** The province of the position's address; null without an address. */
    public String getProvince() {
        return mProvince;
    }
}
