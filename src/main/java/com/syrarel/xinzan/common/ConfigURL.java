/*
 * Defines the server endpoint URLs as static strings built by adding paths to one host, and turns
 * file or image keys into URLs that can be fetched. HOST is a compile-time constant, but COMMON,
 * DOCTOR and PATIENT are computed through getHost() during class initialization. The endpoint
 * strings after them read those prefixes, so they are filled in strictly in declaration order.
 * makeGetFileUrl routes keys that are neither absolute nor host-relative through the getFile
 * endpoint. toOriginalImageUrl rewrites or adds the file_type query parameter.
 */
package com.syrarel.xinzan.common;

import android.util.Log;

import com.syrarel.acommon.utils.StringUtils;

public class ConfigURL {
	
	public static final String HOST = "http://web.clinic-service.example/";
	
	public static String getHost() {
		if( BuildConfig.DEBUG ) {
		}
		return HOST;
	}
	
	public static String getHost(String relativePath) {
		// The path is joined without a separator, and HOST already ends in "/", so relativePath
		// should not start with a slash: getHost("api/x") gives HOST + "api/x".
		return getHost().concat(relativePath);
	}

	/**
	 * These call a method, so they are not compile-time constants and are assigned at class
	 * initialization in textual order; every constant that uses them must stay declared below
	 * them, or it would read null.
	 */
	public static final String COMMON = getHost() + "api/common/";
	public static final String DOCTOR = getHost() + "api/doctor/";
	public static final String PATIENT = getHost() + "api/patient/";

	/********************* 通用 AJAX Api *********************/
	public static final String COMMONUTILS_GETSYSTEMMESSAGELIST = COMMON + "commonutils/getSystemMessageList";
	public static final String COMMONUTILS_ADDFEEDBACK = COMMON + "commonutils/addFeedback";
	public static final String COMMONUTILS_GETDEPARTMENTLIST = COMMON + "commonutils/getDepartmentList";
	/********************* 通用 REST API *********************/
	public static final String COMMONUTILS_ADDRESSINFO = COMMON + "commonutils/addressInfo";
	public static final String COMMONUTILS_GETFILE = COMMON + "commonutils/getFile";


	/********************* 我的服务 Api *********************/
	public static final String MYSERVICES_GETCURRENTSERVICE = PATIENT + "myservices/getCurrentService";
	public static final String MYSERVICES_GETMYDOCTORLIST = PATIENT + "myservices/getMyDoctorList";
	
	public static final String MYSERVICES_GETCONSULTHISTORY = PATIENT + "myservices/getConsultHistory";
	public static final String MYSERVICES_GETIMAGETEXTHISTORY = PATIENT + "myservices/getImageTextHistory";
	
	/* 关注 */
	public static final String ATTENTION_ADDATTENTION = COMMON + "commonutils/addAttention";
	public static final String ATTENTION_DELETEATTENTION = COMMON + "commonutils/deleteAttention";
	
	public static final String COMMONRESOURCE_LOADINGPAGE = PATIENT + "commonresource/loadingPage";
	public static final String COMMONRESOURCE_CHECKTOKEN = PATIENT + "commonresource/checkToken";

	public static final String COMMONUTILS_PAYFAILUREDEAL = COMMON + "commonutils/payFailureDeal";
	
	
	/********************* 行业动态 Api**********************/
	public static final String COMMONUTILS_GETSYSINFONEWSTYPELIST = COMMON + "commonutils/getSysInfonewsTypeList";
	public static final String COMMONUTILS_ADDINFONEWSREPLY = COMMON + "commonutils/addInfonewsReply";
	public static final String COMMONUTILS_UPDINFONEWSSHARECOUNT = COMMON + "commonutils/updInfonewsShareCount";

	/*
	 * 以下是Js接口
	 */
	public static final String INFONEWS_GETNEWSLIST = ConfigURL.getHost(
			"wechat/common/infonews/getNewsList");
	public static final String INFONEWS_GETNEWSDETAIL = ConfigURL.getHost(
			"wechat/common/infonews/getNewsDetail");
	public static final String INFONEWS_THUMBUPNEWS = ConfigURL.getHost(
			"api/common/infonews/thumbupNews");
	public static final String INFONEWS_GETREPLYLIST = ConfigURL.getHost(
			"wechat/common/infonews/getReplyList");
	public static final String INFONEWS_THUMBUPREPLY = ConfigURL.getHost(
			"api/common/infonews/thumbupReply");
	
	/**
	 * Returns "" for a blank key. Returns http, https or file URLs unchanged, drops the leading
	 * slash of a host-relative key, and otherwise wraps the key as a getFile query, e.g.
	 * "/img/a.png" gives HOST + "img/a.png" and "a.jpg" gives COMMONUTILS_GETFILE +
	 * "?file_url=a.jpg".
	 */
	public static String makeGetFileUrl(String key) {
		if( BuildConfig.DEBUG ) {
			Log.d("test", "Get File URL Key = " + key);
		}
		String url = "";
		if( !StringUtils.isBlank(key) ) {
			String tmpKey = key.toLowerCase();
			if( tmpKey.startsWith("http://") 
				|| tmpKey.startsWith("https://")
				|| tmpKey.startsWith("file://") ) {
				url = key;
			}
			else if( tmpKey.startsWith("/") ) {
				url = getHost() + key.substring(1);
			}
			else {
				StringBuilder sb = new StringBuilder(ConfigURL.COMMONUTILS_GETFILE);
				// The key is appended exactly as given, with no encoding applied here.
				sb.append("?file_url=").append(key);
				url = sb.toString();
			}
		}
		return url;
	}
	
	// 将URL中的非原图改为原图；
	public static String toOriginalImageUrl(String url) {
		if( BuildConfig.DEBUG ) {
			Log.d("test", "Image Url = " + url);
		}
		if( !StringUtils.isBlank(url) ) {
			if( url.contains("file_type=1") ) {
				// String.replace changes every occurrence of the text, not only the first.
				url = url.replace("file_type=1", "file_type=2");
			}
			else if ( !url.contains("file_type=2") ){
				if( url.contains("?") ) {
					url = url.concat("&file_type=2");
				}
				else {
					url = url.concat("?file_type=2");
				}
			}
		}
		return url;
	}
}
