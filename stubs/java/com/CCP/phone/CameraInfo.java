/*
 * Stand-in for the CCP VoIP SDK's camera description (com.CCP.phone.CameraInfo), which no package
 * registry serves. Plain stand-in written from this project's own callers: one camera of this
 * device (android.hardware.Camera), see Device.getCameraInfo().
 */
package com.CCP.phone;

public class CameraInfo {
    /**
     * Which way the camera faces, as android.hardware.Camera.CameraInfo.facing: 0 back, 1 front.
     */
    public int index;
    /** Preview sizes the camera supports (empty when the camera could not be opened). */
    public CameraCapbility[] caps;

    public CameraInfo(int index, CameraCapbility[] caps) {
        this.index = index;
        this.caps = caps;
    }
}
