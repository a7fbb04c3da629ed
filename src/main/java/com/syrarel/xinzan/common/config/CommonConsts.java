package com.syrarel.xinzan.common.config;

import com.syrarel.acommon.core.BaseApplication;

/**
 * 通用常量
 */
public interface CommonConsts {

	/***** ************ 动态广告 ********************/
	/** 轮询时间 */
	Integer AD_LOOP = 4000;

	/***** ************ Type ********************/
	/** 查询更多类型：初始化查询 */
	int SEARCH_INIT = 1;
	/** 查询更多类型：刷新 */
	int SEARCH_REFRESH = 2;
	/** 查询更多类型：分页 */
	int SEARCH_PAGING = 3;
	/** 定位地址 */
	String KEY_LOCATION_ADDRESS = "location_address";
	/** 启动图广告的下载保存路径 */
	String KEY_PATH = "downlaod_path";
	/** 存放更新信息 */
	String KEY_UPDATE_INFO = "update_info";
	/** 强制更新标识 */
	String KEY_FORCE_UPDATE_FLG = "force_update_flg";
	/** 是否需要刷新 */
	String KEY_NEED_REFRESH = "need_refresh";
	/** 传递页标识 */
	String KEY_TAB_INDEX = "tab_index";
	/** 订单号 */
	String KEY_ORDER_ID = "order_id";
	/** 问诊单号 */
	String KEY_ASK_ORDER_ID = "ask_id";
	/** 来源左布局的标识 */
	String KEY_BACK_LAYOUT_ID = "back_layout_id";
	/** 用户头像 */
	String KEY_USER_IMAGE = "user_image";
	/** fragment Tab ID */
	String KEY_TAB_ID = "tab_id";
	/** 问诊提醒时间 */
	String KEY_CON_REMIND_TIME = "con_remind_time";
	/** 问诊前提醒文本 */
	String KEY_CON_REMIND_TEXT = "con_remind_text";
	/** 义诊提醒时间 */
	String KEY_FREE_REMIND_TIME = "free_remind_time";
	/** 义诊次数上限 */
	String KEY_FREECLINIC_COUNT_MAX = "freeclinic_count_max";
	/** 义诊次数下限 */
	String KEY_FREECLINIC_COUNT_MIN = "freeclinic_count_min";
	/** 义诊规则页面 */
	String KEY_FREECLINIC_RULE = "freeclinic_rule";
	/** 是否为视频 */
	String UPLOAD_IMAGE_IS_VIDEO = "upload_image_is_video";
	/** 从开始问诊界面跳转到选择图片的界面 */
	String UPLOAD_IMAGE_LIST = "upload_image_list";
	/** 从开始问诊界面跳转到选择图片界面时，删除的图片列表 */
	String UPLOAD_IMAGE_LIST_DEL = "upload_image_list_del";
	/** 问诊界面已上传的图片 */
	String UPLOAD_IMAGE_CURRENT_COUNT = "upload_image_current_count";
	/** 图片的上传来源 */
	String UPLOAD_IMAGE_SCREEN_ID = "screen_id";
	/** 首页是否需要刷新 */
	String KEY_NEED_REFRESH_HOMEPAGE = "need_refresh_homepage";
	/** 是否需要刷新标记 */
	String KEY_NEED_REFRESH_MARK = "need_refresh_mark";

