/*
 * Holds the settings sent to the app at startup: page addresses, update details, support phone
 * numbers, reminder texts, upload limits, reminder timings and a list of extra pages. Gson fills
 * each field from the JSON key matching its snake_case name, so the accessors do not affect
 * parsing. Every value is a String, including counts, timings and the force update flag, so
 * callers parse or compare them themselves. A key missing from the reply leaves its field null, so
 * callers need a fallback before using it.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 *   启动页面
 */
public class LoadingPageResponseDto {
	/*
	 * 关于页面
	 */
	private String about_page;
	/*
	 * 版本号
	 */
	private String version;
	
	/*
	 * 升级地址
	 */
	private String path;
	
	/*
	 * 是否强制更新
	 * 0:不强制更新
	 * 1:强制更新
	 */
	private String force_update_flg ;
	
	/*
	 * 升级信息
	 */
	private String update_info ;
	/*
	 * 客服电话
	 */
	private String service_tel;
	
	/*
	 * 客服回拨电话
	 */
	private String service_callback_tel;
	
	/*
	 * 法律说明
	 */
	private String legal_notice_page;
	
	/*
	 * 常见问题
	 */
	private String faq_page;
	
	/*
	 * 超级主治医生简介
	 */
	private String super_private_doctor_introduce;
	
	/*
	 * 病例资料最大张数
	 */
	private String archive_max_number ;
	
	/*
	 * 温馨提示：需要提供的资料
	 */
	private String kindly_reminder_outpatient;
	
	/*
	 * 温馨提示：通话注意事项
	 */
	private String kindly_reminder_phone;
	
	/*
	 * 温馨提示：诊疗注意事项
	 */
	private String kindly_reminder_treatment;
	
	/*
	 * 温馨提示：视频注意事项
	 */
	private String kindly_reminder_video;
	/*
	 * 上传图片最大个数
	 */
	private String  image_upload_max;
	
	/*
	 * 首次进入剪贴板多长时间提示
	 */
	private String  free_remind_time;
	
	/*
	 * 付费剪贴板关闭前多长时间提示
	 */
	private String  con_remind_time;
	
	/*
	 * 付费剪贴板关闭前多长时间提示文言
	 */

	private String  con_remind_text;
	
	/*
	 * storeid
	 */

	private String  store_id;
	
	/*
	 * 扩展页面列表
	 */
	private List<ExtendPage> extend_page_list;
	
	
	/*
	 * 业务地址
	 */
	private String  infonews_html_path;
	
	/**
	 * The anonymous subclass keeps ResponseDto<LoadingPageResponseDto> at runtime; without the
	 * captured argument, Gson could not type the payload or the ExtendPage elements in it.
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<LoadingPageResponseDto>>() {}.getType();
	}


	public String getAboutPage() {
		return about_page;
	}


	public void setAboutPage(String about_page) {
		this.about_page = about_page;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getPath() {
		return path;
	}


	public void setPath(String path) {
		this.path = path;
	}


	/**
	 * Per the field note, "1" means the update is forced and "0" means it is not; compare as text,
	 * because null comes back when the key is absent.
	 */
	public String getForceUpdateFlg() {
		return force_update_flg;
	}


	public void setForceUpdateFlg(String force_update_flg) {
		this.force_update_flg = force_update_flg;
	}


	public String getUpdateInfo() {
		return update_info;
	}


	public void setUpdateInfo(String update_info) {
		this.update_info = update_info;
	}


	public String getServiceTel() {
		return service_tel;
	}


	public void setServiceTel(String service_tel) {
		this.service_tel = service_tel;
	}


	public String getServiceCallbackTel() {
		return service_callback_tel;
	}


	public void setServiceCallbackTel(String service_callback_tel) {
		this.service_callback_tel = service_callback_tel;
	}


	public String getLegalNoticePage() {
		return legal_notice_page;
	}


	public void setLegalNoticePage(String legal_notice_page) {
		this.legal_notice_page = legal_notice_page;
	}


	public String getFaqPage() {
		return faq_page;
	}


	public void setFaqPage(String faq_page) {
		this.faq_page = faq_page;
	}


	public String getSuperPrivateDoctorIntroduce() {
		return super_private_doctor_introduce;
	}


	public void setSuperPrivateDoctorIntroduce(String super_private_doctor_introduce) {
		this.super_private_doctor_introduce = super_private_doctor_introduce;
	}


	/**
	 * The maximum number of case images as text, e.g. "9"; Integer.parseInt turns it into a
	 * number, and fails on null or non-numeric input.
	 */
	public String getArchiveMaxNumber() {
		return archive_max_number;
	}


	public void setArchiveMaxNumber(String archive_max_number) {
		this.archive_max_number = archive_max_number;
	}


	public String getKindlyReminderOutpatient() {
		return kindly_reminder_outpatient;
	}


	public void setKindlyReminderOutpatient(String kindly_reminder_outpatient) {
		this.kindly_reminder_outpatient = kindly_reminder_outpatient;
	}


	public String getKindlyReminderPhone() {
		return kindly_reminder_phone;
	}


	public void setKindlyReminderPhone(String kindly_reminder_phone) {
		this.kindly_reminder_phone = kindly_reminder_phone;
	}


	public String getKindlyReminderTreatment() {
		return kindly_reminder_treatment;
	}


	public void setKindlyReminderTreatment(String kindly_reminder_treatment) {
		this.kindly_reminder_treatment = kindly_reminder_treatment;
	}


	public String getKindlyReminderVideo() {
		return kindly_reminder_video;
	}


	public void setKindlyReminderVideo(String kindly_reminder_video) {
		this.kindly_reminder_video = kindly_reminder_video;
	}


	/**
	 * Like archive_max_number, this limit comes as a String and must be parsed before it is
	 * compared with a count of images.
	 */
	public String getImageUploadMax() {
		return image_upload_max;
	}


	public void setImageUploadMax(String image_upload_max) {
		this.image_upload_max = image_upload_max;
	}


	/**
	 * The field holds a time value as text; its unit is not stated here, so callers must parse it
	 * and apply the unit the server uses.
	 */
	public String getFreeRemindTime() {
		return free_remind_time;
	}


	public void setFreeRemindTime(String free_remind_time) {
		this.free_remind_time = free_remind_time;
	}


	public String getConRemindTime() {
		return con_remind_time;
	}


	public void setConRemindTime(String con_remind_time) {
		this.con_remind_time = con_remind_time;
	}


	public String getConRemindText() {
		return con_remind_text;
	}


	public void setConRemindText(String con_remind_text) {
		this.con_remind_text = con_remind_text;
	}


	public String getStoreId() {
		return store_id;
	}


	public void setStoreId(String store_id) {
		this.store_id = store_id;
	}


	/**
	 * Returns the stored list itself; a null result means the reply had no extend_page_list key.
	 */
	public List<ExtendPage> getExtendPageList() {
		return extend_page_list;
	}


	public void setExtendPageList(List<ExtendPage> extend_page_list) {
		this.extend_page_list = extend_page_list;
	}


	public String getInfonewsHtmlPath() {
		return infonews_html_path;
	}


	public void setInfonewsHtmlPath(String infonews_html_path) {
		this.infonews_html_path = infonews_html_path;
	}


	/**
	 * Static nested class that Gson creates for each extend_page_list element, with its one field
	 * read from the page_url key.
	 */
	public static class ExtendPage{
		/*
		 * url
		 */
		private String  page_url;

		public String getPageUrl() {
			return page_url;
		}

		public void setPageUrl(String page_url) {
			this.page_url = page_url;
		}
		
	}
	
}
