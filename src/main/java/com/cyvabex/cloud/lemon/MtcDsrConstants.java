/*
 * Shared integer codes and string names for a document service: failure reason codes, document
 * state values, a success and a failure notification name for each operation, and the key strings
 * for fields that travel with them. The interface declares only constants and no methods.
 */
package com.cyvabex.cloud.lemon;

public interface MtcDsrConstants {
	// Reason type
	public final static int EN_MTC_DSR_REASON_BASE = 3000;
	/**
	 * Reason codes are offsets from the base, so they run 3001 to 3003 and cannot collide with the
	 * state values 0 to 5 below.
	 */
	public final static int EN_MTC_DSR_REASON_INVALID_ID = EN_MTC_DSR_REASON_BASE + 1;
	public final static int EN_MTC_DSR_REASON_TOO_LARGE_DOCUMENT = EN_MTC_DSR_REASON_BASE + 2;
	public final static int EN_MTC_DSR_REASON_SERVER = EN_MTC_DSR_REASON_BASE + 3;
	
	// Document state type
	public final static int EN_MTC_DSR_STATE_INVALID = 0;
	/**
	 * States count up from the invalid value 0, giving queued 1, converting 2, ready 3, loaded 4
	 * and cached 5; changing an offset changes the number any compared or stored state means.
	 */
	public final static int EN_MTC_DSR_STATE_QUEUED = EN_MTC_DSR_STATE_INVALID + 1;
	public final static int EN_MTC_DSR_STATE_CONVERTING = EN_MTC_DSR_STATE_INVALID + 2;
	public final static int EN_MTC_DSR_STATE_READY = EN_MTC_DSR_STATE_INVALID + 3;
	public final static int EN_MTC_DSR_STATE_LOADED = EN_MTC_DSR_STATE_INVALID + 4;
	public final static int EN_MTC_DSR_STATE_CACHED = EN_MTC_DSR_STATE_INVALID + 5;
	
	/**
	 * Each string value equals its constant's own name, so the constant and its text identify the
	 * same notification.
	 */
	public final static String MtcDsrQueryOkNotification = "MtcDsrQueryOkNotification";
	public final static String MtcDsrQueryDidFailNotification = "MtcDsrQueryDidFailNotification";
	
	public final static String MtcDsrLoadOkNotification = "MtcDsrLoadOkNotification";
	public final static String MtcDsrPageLoadedNotification = "MtcDsrPageLoadedNotification";
	public final static String MtcDsrLoadDidFailNotification = "MtcDsrLoadDidFailNotification";
	
	public final static String MtcDsrUploadOkNotification = "MtcDsrUploadOkNotification";
	public final static String MtcDsrUploadDidFailNotification = "MtcDsrUploadDidFailNotification";
	
	public final static String MtcDsrShareOkNotification = "MtcDsrShareOkNotification";
	public final static String MtcDsrShareDidFailNotification = "MtcDsrShareDidFailNotification";
	
	public final static String MtcDsrRemoveOkNotification = "MtcDsrRemoveOkNotification";
	public final static String MtcDsrRemoveDidFailNotification = "MtcDsrRemoveDidFailNotification";
	
	public final static String MtcDsrModifyOkNotification = "MtcDsrModifyOkNotification";
	public final static String MtcDsrModifyDidFailNotification = "MtcDsrModifyDidFailNotification";
	
	public final static String MtcDsrDownloadOkNotification = "MtcDsrDownloadOkNotification";
	public final static String MtcDsrDownloadDidFailNotification = "MtcDsrDownloadDidFailNotification";
	
	/**
	 * Key values are short field names that differ from the constant names, e.g. MtcDsrDocUriKey
	 * holds "URI", so lookups must use the constant's value.
	 */
	public final static String MtcDsrFailInfoKey = "FailInfo";
	public final static String MtcDsrReasonKey = "Reason";
	public final static String MtcDsrPageIdKey = "PageId";
	
	public final static String MtcDsrPagesKey = "Pages";
	public final static String MtcDsrPageKey = "Page";
	public final static String MtcDsrThumbsKey = "Thumbs";
	
	public final static String MtcDsrPageCountKey = "PageCount";
	
	public final static String MtcDsrDocNameKey = "Name";
	public final static String MtcDsrDocIdKey = "Id";
	public final static String MtcDsrDocUriKey = "URI";
	public final static String MtcDsrDocStateKey = "State";
	public final static String MtcDsrDocMemoKey = "Memo";
	public final static String MtcDsrDocIsOwnerKey = "IsOwner";
	public final static String MtcDsrDocUserDataKey = "UserData";
}
