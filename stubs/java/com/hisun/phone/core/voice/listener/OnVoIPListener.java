/*
 * Stand-in for the CCP VoIP SDK's call listener (com.hisun.phone.core.voice.listener.OnVoIPListener),
 * which no package registry serves. Written from this project's own callers.
 */
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;

/**
 * Call events of a {@link Device}, called on the SDK's own thread.
 */
public interface OnVoIPListener {

    void onCallProceeding(String callId);

    void onCallAlerting(String callId);

    void onCallAnswered(String callId);

    void onCallReleased(String callId);

    void onCallPaused(String callId);

    void onCallPausedByRemote(String callId);

    void onMakeCallFailed(String callId, DeviceListener.Reason reason);

    void onCallTransfered(String callId, String destination);

    void onCallback(int state, String self, String dest);

    void onCallMediaUpdateRequest(String callId, int mediaType);

    void onCallMediaUpdateResponse(String callId, int mediaType);

    void onSwitchCallMediaTypeRequest(String callId, Device.CallType callType);

    void onSwitchCallMediaTypeResponse(String callId, Device.CallType callType);

    void onCallVideoRatioChanged(String callId, String resolution);

    void onCallVideoRatioChanged(String callId, int width, int height);

    void onCallMediaInitFailed(String callId, int errorCode);

    void onCallMediaInitFailed(String callId, Device.CallType callType);

    void onTransferStateSucceed(String callId, boolean result);
}
