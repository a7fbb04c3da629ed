/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), which no
 * package registry serves. Written from this project's own callers.
 */
package com.baidu.location;

public interface BDLocationListener {
    /** A location result, on the main thread. */
    void onReceiveLocation(BDLocation location);
}
