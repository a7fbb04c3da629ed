/*
 * Builds the parameters for the launch page query from the app version and device type, neither of
 * which needs a token; toMap copies each non-null value into a fresh HashMap.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取启动页信息
 */
public class LoadingPageRequestDto implements RequestDto {

	private String app_ver;

	private String device_type;

	public String getAppVer() {
		return app_ver;
	}

	public void setAppVer(String appVer) {
		this.app_ver = appVer;
	}

	public String getDeviceType() {
		return device_type;
	}

	public void setDeviceType(String deviceType) {
		this.device_type = deviceType;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getAppVer() != null) {
			map.put("app_ver", this.getAppVer());
		}

		// Both values are plain strings sent verbatim; setting only the version gives a one-entry
		// map.
		if (this.getDeviceType() != null) {
			map.put("device_type", this.getDeviceType());
		}

		return map;
	}
}
