/*
 * Listener that discards every result: success and failure are ignored, and errors and exceptions
 * are only logged.
 */
package com.syrarel.acommon.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.ui.BaseActivity;

import java.util.Map;

/**
 * 静默的listener类，仅用于静默的情况，如果需要获取返回的数据，自行实现另外的listener
 */
public class SilentResponseListener extends BaseResponseListener {

	private static final String TAG = "SilentResponseListener";

	public SilentResponseListener() {
		// The null BaseActivity selects the three-argument constructor, so no progress dialog is
		// hidden and gotoLogin is never called; needValidToken stays true, so a re-login reply
		// still toasts and logs out.
		super((BaseActivity) null, new TypeToken<ResponseDto<Map>>(){}.getType(), false);
	}
	
	@Override
	protected void processSuccess(ResponseDto responseDto) {
	}

	@Override
	protected void processFailure(ResponseDto responseDto) {
	}

	@Override
	protected void processError(Exception e) {
		// Logged with an empty message and the stack trace.
		Log.e(TAG, "", e);
	}

	@Override
	protected void processException(Exception e) {
		Log.e(TAG, "", e);
	}

	@Override
	protected void onAfterResponse() {
	}
}
