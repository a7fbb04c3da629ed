/*
 * Stand-in for the video engine's renderer factory (org.webrtc.videoengine.ViERenderer) shipped in
 * the CCP VoIP SDK, which no package registry serves. Plain stand-in written from this project's
 * own callers.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public final class ViERenderer {

    private ViERenderer() {
    }

    /**
     * The view for the local camera picture. The stand-in sends no video, so nothing is drawn on
     * it.
     */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }
}