	/** 设备的类型 Android 3 */
	String DEVICE_TYPE_ANDROID = "3";
	/** 类型 需要执行登录（100）Page */
	int LOGIN_PAGE = 100;
	/** 初始化标识 */
	String KEY_IS_FIRST_CREATE = "is_first_create";
	/** 是不是第一次登录 */
	String KEY_LOGIN_FLG = "login_flg";
	/** 标签ID */
	String PAGE_ID_PARAM = "pageId";
	/** 标签title */
	String PAGE_TITLE_PARAM = "title";
	/** 类型 正常执行（1） */
	int LOGIN_FLG_NORMAL = 1;
	/** 类型 需要执行登录（2） */
	int LOGIN_FLG_NEED_LOGIN = 2;
	/** 默认增加的值-1 */
	int NO_INT_VALUE = -1;
	/** 是否开启志愿者服务 开启 1 关闭 2 */
	int VOLUNTEER_FLG_ON = 1;
	/**
	 * These are the same on/off codes as the two Strings below, once as int and once as String.
	 * Compare with the type the field holds, because an int never equals its String form.
	 */
	int VOLUNTEER_FLG_OFF = 2;
	String VOLUNTEER_OPEN = "1";
	String VOLUNTEER_CLOSE = "2";
	/** 报告ID */
	String KEY_REPORT_ID = "report_id";
	/** 病种 */
	String KEY_TREATMENT_ID = "treatment_id";
	/** 医生信息 */
	String KEY_DOCTOR_ID = "doctor_id";
	/** 律师信息 */
	String KEY_LAWYER_ID = "lawyer_id";
	/** 问题ID */
	String KEY_QUESTION_ID = "question_id";
	/** 问题内容 */
	String KEY_QUESTION_CONTENT = "question_content";
	/** 提问类型 */
	String KEY_QUESTION_TYPE = "question_type";
	/** 就诊人ID */
	String KEY_ARCHIVE_ID = "archive_id";
	/** 就诊人姓名 */
	String KEY_ARCHIVE_NAME = "archive_name";
	/** 就诊人性别 */
	String KEY_ARCHIVE_SEX = "archive_sex";
	/** 就诊人年龄 */
	String KEY_ARCHIVE_AGE = "archive_age";
	/** 评价ID */
	String KEY_COMMENT_ID = "comment_id";
	/** 评价ID */
	String KEY_EVALUATE_ID = "evaluate_Id";
	/** 评价满意度 */
	String KEY_EVALUATION_LEVEL = "evaluation_level";
	/** 评价是否可以修改 */
	String KEY_CAN_EDIT = "can_edit";
	/** 关于页面Id */
	String KEY_ABOUT_PAGE = "about_page";
	/** 常见问题页面Id */
	String KEY_FAQ_PAGE = "faq_page";
	/** 法律声明页面 */
	String KEY_LEGAL_NOTICE_PAGE = "legal_notice_page";
	/** 咨询规则页面 */
	String KEY_ONLINE_RULE = "online_rule";
	/** 申诉理由说明 */
	String KEY_APPEAL_REASON_INTRO = "appeal_reason_intro";
	/** 检索文本 */
	String KEY_SEARCH_TEXT = "search_text";
	/** 切换状态刷新 */
	String KEY_STATE_REFRESH = "state_refresh";
	/** 门诊完成是否有续约提醒 */
	String KEY_OUTPATIENT_SERVICE_WARM_PROMPT = "outpatient_service_warm_prompt";
	/** 图文咨询完成是否有续约提醒 */
	String KEY_TREATMENT_SERVICE_WARM_PROMPT = "treatment_service_warm_prompt";
	/** 电话咨询完成是否有续约提醒 */
	String KEY_PHONE_SERVICE_WARM_PROMPT = "phone_service_warm_prompt";
	/** 视频咨询完成是否有续约提醒 */
	String KEY_VIDEO_SERVICE_WARM_PROMPT = "video_service_warm_prompt";
	/** 提现温馨提示 */
	String KEY_WITHDRAW_WARM_PROMPT = "withdraw_warm_prompt";
	/** 网上预约规则页面 */
	String KEY_CLINIC_RULE = "clinic_rule";
	/** 评论规则 */
	String KEY_COMMENT_RULE = "comment_rule";
	/** 是否专属医生 */
	String KEY_PRIVATE_DOCTOR_FLG = "private_doctor_flg";
	/** 个人厘米秀背景图片 */
	String KEY_USER_CENTER_BACKGROUND = "user_center_background";
	/** 主页的厘米秀背景图片 */
	String KEY_HOMEPAGE_BACKGROUND = "homepage_background";
	/** 自助预约检索 从选择医院页面带日期参数回来 */
	String KEY_SELECT_DATE = "select_date";
	/** 门店ID */
	String KEY_STORE_ID = "store_id";
	/** 消息内容 */
	String KEY_MESSAGE_CONTENT = "message_content";
	/** 消息ID */
	String KEY_MESSAGE_ID = "message_id";
	/** 设置价格 */
	String KEY_SET_PRICE = "set_price";
	/** vip等级 */
	String KEY_VIP_LEVEL = "vip_level";
	/** 择医界面注意事项 从选择医院界面回来 */
	String KEY_INIT_MESSAGE = "init_message";
	/** 既往记录页面 修改后返回选择就诊界面 */
	String KEY_HEALTH_RECORD_VALUE = "health_record_value";
	/** 既往记录页面 新增返回选择就诊界面 */
	String KEY_HEALTH_RECORD_ID = "health_record_id";
	/** 馈赠模板Id */
	String KEY_TEMPLATE_ID = "template_id";
	/** 馈赠模板内容 */
	String KEY_TEMPLATE_CONTENT = "template_content";
	/** 服务项目 */
	String KEY_SERVICE_ITEM = "service_item";
	/** 客服电话 */
	String KEY_SERVICE_TEL = "service_tel";
	/** 客服回拨电话 */
	String KEY_SERVICE_CALLBACK_TEL = "service_callback_tel";
	/** 支付项目Id */
	String KEY_PAYMENT_ITEM = "payment_item";
	/** 馈赠 */
	String PAYMENT_ITEM_GRATITUDE = "20";
	/** vip充值 */
	String PAYMENT_ITEM_VIP_CARD = "21";
	/** 转诊 */
	String PAYMENT_ITEM_TREATMENT = "22";
	/** 馈赠金额 */
	String KEY_PAYMENT_AMOUNT = "payment_amount";
	/** VIP级别名称 */
	String KEY_VIP_LEVEL_NAME = "vip_level_name";
	/** 系统默认上传到服务器的图片 */
	String DELETE_SERVER_IMAGE_LIST = "delete_server_image_list";
	/** 选择的地址 */
	String KEY_SELECT_ADDRESS = "select_address";
	/** 糖尿病问诊参数 */
	String KEY_PARAM_DTO = "param_dto";
	/** 关于糖尿病问诊 */
	String KEY_SIMILAR_PROBLEM_DTO = "similar_problem_dto";
	/** 关于糖尿病问诊 */
	String KEY_BACK_PARAMETER_DTO = "back_parameter_dto";
	/** 关于糖尿病问诊 */
	String KEY_START_QUEST_DTO = "start_quest_dto";
	/** 资讯新闻html */
	String KEY_INFONEWS_HTML_PATH = "infonews_html_path";
	/** 文章详情-点赞需要的文章ID */
	String KEY_INFO_ID = "info_id";
	/** 类型 */
	String KEY_TYPE = "type";
	/** 是否得到积分 */
	String KEY_INTEGRAL_GET = "integral_get";
	/** 就诊人健康档案记录ID */
	String KEY_HEALTH_RECORD = "health_record";
	/** 极光推送信息 */
	String KEY_PUSH_SETTING = "push_setting";
	/** 第三方调用等自动登录标识 */
	String IS_OPENID_LOGIN = "is_openid_login";
	/** 第三方调用等自动登录,跳转首页标识 */
	String IS_LOGIN = "is_login";
	/** 最近登陆的用户信息 */
	String KEY_RECENT_LOGIN_USER = "recent_login_user";
	/** 版本 */
	String KEY_VERSION = "version";
	/***** ************ Flag *************************/
	/** YES FLAG=1 */
	String FLAG_YES = "1";
	/** NO FLAG=2 */
	String FLAG_NO = "2";

