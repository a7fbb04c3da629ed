/*
 * Holds the patient-side server endpoint addresses as public static final strings, each built by
 * appending a relative path under api/patient/ to the value returned by the inherited getHost().
 * Callers read the constants directly; the class declares no methods or instance state of its own.
 * Because each value comes from a method call, none is a compile-time constant: all are computed
 * once, in declaration order, when the class is first initialized, and other classes read them
 * through this class rather than inlining them. The second path segment groups endpoints by
 * feature area and the last segment names the operation.
 */
package com.syrarel.xinzan.patient;

import com.syrarel.xinzan.common.ConfigURL;

/**
 * 功能描述: 患者程序URL地址表
 * --------------------------------------------------------
 */
public class PatientUrls extends ConfigURL {

	/**
	 * 首页
	 */
	public final static String HOMEPAGE_GETHOMEPAGEINFO = getHost() + "api/patient/homepage/getHomePageInfo";// 获取首页信息
	/**
	 * 医院信息
	 */
	public final static String HOSPITAL_GETSERVICELIST = getHost() + "api/patient/hospital/getServiceList";// 获取服务列表
	/**
	 * 医生资料
	 */
	public final static String DOCTOR_GETDOCTORDETAIL = getHost() + "api/patient/doctor/getDoctorDetail";// 获取医生详情
	/**
	 * The path ends in getDoctorDetailInfo, so this resolves to a different endpoint from
	 * DOCTOR_GETDOCTORDETAIL above despite the shared trailing comment; choose between them by
	 * path.
	 */
	public final static String DOCTOR_GETDOCTORDETAILINFO = getHost() + "api/patient/doctor/getDoctorDetailInfo";// 获取医生详情
	public final static String DOCTOR_GETDOCTORLIST = getHost() + "api/patient/doctor/getDoctorList";// 获取医生列表
	/**
	 * Phone/video time slots and outpatient time slots (next line) are both requested under the
	 * doctor segment, not under phonevideo or outpatient.
	 */
	public final static String DOCTOR_GETPHONEVIDEOTIME = getHost() + "api/patient/doctor/getPhoneVideoTime";// 获取医生可电话视频时间
	public final static String DOCTOR_GETOUTPATIENTTIME = getHost() + "api/patient/doctor/getOutpatientTime";// 获取门诊可预约时间
	public final static String DOCTOR_GETTODAYPHONETIME = getHost() + "api/patient/doctor/getTodayPhoneTime";// 获取医生今天是否有电话
	/**
	 * Like every entry here, the path has no leading slash, so for a host value H the result is H
	 * immediately followed by api/patient/doctor/getSortList; the separator must come from H.
	 */
	public final static String DOCTOR_GETSORTLIST = getHost() + "api/patient/doctor/getSortList";// 获取医生排序列表
	/**
	 * 图文咨询
	 */
	public final static String IMAGETEXT_GETIMAGETEXTDETAIL = getHost() + "api/patient/imagetext/getImageTextDetail";// 获取图文咨询
	/**
	 * The imagetext area has both a detail read and a separate buy path; the buy request goes to
	 * its own endpoint rather than a shared pay path.
	 */
	public final static String IMAGETEXT_BUYIMAGETEXTSERVICE = getHost() + "api/patient/imagetext/buyImageTextService";// 购买图文咨询服务
	public final static String IMAGETEXT_ASKQUESTION = getHost() + "api/patient/imagetext/askQuestion";// 患者提问
	public final static String IMAGETEXT_ADDCHATREC = getHost() + "api/patient/imagetext/addChatRec";// 新增谈话记录
	/**
	 * secondOpinion and secondOpinionHelp on the next line are separate endpoints; only their last
	 * segment differs.
	 */
	public final static String IMAGETEXT_SECONDOPINION = getHost() + "api/patient/imagetext/secondOpinion";// 购买第二意见
	public final static String IMAGETEXT_SECONDOPINIONHELP = getHost() + "api/patient/imagetext/secondOpinionHelp";// 获取二次图文提问按钮标识
	public final static String IMAGETEXT_APPLYREFUND = getHost() + "api/patient/imagetext/applyRefund";// 申请退款
	/**
	 * The path name marks this endpoint as paged; the paging parameters are supplied by the
	 * caller, not by this constant.
	 */
	public final static String IMAGETEXT_GETCHATRECORDLIST = getHost() + "api/patient/imagetext/getChatRecordList";// 分页获取谈话记录
	public final static String IMAGETEXT_GETFREETIME = getHost() + "api/patient/imagetext/getFreeTime";// 获取图文服务剩余时间
	/**
	 * getOtherChatRecList is a separate endpoint from getChatRecordList two lines up, not a
	 * variant of it.
	 */
	public final static String IMAGETEXT_GETOTHERCHATRECLIST = getHost() + "api/patient/imagetext/getOtherChatRecList";// 其他人获取图文咨询
	/**
	 * 视频通话
	 */
	public final static String PHONEVIDEO_GETPHONEVIDEODETAIL = getHost() + "api/patient/phonevideo/getPhoneVideoDetail";// 获取电话视频详情
	/**
	 * The phonevideo area splits reads into a full detail (line above) and a shorter info endpoint
	 * (next line), each with its own path.
	 */
	public final static String PHONEVIDEO_BUYPHONEVIDEOSERVICE = getHost() + "api/patient/phonevideo/buyPhoneVideoService";// 购买电话视频服务
	public final static String PHONEVIDEO_GETPHONEVIDEOINFO = getHost() + "api/patient/phonevideo/getPhoneVideoInfo";// 获取电话视频简洁信息
	/**
	 * addIllnessDescribe and getIllnessDescribe further down share the phonevideo segment and
	 * differ only in the operation name.
	 */
	public final static String PHONEVIDEO_ADDILLNESSDESCRIBE = getHost() + "api/patient/phonevideo/addIllnessDescribe";// 添加病情描述
	public final static String PHONEVIDEO_CANCELORDER = getHost() + "api/patient/phonevideo/cancelOrder";// 取消订单
	public final static String PHONEVIDEO_PHONEVIDEOCOMPLETE = getHost() + "api/patient/phonevideo/phoneVideoComplete";// 电话视频完成
	public final static String PHONEVIDEO_GETILLNESSDESCRIBE = getHost() + "api/patient/phonevideo/getIllnessDescribe";// 获取病情描述
	/**
	 * confirmOrder, cancelOrder and redial are three distinct phonevideo endpoints; the constants
	 * hold only addresses, not order state.
	 */
	public final static String PHONEVIDEO_CONFIRMORDER = getHost() + "api/patient/phonevideo/confirmOrder";// 患者确认订单层调用
	public final static String PHONEVIDEO_REDIAL = getHost() + "api/patient/phonevideo/redial";// 再次拨打
	/**
	 * 专属医生
	 */
	public final static String PRIVATEDOCTOR_GETPRIVATEDOCTORDETAIL = getHost()
			+ "api/patient/privatedoctor/getPrivateDoctorDetail";// 获取专属医生详情
	/**
	 * The declaration wraps onto two lines, but the + still joins host and path into one string
	 * with no separator added between them.
	 */
	public final static String PRIVATEDOCTOR_BUYPRIVATEDOCTORSERVICE = getHost()
			+ "api/patient/privatedoctor/buyPrivateDoctorService";// 购买专属医生服务
	/**
	 * 门诊预约
	 */
	public final static String OUTPATIENT_GETOUTPATIENTDETAIL = getHost() + "api/patient/outpatient/getOutpatientDetail";// 获取门诊预约详情
	/**
	 * The outpatient area declares only a detail read and a buy; the outpatient time slots are
	 * read through the doctor segment.
	 */
	public final static String OUTPATIENT_BUYOUTPATIENTSERVICE = getHost() + "api/patient/outpatient/buyOutpatientService";// 购买门诊预约服务
	/**
	 * 视疗预约
	 */
	public final static String TREATMENT_GETTREATMENTDETAIL = getHost() + "api/patient/treatment/getTreatmentDetail";// 获取视疗预约详情
	/**
	 * Only the path differs among the treatment entries; the buy endpoint sits between the detail
	 * and the info read.
	 */
	public final static String TREATMENT_BUYTREATMENTSERVICE = getHost() + "api/patient/treatment/buyTreatmentService";// 购买视疗预约
	public final static String TREATMENT_GETTREATMENTINFO = getHost() + "api/patient/treatment/getTreatmentInfo";// 获取视疗简洁信息
	/**
	 * 支付
	 */
	public final static String PAY_GETPAYMENTMETHODLIST = getHost() + "api/patient/pay/getPaymentMethodList";// 获取支付方式列表
	/**
	 * The pay area declares two entries, a method list and a service init, both under the pay
	 * segment.
	 */
	public final static String PAY_GETPAYSERVICEINIT = getHost() + "api/patient/pay/getPayServiceInit";// 支付宝，微信支付初始化
	/**
	 * The 支付 heading above covers only the two pay entries; from here on, each path uses the
	 * patientcenter segment.
	 */
	public final static String PATIENTCENTER_LOGIN = getHost() + "api/patient/patientcenter/login";// 登陆
	public final static String PATIENTCENTER_LOGOUT = getHost() + "api/patient/patientcenter/logout";// 登出
	public final static String PATIENTCENTER_REGISTER = getHost() + "api/patient/patientcenter/register";// 注册
	/**
	 * sendSecurityCode is its own endpoint; the constant carries no code or phone value, which the
	 * caller adds to the request.
	 */
	public final static String PATIENTCENTER_SENDSECURITYCODE = getHost() + "api/patient/patientcenter/sendSecurityCode";// 发送验证码
	public final static String PATIENTCENTER_RESETPWD = getHost() + "api/patient/patientcenter/resetPwd";// 重置密码
	public final static String PATIENTCENTER_GETUSERINFO = getHost() + "api/patient/patientcenter/getUserInfo";// 获取用户信息
	public final static String PATIENTCENTER_UPDUSERINFO = getHost() + "api/patient/patientcenter/updUserInfo";// 修改用户信息
	public final static String PATIENTCENTER_CHANGEPWD = getHost() + "api/patient/patientcenter/changePwd";// 修改密码
	/**
	 * The path is bindingPhone; changePhone on the next line is a separate patientcenter endpoint.
	 */
	public final static String PATIENTCENTER_BINDINGPHONE = getHost() + "api/patient/patientcenter/bindingPhone";// 绑定超级医生呼叫系统
	public final static String PATIENTCENTER_CHANGEPHONE = getHost() + "api/patient/patientcenter/changePhone";// 在绑定基础上更换超级医生呼叫系统
	public final static String PATIENTCENTER_GETMYPRIVILEGE = getHost() + "api/patient/patientcenter/getMyPrivilege";// 获取特权
	public final static String PATIENTCENTER_GETMYTASK = getHost() + "api/patient/patientcenter/getMyTask";// 获取任务
	/**
	 * quickLogin is a separate endpoint from login above, so the two logins resolve to different
	 * addresses.
	 */
	public final static String PATIENTCENTER_QUICKLOGIN = getHost() + "api/patient/patientcenter/quickLogin";// 快速登陆
	public final static String PATIENTCENTER_GETACCOUNTBALANCE = getHost() + "api/patient/patientcenter/getAccountBalance";// 获取心币余额
	/**
	 * getAccountBalance and getAccountDetailList read the same account under two endpoints, one
	 * for the total and one for the entries.
	 */
	public final static String PATIENTCENTER_GETACCOUNTDETAILLIST = getHost() + "api/patient/patientcenter/getAccountDetailList";// 获取心币明细
	/**
	 * 健康档案
	 */
	public final static String HEALTHARCHIVE_GETARCHIVELIST = getHost() + "api/patient/healtharchive/getArchiveList";// 获取健康档案列表
	/**
	 * The health archive area declares list, add and delete under one segment and no update path.
	 */
	public final static String HEALTHARCHIVE_ADDARCHIVE = getHost() + "api/patient/healtharchive/addArchive";// 添加健康档案
	public final static String HEALTHARCHIVE_DELETEARCHIVE = getHost() + "api/patient/healtharchive/deleteArchive";// 删除健康档案
	/**
	 * 评价
	 */
	public final static String APPRAISE_GETAPPRAISELABELLIST = getHost() + "api/patient/appraise/getAppraiseLabelList";// 获取评价标签列表
	public final static String APPRAISE_GETAPPRAISELIST = getHost() + "api/patient/appraise/getAppraiseList";// 获取评价列表
	/**
	 * addAppraiseLabel and completeAppraise are separate endpoints from the label and appraisal
	 * list reads above them.
	 */
	public final static String APPRAISE_ADDAPPRAISELABEL = getHost() + "api/patient/appraise/addAppraiseLabel";// 新增评价标签
	public final static String APPRAISE_COMPLETEAPPRAISE = getHost() + "api/patient/appraise/completeAppraise";// 完成评价
	public final static String APPRAISE_MASKDOCTOR = getHost() + "api/patient/appraise/maskDoctor";// 屏蔽医生
	/**
	 * getAppraiseInfo is the last appraise entry; like the others it differs only in the final
	 * path segment.
	 */
	public final static String APPRAISE_GETAPPRAISEINFO = getHost() + "api/patient/appraise/getAppraiseInfo";// 扫描显示评价
	/**
	 * 超级医生呼叫系统
	 */
	public final static String SUPERPRIVATEDOCTOR_GETMEMSETMEALLIST = getHost() + "api/patient/superprivatedoctor/getMemSetmealList";// 获取会员套餐列表
	public final static String SUPERPRIVATEDOCTOR_GETMEMSETMEALDETAIL = getHost() + "api/patient/superprivatedoctor/getMemSetmealDetail";// 获取套餐详情
	/**
	 * activateService and startService two lines down are separate superprivatedoctor endpoints
	 * with different paths.
	 */
	public final static String SUPERPRIVATEDOCTOR_ACTIVATESERVICE = getHost() + "api/patient/superprivatedoctor/activateService";// 激活服务
	public final static String SUPERPRIVATEDOCTOR_BUYPRIVATESETMEAL = getHost() + "api/patient/superprivatedoctor/buyPrivateSetMeal";// 购买套餐
	public final static String SUPERPRIVATEDOCTOR_STARTSERVICE = getHost() + "api/patient/superprivatedoctor/startService";// 开启服务
	public final static String SUPERPRIVATEDOCTOR_SELECTPRIVATEDOCTOR = getHost() + "api/patient/superprivatedoctor/selectPrivateDoctor";// 魔卡专属医生
	public final static String SUPERPRIVATEDOCTOR_GETPRIVATEDOCTORLIST = getHost() + "api/patient/superprivatedoctor/getPrivateDoctorList";// 获取可选的专属医生列表
	/**
	 * The declaration wraps onto two lines; the resulting path is
	 * api/patient/superprivatedoctor/getSuperPrivateDoctorDetail.
	 */
	public final static String SUPERPRIVATEDOCTOR_GETSUPERPRIVATEDOCTORDETAIL = getHost()
			+ "api/patient/superprivatedoctor/getSuperPrivateDoctorDetail";// 获取专属医生签约信息
	/**
	 * The string is sent exactly as written, so any change to its spelling targets a different
	 * server path.
	 */
	public final static String SUPERPRIVATEDOCTOR_ADDPHONESERVICINFO = getHost() + "api/patient/superprivatedoctor/addPhoneServicInfo";// 添加电话服务信息
	public final static String SUPERPRIVATEDOCTOR_SETMEALPHONECOMPLETE = getHost() + "api/patient/superprivatedoctor/setMealPhoneComplete";// 魔卡电话服务完成
	/**
	 * 公益问诊
	 */
	public final static String FREECLINIC_GETCHARITYDOCTORLIST = getHost() + "api/patient/freeclinic/getCharityDoctorList";// 获取参与公益活动医生列表
	/**
	 * The freeclinic area declares only the doctor list and the buy endpoint.
	 */
	public final static String FREECLINIC_BUYCHARITYDOCTOR = getHost() + "api/patient/freeclinic/buyCharityDoctor";// 购买公益问诊服务
	/**
	 * 我的服务
	 */
	public final static String MYSERVICES_OUTPATIENTSERVICEDETAIL = getHost() + "api/patient/myservices/outpatientServiceDetail";// 门诊详情
	/**
	 * The myservices history reads are split by service kind, each with its own path.
	 */
	public final static String MYSERVICES_GETPRIVATEDOCTORHISTORY = getHost() + "api/patient/myservices/getPrivateDoctorHistory";// 获取专属医生服务历史
	public final static String MYSERVICES_GETOFFLINEOUTPATIENTHISTORY = getHost() + "api/patient/myservices/getOfflineOutpatientHistory";// 获取线下门诊服务历史
	public final static String MYSERVICES_GETOUTPATIENTHISTORY = getHost() + "api/patient/myservices/getOutpatientHistory";// 获取门诊预约历史
	public final static String MYSERVICES_GETCARDDOCTORHISTORY = getHost() + "api/patient/myservices/getCardDoctorHistory";// 获取魔卡服务历史
	/**
	 * Deleting image-text history goes to the myservices segment, not the imagetext segment used
	 * by the other image-text calls.
	 */
	public final static String MYSERVICES_DELETEIMAGETEXTHISTORY = getHost() + "api/patient/myservices/deleteImagetextHistory";// 删除图文报到记录
	/**
	 * getScanAttentionList is read here under myservices, while scan records are added through the
	 * scanattention segment at the end of the class.
	 */
	public final static String MYSERVICES_GETSCANATTENTIONLIST = getHost() + "api/patient/myservices/getScanAttentionList";// 获取扫码关注信息
	/**
	 * 自助诊断
	 */
	public final static String AUTODIAGNOSIS_GETSYMPTOMLIST = getHost() + "api/patient/autodiagnosis/getSymptomList";// 获取症状列表
	public final static String AUTODIAGNOSIS_GETDISEASELIST = getHost() + "api/patient/autodiagnosis/getDiseaseList";// 获取症候群列表
	public final static String AUTODIAGNOSIS_GETDISEASEDEPARTMENTLIST = getHost() + "api/patient/autodiagnosis/getDiseaseDepartmentList";// 获取症候群科室列表
	/**
	 * relateQuestion and relateQuestionConfirm on the next line are two distinct autodiagnosis
	 * endpoints.
	 */
	public final static String AUTODIAGNOSIS_RELATEQUESTION = getHost() + "api/patient/autodiagnosis/relateQuestion";// 症候群暨病征列表
	public final static String AUTODIAGNOSIS_RELATEQUESTIONCONFIRM = getHost() + "api/patient/autodiagnosis/relateQuestionConfirm";// 疾病列表确定
	public final static String AUTODIAGNOSIS_ILLRESULT = getHost() + "api/patient/autodiagnosis/illResult";// 获得自动诊断结果
	public final static String AUTODIAGNOSIS_GETILLDETAIL = getHost() + "api/patient/autodiagnosis/getIllDetail";// 获取疾病详情
	public final static String AUTODIAGNOSIS_GETRELATEQUESTIONLIST = getHost() + "api/patient/autodiagnosis/getRelateQuestionList";// 获取相关问题疾病病征列表
	/**
	 * getSearchResultFlag is the last autodiagnosis entry; none of the nine paths in this area
	 * share an operation name.
	 */
	public final static String AUTODIAGNOSIS_GETSEARCHRESULTFLAG = getHost() + "api/patient/autodiagnosis/getSearchResultFlag";// 判断搜索结果
	/**
	 * 检验报告
	 */
	public final static String MEDICALRECORDS_GETREPORTLIST = getHost() + "api/patient/medicalrecords/getReportList";// 获取检验报告列表
	/**
	 * The medicalrecords area declares list, add, delete, detail and share update, each as its own
	 * endpoint.
	 */
	public final static String MEDICALRECORDS_ADDREPORT = getHost() + "api/patient/medicalrecords/addReport";// 添加检验记录
	public final static String MEDICALRECORDS_DELETEREPORT = getHost() + "api/patient/medicalrecords/deleteReport";// 删除检验记录
	public final static String MEDICALRECORDS_GETREPORTDETAIL = getHost() + "api/patient/medicalrecords/getReportDetail";// 获取检验详情
	public final static String MEDICALRECORDS_UPDREPORTSHARE = getHost() + "api/patient/medicalrecords/updReportShare";// 修改分享人
	/**
	 * 个人健康管理
	 */
	public final static String PERSONALDATA_GETPERSONDATA = getHost() + "api/patient/personaldata/getPersonData";// 获取个人资料
	/**
	 * Personal data has only a read and an update path, under the personaldata segment.
	 */
	public final static String PERSONALDATA_UPDPERSONDATA = getHost() + "api/patient/personaldata/updPersonData";// 修改个人资料
	/**
	 * 个人健康管理--日常习惯设置
	 */
	public final static String LIVEHABIT_GETLIVEHABITDATA = getHost() + "api/patient/livehabit/getLiveHabitData";// 获取日常习惯
	/**
	 * Daily habit data uses a separate livehabit segment from personaldata, so the two are
	 * requested from different addresses.
	 */
	public final static String LIVEHABIT_UPDLIVEHABITDATA = getHost() + "api/patient/livehabit/updLiveHabitData";// 修改日常习惯
	/**
	 * 健康数据
	 */
	public final static String HEALTHDATA_GETHEALTHDATA = getHost() + "api/patient/healthdata/getHealthData";// 获取健康数据
	public final static String HEALTHDATA_GETSELFMANAGELIST = getHost() + "api/patient/healthdata/getSelfManageList";// 获取自管理数据列表
	/**
	 * Self-managed health data declares a list read, delete and add; deleteSelfManage comes before
	 * addSelfManage here, but the constants carry no call order.
	 */
	public final static String HEALTHDATA_DELETESELFMANAGE = getHost() + "api/patient/healthdata/deleteSelfManage";// 删除自管理数据
	public final static String HEALTHDATA_ADDSELFMANAGE = getHost() + "api/patient/healthdata/addSelfManage";// 新增自管理数据
	/**
	 * 心咨讯
	 */
	public final static String INFONEWS_GETINFONEWSLIST = getHost() + "api/patient/infonews/getInfonewsList";// 获取心咨讯列表
	public final static String INFONEWS_GETINFONEWS = getHost() + "api/patient/infonews/getInfonews";// 获取心咨讯详情
	/**
	 * Sharing a news item has its own infonews endpoint, separate from the list and detail reads.
	 */
	public final static String INFONEWS_SHAREINFONEWS = getHost() + "api/patient/infonews/shareInfonews";// 分享心咨讯从而获得的心币
	/**
	 * 好友助力
	 */
	public final static String COINTRADE_ADDCOINTRADE = getHost() + "api/patient/cointrade/addCoinTrade";// 好友助力
	/**
	 * 心意情礼
	 */
	public final static String KINDLYFEELINGS_SENDKINDLYFEELINGS = getHost() + "api/patient/kindlyfeelings/sendKindlyFeelings";// 创建心意情礼订单
	/**
	 * The kindlyfeelings area declares four endpoints: create, complete, detail and list.
	 */
	public final static String KINDLYFEELINGS_COMPLETEKINDLYFEELINGS = getHost() + "api/patient/kindlyfeelings/completeKindlyFeelings";// 完成心意情礼
	public final static String KINDLYFEELINGS_SENDKINDLYFEELINGSDETAIL = getHost() + "api/patient/kindlyfeelings/sendKindlyFeelingsDetail";// 心意情礼详情
	/**
	 * getKindlyFeelingsList is the list read for the kindlyfeelings area.
	 */
	public final static String KINDLYFEELINGS_GETKINDLYFEELINGSLIST = getHost() + "api/patient/kindlyfeelings/getKindlyFeelingsList";// 心意情礼列表
	/**
	 * 关注
	 */
	public final static String ATTENTION_GETATTENTIONSTATE = getHost() + "api/patient/attention/getAttentionState";// 获取当前关注状态
	/**
	 * 扫描
	 */
	public final static String SCANATTENTION_ADDSCANATTENTION = getHost() + "api/patient/scanattention/addScanAttention";// 记录扫描关注信息

}
