/*
 * Keeps the cloud-communication sub-account and VoIP credentials in a shared-preferences store
 * named "ccp_config", reached through a single shared instance, and builds a User-Agent string
 * describing the device and SDK. Each credential getter and setter pair reads and writes one fixed
 * key, and isValidConfig checks all four.
 */
package com.syrarel.xinzan.common.ccp;

import android.os.Build;
import android.text.TextUtils;

import com.hisun.phone.core.voice.util.Log4Util;
import com.syrarel.acommon.core.BaseSharedPreferences;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.BuildConfig;

public class CCPConfig extends BaseSharedPreferences {

	private static CCPConfig mInstance;

	protected CCPConfig() {
		super("ccp_config");
	}

	/**
	 * The instance is created on the first call and the same object is returned on every later
	 * call.
	 */
	public static CCPConfig i() {
		if (mInstance == null) {
			mInstance = new CCPConfig();
		}
		return mInstance;
	}

	/** SubAccount; 云通讯主账号下的子账户用户名**/
	public String getSubAccount() {
		return getString("SUB_ACCOUNT");
	}

	public void setSubAccount(String subAccount) {
		setValue("SUB_ACCOUNT", subAccount);
	}

	/** SubAccountPassword; 云通讯主账号下的子账户密码**/
	public String getSubAccountPassword() {
		return getString("SUB_PASSWORD");
	}

	public void setSubAccountPassword(String subAccountPassword) {
		setValue("SUB_PASSWORD", subAccountPassword);
	}

	/** VoipAccount**/
	public String getSubVoipAccount() {
		return getString("SUB_VOIP_ACCOUNT");
	}

	public void setSubVoipAccount(String subVoipAccount) {
		setValue("SUB_VOIP_ACCOUNT", subVoipAccount);
	}

	/** VoipPassword**/
	public String getSubVoipPassword() {
		return getString("SUB_VOIP_PASSWORD");
	}

	public void setSubVoipPassword(String subVoipPassword) {
		setValue("SUB_VOIP_PASSWORD", subVoipPassword);
	}

	/**
	 * getter method is valid config
	 */
	public boolean isValidConfig() {
		// The config is valid only when all four stored values are non-blank, so a single missing
		// value makes it false.
		return StringKit.isNotBlank(getSubAccount()) && StringKit.isNotBlank(getSubAccountPassword())
				&& StringKit.isNotBlank(getSubVoipAccount()) && StringKit.isNotBlank(getSubVoipPassword());
	}

	/**
	 * get user agent
	 */
	public static String getUserAgent() {
		// Each field is followed by ";", so the result ends with a separator: platform, OS
		// release, fixed "3.6.4", library version, brand-model, device number, then milliseconds.
		StringBuilder sb = new StringBuilder("Android;");
		sb.append(android.os.Build.VERSION.RELEASE).append(";");
		sb.append("3.6.4").append(";");
		sb.append(com.hisun.phone.core.voice.Build.LIBVERSION.FULL_VERSION).append(";");
		sb.append(android.os.Build.BRAND).append("-").append(android.os.Build.MODEL).append(";");
		sb.append(getDeviceNo()).append(";");
		// The timestamp makes each call return a different string.
		sb.append(System.currentTimeMillis()).append(";");
		if (BuildConfig.DEBUG) {
			Log4Util.d("CCPHelper", "User-Agent : " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * getter method device no
	 */
	public static String getDeviceNo() {
		// Prefers the device id, then the MAC address.
		if (!TextUtils.isEmpty(ApplicationKit.getDeviceId())) {
			return ApplicationKit.getDeviceId();
		} else if (!TextUtils.isEmpty(ApplicationKit.getMacAddress())) {
			return ApplicationKit.getMacAddress();
		} else {
			// A single space keeps the User-Agent field non-empty between separators when neither
			// id is available.
			return " ";
		}
	}

}