	/** YES FLG_ON=1 */
	String FLG_ON = "1";
	/** NO FLG_OFF=2 */
	String FLG_OFF = "2";
	/** 单次问诊一级关注状态 关注 1 取消关注：2 */
	String FOLLOW_STATE_ON = "1";

	/**
	 * This is the 2 of the 1/2 follow pair: 1 follow, 2 unfollow.
	 */
	String FOLLOW_STATE_OFF = "2";
	/** 状态 在线 1 离线 2 */
	String STATE_ONLINE = "1";

	/**
	 * 1 online, 2 offline.
	 */
	String STATE_OFFLINE = "2";
	/** 预付卡购买标志 1 已购 2 未购 */
	String BUY_FLG_YES = "1";

	/**
	 * 1 bought, 2 not bought.
	 */
	String BUY_FLG_NO = "2";

	/** 【图文咨询】订单状态 关闭 1：关闭 2：退款 待回复 3：待回复 已回复 4：已回复 待评价 5：待评价 已评价 6：已评价 */
	String SH_IMAGE_TEXT_CLOSE = "1";
	/**
	 * Codes follow the header: 1 closed, 2 refund, 3 awaiting reply, 4 answered, 5 awaiting
	 * evaluation, 6 evaluated.
	 */
	String SH_IMAGE_TEXT_REFUND = "2";
	String SH_IMAGE_TEXT_WAIT_REPLY = "3";
	String SH_IMAGE_TEXT_ANSWERED = "4";
	String SH_IMAGE_TEXT_WAIT_EVALUATE = "5";
	String SH_IMAGE_TEXT_EVALUATED = "6";
	/** 订单状态 */
	String ORDER_STATE_CONNECTION_FAILED = "1";
	String ORDER_STATE_NO_DEDUCTION = "2";
	String ORDER_STATE_CONNECTED = "3";
	/**
	 * REFUSED is "5" and SUCCEED is "4", so declaration order is not numeric order. Do not derive
	 * a code from its position.
	 */
	String ORDER_STATE_REFUSED = "5";
	String ORDER_STATE_SUCCEED = "4";
	String ORDER_STATE_CANCELED = "6";
	/** 订单支付方式 */
	String PAYMENT_METHOD_ALIPAY_PAYMENT = "2";
	/**
	 * No payment method here uses "1". The codes run from 2 (Alipay) to 4 (UnionPay).
	 */
	String PAYMENT_METHOD_WECHAT_PAYMENT = "3";
	String PAYMENT_METHOD_UNIONPAY_PAYMENT = "4";
	/** 是否开启医生服务 开启 1 关闭 2 */
	String DOCTOR_SERVICE_OPEN = "1";
	/**
	 * 1 open, 2 closed, like the volunteer flag.
	 */
	String DOCTOR_SERVICE_CLOSE = "2";

