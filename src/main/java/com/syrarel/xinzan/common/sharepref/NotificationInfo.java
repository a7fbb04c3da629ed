/*
 * Keeps a status flag for each notification id in the "notification_info" preferences store,
 * reached through one lazily created shared instance. Every notification id gets its own key from
 * makeKey, so setStatus, getStatus and isAlreadyNotified all work on the same entry for a given
 * id. clearNotifyStatus hands off to the base class clear() for the whole store.
 */
package com.syrarel.xinzan.common.sharepref;

import com.syrarel.acommon.core.BaseSharedPreferences;

/**
 * 通知信息
 */
public class NotificationInfo extends BaseSharedPreferences {
	/**
	 * getStatus returns this default for any id that has no stored value.
	 */
	public static final int STATUS_NOT_NOTIFY = 0;
	public static final int STATUS_ALREADY_NOTIFIED = 1;
	
	private static NotificationInfo instance = null;
	final String FIELD_STATUS ="status";
	StringBuilder sb;
	
	protected NotificationInfo() {
		super("notification_info");
		sb = new StringBuilder();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static NotificationInfo i() {
		if (instance == null) {
			instance = new NotificationInfo();
		}
		return instance;
	}
	
	/**
	 * 设置状态
	 * @param notificationId notificationId
	 * @param status status
	 */
	public void setStatus(int notificationId, int status) {
		setValue(makeKey(notificationId, FIELD_STATUS), status);
	}
	
	/**
	 * 获取状态
	 * @param notificationId
	 * @return status
	 */
	public int getStatus(int notificationId) {
		return getInt(makeKey(notificationId, FIELD_STATUS), STATUS_NOT_NOTIFY);
	}
	
	/**
	 * 是否已经通知
	 * @param notificationId
	 * @return boolean
	 */
	public boolean isAlreadyNotified(int notificationId) {
	    return getStatus(notificationId) == STATUS_ALREADY_NOTIFIED;
	}
	
	/**
	 * 重置状态
	 */
	public void clearNotifyStatus() {
		clear();
	}
	
	/**
	 * Builds keys such as "notification.7.status" for id 7. The shared sb buffer is reused, so its
	 * length is reset first to keep the previous key's text out of the new one.
	 */
	private String makeKey(int notificationId, String fieldName) {
		sb.setLength(0);
		return sb.append("notification.").append(notificationId).append(".").append(fieldName).toString();
	}
}
