/*
 * Stand-in for the CCP VoIP SDK's camera capability (com.CCP.phone.CameraCapbility), which no
 * package registry serves. Plain stand-in: one preview size a camera of this device supports.
 */
package com.CCP.phone;

public class CameraCapbility {
    public int width;
    public int height;
    /** Highest frame rate of the camera, in frames per second. */
    public int maxFPS;

    public CameraCapbility(int width, int height, int maxFPS) {
        this.width = width;
        this.height = height;
        this.maxFPS = maxFPS;
    }
}