	/** 举报的是否确认 确认： 1 取消： 2 */
	String DOCTOR_CONFIRM_FLAG = "1";
	/** 问诊类型 */
	String QUESTION_TYPE_P = "p";
	/**
	 * These are lowercase letter codes. String comparison is case-sensitive, so "P" does not
	 * match.
	 */
	String QUESTION_TYPE_D = "d";
	/**
	 * 自助管理类型 01-图文咨询 02-电话咨询 03-视频咨询 04-专属医生 05-门诊服务 06-车服务 07-医生图文服务 08-医生电话咨询 09-
	 * 医生视频咨询 10-转诊服务
	 */
	String SERVICE_PATIENT_IMAGE_TEXT = "01";
	/**
	 * These are zero-padded two-digit strings, so "1" never equals "01". The SERVICE_ and
	 * SELF_MANAGE_ names share the values "01" to "07", and "06" exists only as SELF_MANAGE_06.
	 */
	String SERVICE_PATIENT_PHONE_COUNSELING = "02";
	String SERVICE_PATIENT_VIDEO_COUNSELING = "03";
	String SERVICE_PRIVATE_DOCTOR = "04";
	String SERVICE_OUTPATIENT = "05";
	String SELF_MANAGE_06 = "06";
	String SERVICE_DOCTOR_IMAGE_TEXT = "07";
	String SERVICE_DOCTOR_PHONE_COUNSELING = "08";
	String SERVICE_DOCTOR_VIDEO_COUNSELING = "09";
	String SERVICE_TRANSFER_TREATMENT = "10";

	/**
	 * These are aliases with the same values as the SERVICE_ codes above, so either name matches
	 * the same data.
	 */
	String SELF_MANAGE_01 = "01";
	String SELF_MANAGE_02 = "02";
	String SELF_MANAGE_03 = "03";
	String SELF_MANAGE_04 = "04";
	String SELF_MANAGE_05 = "05";
	String SELF_MANAGE_07 = "07";

	/** 就诊人评价类型 1-医生用； 2-患者用 */
	String EVALUATION_TAG_DOCTOR_USE = "1";
	/**
	 * 1 is for doctors and 2 is for patients.
	 */
	String EVALUATION_TAG_PATIENT_USE = "2";
	/** 就诊人评价级别 1-很满意； 2-满意 3-不满意 */
	String EVALUATION_LEVEL_VERY_SATISFIED = "1";
	/**
	 * Lower values mean higher satisfaction: 1 very satisfied, 2 satisfied, 3 unsatisfied.
	 */
	String EVALUATION_LEVEL_SATISFIED = "2";
	String EVALUATION_LEVEL_UNSATISFIED = "3";

	/** 性别 男 1 女 2 */
	String SEX_MALE = "1";
	/**
	 * 1 male, 2 female.
	 */
	String SEX_FEMALE = "2";
	/** 婚姻状况 未婚 1 已婚 2 */
	String MARRIED = "2";
	/**
	 * Married is "2" and unmarried is "1", as the header states, even though MARRIED is declared
	 * first.
	 */
	String UNMARRIED = "1";
	/** 需要刷新 1 */
	String NEED_REFRESH_YES = "1";
	/** 发现刷新标示 上拉刷新1 下拉刷新 2 */
	String PULL_TO_REFLASH_NEW_DATA = "1";
	/**
	 * 1 fetches new data and 2 fetches older data, as the header gives for pull up and pull down.
	 */
	String PULL_TO_REFLASH_OLD_DATA = "2";

