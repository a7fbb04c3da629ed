/*
 * Carries the display names and avatar addresses of both call parties, the target account, two
 * integer timings and three further string values for a video call-out, with each field reached
 * only through a matching getter and setter pair that stores and returns the value unchanged.
 */
package com.syrarel.xinzan.common.cyvabex;

import com.syrarel.acommon.dto.ParameterDto;

/**
 * Parameter holder for a CyvaBex video call-out. ParameterDto is put into Bundles with
 * putSerializable, so any field added here must be serializable. Nothing is validated: unset
 * Strings stay null and unset ints stay 0.
 */
public class CyvaBexVideoCallOutParameterDto extends ParameterDto {
	private String fromName;
	
	private String fromAvatarUrl;
	
	private String toName;
	
	private String toAvatarUrl;
	
	private String toAccount;
	
	/**
	 * No unit is fixed here for duration or countdown; whoever sets them and whoever reads them
	 * must agree on one, and a reader cannot tell an unset value from an explicit 0.
	 */
	private int duration;
	
	private int countdown;
	
	private String bnsKey;
	
	private String phoneVideoInfoApiUrl;
	
	private String redialUrl;

	/**
	 * The accessor pairs come in a different order from the fields, starting with the caller
	 * avatar, so look a member up by name rather than by position.
	 */
	public String getFromAvatarUrl() {
		return fromAvatarUrl;
	}

	public void setFromAvatarUrl(String fromAvatarUrl) {
		this.fromAvatarUrl = fromAvatarUrl;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToAvatarUrl() {
		return toAvatarUrl;
	}

	public void setToAvatarUrl(String toAvatarUrl) {
		this.toAvatarUrl = toAvatarUrl;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getToAccount() {
		return toAccount;
	}

	public void setToAccount(String toAccount) {
		this.toAccount = toAccount;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public String getBnsKey() {
		return bnsKey;
	}

	public void setBnsKey(String bnsKey) {
		this.bnsKey = bnsKey;
	}

	public String getPhoneVideoInfoApiUrl() {
		return phoneVideoInfoApiUrl;
	}

	public void setPhoneVideoInfoApiUrl(String phoneVideoInfoApiUrl) {
		this.phoneVideoInfoApiUrl = phoneVideoInfoApiUrl;
	}

	public String getRedialUrl() {
		return redialUrl;
	}

	public void setRedialUrl(String redialUrl) {
		this.redialUrl = redialUrl;
	}
}