	/** 聊天消息类型 1：vip服务消息 2：其他消息 */
	String MSG_TYPE_VIP = "1";
	String MSG_TYPE_OTHER = "2";
	/** 聊天消息内容类型 1：文本;2：图片;3：语音 */
	String IM_MESSAGE_TYPE_TEXT = "1";
	/**
	 * Content types are 1 text, 2 image and 3 audio.
	 */
	String IM_MESSAGE_TYPE_IMAGE = "2";
	String IM_MESSAGE_TYPE_AUDIO = "3";
	/** 聊天图标侧 1： 发送者左 2 收听者右 */
	String IM_SENDER = "1";
	/**
	 * 1 marks the sender's side (left) and 2 marks the receiver's side (right).
	 */
	String IM_RECEIVER = "2";

	/** 医生专属服务 **/
	/** 是否购买 1：是 2： 否 */
	String MY_DOCTOR_BUY_FLG = "1";
	/** 是否可以删除图片 1：可以 0： 否 */
	String DELETE_FLG_1 = "1";
	/**
	 * This flag uses 1 and 0, unlike the 1/2 flags above. FLAG_NO ("2") never equals DELETE_FLG_0.
	 */
	String DELETE_FLG_0 = "0";

	/** 强制更新 1： 是 0 否 */
	String FORCE_UPDATE_FLG = "1";
	/** Bundle传输KEY **/
	/** 传递页标识 */
	String KEY_PREV_PAGE = "prev_page";
	/**
	 * These keys must match exactly on the side that puts the extra and the side that reads it.
	 */
	String KEY_DOCTOR_NAME = "doctor_name";
	String KEY_DOCTOR_IMAGE = "doctor_image";
	String KEY_DEPARTMENT_ID = "department_id";
	/** 糖尿病闻问题题号 **/
	String SMOKE_1 = "1";
	/**
	 * SMOKE_ and DRINK_ reuse the values "1" to "3", so a value alone does not tell which question
	 * it answers.
	 */
	String SMOKE_2 = "2";
	String SMOKE_3 = "3";
	String DRINK_1 = "1";
	String DRINK_2 = "2";
	String DRINK_3 = "3";
	String DRINK_4 = "4";
	/** 验证码类型 1-重置密码 2-修改手机号码 3-注册 4-输入手机号码 **/
	String SECURITY_CODE_TYPE_RESET_PWD = "1";
	/**
	 * Codes 1 to 4 cover password reset, phone change, registration and phone entry, in that
	 * order.
	 */
	String SECURITY_CODE_TYPE_CHANGE_PHONE_NO = "2";
	String SECURITY_CODE_TYPE_REGISTER = "3";
	String SECURITY_CODE_TYPE_INPUT_PHONE_NO = "4";
	/**
	 * 图片上传最大个数
	 */
	int UPLOAD_IMAGE_MAX_COUNT = 6;

	/*****************************************************************/

	/** 时间选择查询 all **/
	String SELECT_ALL = "ALL";
	/** 0 查看 1 编辑 */
	/***** ************公用描述编辑页面 ********************/
	int DESCRIPTION_VIEW = 0;
	/**
	 * These are int codes (0 view, 1 edit), not Strings like most flags here.
	 */
	int DESCRIPTION_EDIT = 1;
	/*****************************************************************/

	// 微信 APPID
	String WX_APP_ID = BaseApplication.i().getResourceValue("weixin_appid",
			"string");
	// 微信商户号
	String WX_PARTNER_ID = BaseApplication.i().getResourceValue(
			"weixin_partnerid", "string");
	// 微信 返回 APPSECRET
	String WX_APP_SECRET = BaseApplication.i().getResourceValue(
			"umeng_weixin_appsecret", "string");

	/*****************************************************************/
	/***** ************ 时间格式 ********************/
	/** 预约日期 */
	String FMT_APPOINTMENT_DATE = "MM月dd日 E";
	/**
	 * In these date patterns, E prints the weekday name in the formatter's locale, and MM and dd
	 * are zero-padded. The first pattern has no year.
	 */
	String FMT_APPOINTMENT_YYYY = "yyyy年MM月dd日 E";
	/*****************************************************************/

	/***** ************ 健康档案自我管理时间方法 ********************/
	/** 以周为单位 */
	int UNIT_WEEK = 5;
	/** 以月为单位 */
	int UNIT_MONTH = 6;
	/** 以季度为单位 */
	int UNIT_QUARTERLY = 7;
	/** 以半年为单位 */
	int UNIT_HALF_YEAR = 8;
	/** 以年为单位 */
	int UNIT_YEAR = 9;
	/*****************************************************************/

}
