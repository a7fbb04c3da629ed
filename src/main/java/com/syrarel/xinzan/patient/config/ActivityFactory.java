/*
 * Maps integer page IDs to the screens of the patient app. getHomeFragment turns a home tab index
 * from 0 to 4 into a ready Fragment instance, while getSecondClass turns one of the page ID
 * constants into the Class to open, without instantiating it. The public static final int and
 * String pairs below supply those IDs and their display titles; a child page's ID is usually its
 * parent's ID with one digit appended. The only mutable state is the cached information-list
 * fragment, which every getHomeFragment call shares. An unknown tab index yields null, whereas an
 * unknown page ID throws IllegalArgumentException.
 */
package com.syrarel.xinzan.patient.config;

import android.app.Fragment;

import com.syrarel.xinzan.patient.ui.AboutUsFragment;
import com.syrarel.xinzan.patient.ui.AccountBalanceFragment;
import com.syrarel.xinzan.patient.ui.AdditionalOpinionFragment;
import com.syrarel.xinzan.patient.ui.AppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.BindPhoneNumberFragment;
import com.syrarel.xinzan.patient.ui.BuyOutpatientServiceFragment;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.CaseDetailFragment;
import com.syrarel.xinzan.patient.ui.ChangePasswordFragment;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CompleteHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.DiagnoseMyselfFragment;
import com.syrarel.xinzan.patient.ui.DiseaseDetailFragment;
import com.syrarel.xinzan.patient.ui.DiseaseResultsFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeSucceedFragment;
import com.syrarel.xinzan.patient.ui.ForgetFragment;
import com.syrarel.xinzan.patient.ui.FrequentlyQuestionFragment;
import com.syrarel.xinzan.patient.ui.HealthManageActivity;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;
import com.syrarel.xinzan.patient.ui.HistoryBloodPressureFragment;
import com.syrarel.xinzan.patient.ui.HistoryBloodSugarFragment;
import com.syrarel.xinzan.patient.ui.HistoryHeartRateFragment;
import com.syrarel.xinzan.patient.ui.HomepageFragment;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.LegalNoticeFragment;
import com.syrarel.xinzan.patient.ui.MyPrivilegeFragment;
import com.syrarel.xinzan.patient.ui.MyServiceFragment;
import com.syrarel.xinzan.patient.ui.MyTaskFragment;
import com.syrarel.xinzan.patient.ui.PAddInfoCommentActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PChangeMobileFragment;
import com.syrarel.xinzan.patient.ui.PDoctorDetailInfoParticularsFragment;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationSucceedFragment;
import com.syrarel.xinzan.patient.ui.PFeedbackFragment;
import com.syrarel.xinzan.patient.ui.PGratitudeWallFragment;
import com.syrarel.xinzan.patient.ui.PInfoTypeSelectActivity;
import com.syrarel.xinzan.patient.ui.PInformationDetailActivity;
import com.syrarel.xinzan.patient.ui.PInformationListFragment;
import com.syrarel.xinzan.patient.ui.POthersQuestionDetailFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoIllnessDescriptionFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorHistoryActivity;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PUsersEvaluationFragment;
import com.syrarel.xinzan.patient.ui.RecordBloodSugarFragment;
import com.syrarel.xinzan.patient.ui.RecordHeartRateFragment;
import com.syrarel.xinzan.patient.ui.RegisterFragment;
import com.syrarel.xinzan.patient.ui.SearchDiseaseHistoryFragment;
import com.syrarel.xinzan.patient.ui.SearchDiseaseHistoryNoDataFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryAppointmentFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryImageTextFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryPhoneFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryPrivateDoctorFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryTransferFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryVideoFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryXinzanDoctorFragment;
import com.syrarel.xinzan.patient.ui.SettingFragment;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;
import com.syrarel.xinzan.patient.ui.SimilarProblemListFragment;
import com.syrarel.xinzan.patient.ui.TransferDetailFragment;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;
import com.syrarel.xinzan.patient.ui.UserCenterFragment;
import com.syrarel.xinzan.patient.ui.UserInfoFragment;
import com.syrarel.xinzan.patient.ui.VipCardFragment;
import com.syrarel.xinzan.patient.ui.VipCardIntroductionFragment;
import com.syrarel.xinzan.patient.ui.VolunteerDoctorListFragment;
import com.syrarel.xinzan.patient.ui.XinZanDoctorDetailFragment;

/**
 * 页面构造工厂
 *
 */
public class ActivityFactory {

    /**
     * 子页面ID 一般由上级页面ID 后追加数字构成
     */

    /**
     * 首页
     */
    public final static int HOMEPAGE_ID = 1;

    /**
     * Builds the Fragment for one home tab, where homeFragmentId is the tab position 0 to 4 rather
     * than one of the page ID constants below. Passing HOMEPAGE_ID (1) here gives
     * MyServiceFragment, not the homepage, because this switch counts tabs from 0.
     */
    public static Fragment getHomeFragment(final int homeFragmentId) {

        // Stays null when the index matches no case; the switch has no default branch, so callers
        // must check for null with inputs such as -1 or 5.
        Fragment fragment = null;
        // Tabs 0, 1, 2 and 4 build a fresh instance on every call; only tab 3 hands back a shared
        // object.
        switch (homeFragmentId) {
            // Tab 0 is the same HomepageFragment page that getSecondClass reaches through
            // HOMEPAGE_ID (1).
            case 0:
                fragment = new HomepageFragment();
                break;

            case 1:
                fragment = new MyServiceFragment();
                break;

            case 2:
                fragment = new DiagnoseMyselfFragment();
                break;

            // The cached instance lives in a static field, so it is shared by every caller for as
            // long as the class stays loaded, and any state it holds carries over between calls.
            case 3:

                // 信息列表页面只创建一次并复用
                if (pInformationListFragment == null) {
                    // Created lazily on the first request for tab 3; later requests skip this
                    // branch and return the same object.
                    pInformationListFragment = new PInformationListFragment();
                }
                fragment = pInformationListFragment;

                break;

            case 4:
                fragment = new UserCenterFragment();
                break;
        }

        // Either a new fragment, the cached information list, or null for an index outside 0 to 4.
        return fragment;
    }

    /**
     * Holds the single information-list fragment handed out for tab 3. The field has package
     * visibility and no final modifier, so code in this package can set it back to null, and the
     * next call then builds a new instance.
     */
    static PInformationListFragment pInformationListFragment = null;

    /**
     * 获取二级页面Class
     */
    public static Class getSecondClass(final int secondClassId) {

        // Every case below assigns a non-null class literal and the default branch throws, so this
        // method does not return null.
        Class pageClass = null;
        // Case labels must be distinct compile-time constants. Two constants that share a value,
        // such as SYS_MSG_FRAGMENT_ID and INFORMATION_DETAIL_ID (both 301), can appear only once
        // here, and adding a second label with an existing value will not compile.
        switch (secondClassId) {

            // Page ID 1 resolves to the same homepage class that getHomeFragment builds for tab 0.
            case HOMEPAGE_ID:
                /** 首页***/
                pageClass = HomepageFragment.class;
                break;

                /*****************************登录注册 *****************************/

            case REGISTER_FRAGMENT_ID:
                /** 快速注册 **/
                pageClass = RegisterFragment.class;
                break;

            // The login and registration pages use the 90x range, with 902 for registration and
            // 903 for the password reset.
            case FORGET_FRAGMENT_ID:
                /**
                 * 重置密码
                 */
                pageClass = ForgetFragment.class;
                break;

                /******************************服务模块*******************************/

            case VIP_CARD_FRAGMENT_ID:
                /***********
                 * VIP 卡
                 ***************/
                pageClass = VipCardFragment.class;
                break;

            // VIP card introduction is 1212, the VIP card ID 121 with 2 appended; 1211
            // (START_SERVICE_FRAGMENT_ID) is its sibling under the same parent.
            case VIP_CARD_INTRODUCTION_FRAGMENT_ID:
                /*** VIP 卡介绍 **/
                pageClass = VipCardIntroductionFragment.class;
                break;

            case ADDITIONAL_OPINION_FRAGMENT_ID:
                /*** 第二意见 **/
                pageClass = AdditionalOpinionFragment.class;
                break;

            case COMMENT_FRAGMENT_ID:
                /***
                 * 进入评价
                 ***/
                pageClass = PEvaluationFragment.class;
                break;

            // 1121 is the evaluation page ID 112 with 1 appended, which marks the success page as
            // a child of the evaluation page.
            case COMMENT_SUCCEED_FRAGMENT_ID:

                /***
                 * 评价成功
                 */
                pageClass = PEvaluationSucceedFragment.class;

                break;

            case TRANSFER_DETAIL_FRAGMENT_ID:

                /**
                 * 转诊预约详情
                 */
                pageClass = TransferDetailFragment.class;
                break;

            case APPOINTMENT_DETAIL_FRAGMENT_ID:
                /***
                 * 门诊预约详情
                 */
                pageClass = AppointmentDetailFragment.class;

                break;

            // The symptom search family branches from 310: 3101 is the no-data result, 311 leads
            // to 3111 for more related questions, and 321 leads to 3211 for the disease detail.
            case SEARCH_DISEASE_HISTORY_FRAGMENT_ID:
                /**
                 * 症状疾病搜索历史
                 *
                 */

                pageClass = SearchDiseaseHistoryFragment.class;

                break;

            case SIMILAR_PROBLEM_FRAGMENT_ID:
                /** 相关问题 */
                pageClass = SimilarProblemFragment.class;

                break;

            case DISEASE_RESULTS_FRAGMENT_ID:

                /**
                 * 症状疾病结果
                 */
                pageClass = DiseaseResultsFragment.class;

                break;

            case DISEASE_DETAIL_FRAGMENT_ID:

                /**
                 * 症状疾病 疾病详情
                 */

                pageClass = DiseaseDetailFragment.class;
                break;

            case MORE_SIMILAR_PROBLEM_FRAGMENT_ID:
                /**
                 * 更多相关问题
                 * ***/
                pageClass = SimilarProblemListFragment.class;
                break;

            // The service history lists take the consecutive IDs 231 to 237, one for each service
            // type, ending with the Xinzan doctor history at 237.
            case SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_ID:
                /**
                 * 服务历史 私人医生服务
                 */
                pageClass = ServiceHistoryPrivateDoctorFragment.class;
                break;

            case SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_ID:


                /**
                 * 服务历史 图文字询 列表
                 */
                pageClass = ServiceHistoryImageTextFragment.class;


                break;

            case SERVICE_HISTORY_PHONE_FRAGMENT_ID:


                /**
                 * 服务历史 电话 咨询
                 */

                pageClass = ServiceHistoryPhoneFragment.class;

                break;


            case SERVICE_HISTORY_VIDEO_FRAGMENT_ID:

                /**
                 * 服务历史 视频咨询服务
                 */

                pageClass = ServiceHistoryVideoFragment.class;

                break;

            case SERVICE_HISTORY_APPOINTMENT_FRAGMENT_ID:

                /*** 服务历史 门诊预约 **/
                pageClass = ServiceHistoryAppointmentFragment.class;

                break;

            case SERVICE_HISTORY_TRANSFER_FRAGMENT_ID:
                /***
                 * 服务历史 转诊预约
                 */

                pageClass = ServiceHistoryTransferFragment.class;

                break;

            // ID 237 is the last of the service history pages and opens the Xinzan doctor history
            // list.
            case SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_ID:


                pageClass = ServiceHistoryXinzanDoctorFragment.class;

                break;

                /*********************************
                 * 医生相关
                 ****************************************/

            case START_QUEST_FRAGMENT_ID:

                /*****
                 * 我要提问
                 ******/
                pageClass = PStartQuestFragment.class;

                break;


            case DOCTOR_LIST_FRAGMENT_ID:
                /**
                 * 医生一览
                 */
                pageClass = PDoctorListFragment.class;
                break;


            // The doctor detail page 113 is the root of the longest ID chain: 1131 to 1134 are its
            // child pages, 11311 to 11315 are deeper pages, and six-digit values such as 113110
            // and 113122 go one level further.
            case DOCTOR_DETAIL_FRAGMENT_ID:

                /***
                 * 医生详细
                 */
                pageClass = DoctorDetailFragment.class;

                break;

            case DOCTOR_DETAIL_INFO_FRAGMENT_ID:
                /**
                 * 医生详情
                 */
                pageClass = PDoctorDetailInfoParticularsFragment.class;
                break;

            case SEARCH_DOCTOR_FRAGMENT_ID:
                /**
                 * 找医生
                 */
                pageClass = PSearchDoctorFragment.class;

                break;

            case START_SERVICE_FRAGMENT_ID:
                /***
                 *  开始服务(填写完整个人资料)
                 */

                pageClass = CompleteHealthRecordFragment.class;
                break;


            case EXPRESS_GRATITUDE_FRAGMENT_ID:

                /**
                 * 赠送心意
                 */
                pageClass = ExpressGratitudeFragment.class;

                break;


            case EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_ID:


                /**
                 * 送心意成功
                 */
                pageClass = ExpressGratitudeSucceedFragment.class;

                break;

            case GRATITUDE_WALL_FRAGMENT_ID:
                /***
                 * 赠送心意墙
                 */
                pageClass = PGratitudeWallFragment.class;


                break;

            case USER_COMMENTS_FRAGMENT_ID:

                /****
                 * 用户评论
                 */
                pageClass = PUsersEvaluationFragment.class;

                break;

            case OTHERS_QUESTION_DETAIL_FRAGMENT_ID:


                /***
                 * 其他问题详情 --》 其他医生详情
                 */
                pageClass = POthersQuestionDetailFragment.class;

                break;

            // 113110 is 11311 with 0 appended. It still fits easily in an int, but each extra
            // level multiplies the value by about ten.
            case BUY_SERVICE_PAYMENT_FRAGMENT_ID:
                /***
                 * 购买服务, 支付方式窗口
                 */
                pageClass = PBuyServicePaymentFragment.class;
                break;

            case BUY_PRIVATE_DOCTOR_FRAGMENT_ID:
                /***
                 * 购买 私人医生个人服务
                 */

                pageClass = BuyPrivateDoctorServiceFragment.class;

                break;

            case BUY_OUTPATIENT_FRAGMENT_ID:
                /***
                 * 门诊预约
                 */
                pageClass = BuyOutpatientServiceFragment.class;

                break;

            case XINZAN_DOCTOR_DETAIL_FRAGMENT_ID:


                /**
                 * 心赞医生详情
                 */
                pageClass = XinZanDoctorDetailFragment.class;
                break;

            // One ID, 11312, serves both phone and video purchases. Separate title constants exist
            // for the phone and video variants, so the ID alone does not say which one is meant.
            case BUY_PHONE_VIDEO_CONSULT_FRAGMENT_ID:
                /***
                 * 购买视频,电话服务
                 */
                pageClass = PBuyPhoneVideoServiceFragment.class;
                break;

            // 113121 and 113122 append 1 and 2 to the phone/video purchase ID 11312, placing the
            // appointment time and illness description pages beneath it.
            case PHONE_VIDEO_APPOINTMENT_DETAIL_FRAGMENT_ID:

                /***
                 * 电话 --- 预约指定时间
                 */
                pageClass = PPhoneVideoAppointmentDetailFragment.class;
                break;

            case PHONE_VIDEO_QUESTION_DETAIL_FRAGMENT_ID:

                /***
                 * 购买电话,视频 问题描述
                 */
                pageClass = PPhoneVideoIllnessDescriptionFragment.class;
                break;

                /********************** 我的 **************************/

            case USER_INFO_FRAGMENT_ID:

                /**
                 * 个人信息
                 */
                pageClass = UserInfoFragment.class;

                break;

            case FREQUENTLY_QUESTION_FRAGMENT_ID:
                /***
                 * 常见问题
                 */
                pageClass = FrequentlyQuestionFragment.class;

                break;


            case HEALTH_RECORD_FRAGMENT_ID:

                /**
                 * 健康档案
                 */
                pageClass = HealthRecordFragment.class;
                break;

            case SETTING_FRAGMENT_ID:

                /**
                 * 设置
                 */
                pageClass = SettingFragment.class;

                break;

            case CASE_DETAIL_FRAGMENT_ID:

                /**
                 * 病历详情
                 */
                pageClass = CaseDetailFragment.class;

                break;

            case ACCOUNT_BALANCE_FRAGMENT_ID:
                /**
                 * 我的钱包
                 *
                 */
                pageClass = AccountBalanceFragment.class;

                break;

            case MY_PRIVILEGE_FRAGMENT_ID:
                /**
                 * 我的特权
                 */
                pageClass = MyPrivilegeFragment.class;
                break;

            case MY_TASK_FRAGMENT_ID:
                /**
                 * 我的任务
                 */
                pageClass = MyTaskFragment.class;
                break;

            case FEEDBACK_FRAGMENT_ID:

                /**
                 * 意见反馈
                 */
                pageClass = PFeedbackFragment.class;


                break;

            case USER_CENTER_DETAIL_FRAGMENT_ID:

                /***
                 * 个人中心
                 */
                pageClass = UserCenterDetailFragment.class;

                break;


            case SETTING_CHANGE_PASSWORD_FRAGMENT_ID:
                /***
                 * 修改登录密码
                 */
                pageClass = ChangePasswordFragment.class;

                break;

            case SETTING_CHANGE_MOBILE_PHONE_NO_FRAGMENT_ID:


                /**
                 * 修改登陆手机号码
                 */
                pageClass = PChangeMobileFragment.class;


                break;

            case ABOUT_US_FRAGMENT_ID:
                /**
                 * 关于我们
                 */
                pageClass = AboutUsFragment.class;
                break;
            case LEGAL_NOTICE_FRAGMENT_ID:

                /**
                 * 法律声明
                 */
                pageClass = LegalNoticeFragment.class;

                break;

                /**********
                 * 绑定手机号
                 **********/


            case BIND_PHONE_NUMBER_FRAGMENT_ID:

                pageClass = BindPhoneNumberFragment.class;
                break;


            // Creating a health record uses 1051, a child of the record chooser at 105.
            case CREATE_DOCUMENT_FRAGMENT_ID:


                /*********
                 * 新建健康档案
                 ***********/
                pageClass = CreateHealthReportFragment.class;


                break;

            case CHOICE_DOCUMENT_FRAGMENT_ID:
                /********
                 *  选择档案
                 **********/
                pageClass = ChooseHealthRecordFragment.class;
                break;


                /********* 图文咨询 ************/

            case IMAGE_TEXT_CONSULT_DETAIL_FRAGMENT_ID:
                // ID 111 has no matching title constant in this class, unlike most pages.
                pageClass = ImageTextConsultDetailFragment.class;
                break;


                /*************  系统消息  ******************/

            case SYS_MSG_FRAGMENT_ID:
                // INFORMATION_DETAIL_ID has the same value, 301, so requests made with either
                // constant land on this case. EDIT_INFORMATION_TYPE (3011) and ADD_COMMENT_ID
                // (3012) extend that ID.
                pageClass = PInformationDetailActivity.class;
                break;





            /*********** 查看历史
             * ******************/

            case HISTORY_HEART_RATE_FRAGMENT_ID:
                /***
                 * 历史心率
                 */
                pageClass = HistoryHeartRateFragment.class;
                break;

            case HISTORY_BLOOD_SUGAR_FRAGMENT_ID:
                /***
                 * 历史血糖
                 */
                pageClass = HistoryBloodSugarFragment.class;

                break;

            case HISTORY_BLOOD_PRESSURE_FRAGMENT_ID:

                /***
                 * 历史血压
                 */

                pageClass = HistoryBloodPressureFragment.class;

                break;

            // Each record page is its history page's ID with 1 appended: 50241 becomes 502411 for
            // heart rate, 50242 becomes 502421 for blood sugar, and 50243 becomes 502431 for blood
            // pressure.
            case RECORD_HEART_RATE_FRAGMENT_ID:


                /**
                 * 记录心率
                 */
                pageClass = RecordHeartRateFragment.class;

                break;

            case RECORD_BLOOD_SUGAR_FRAGMENT_ID:
                /**
                 *  记录血糖
                 */

                pageClass = RecordBloodSugarFragment.class;
                break;


            case RECORD_BLOOD_PRESSURE_FRAGMENT_ID:
                /**
                 * 记录血压
                 */
                pageClass = RecordHeartRateFragment.class;
                break;

            case HEALTH_MANAGE_ID:
                // This class is named as an Activity. So are the classes for
                // SEARCH_DOCTOR_HISTORY_FRAGMENT_ID, EDIT_INFORMATION_TYPE, ADD_COMMENT_ID and
                // SYS_MSG_FRAGMENT_ID. The return type is a raw Class, so callers cannot assume
                // every result is a Fragment subclass.
                pageClass = HealthManageActivity.class;
                break;

            case SEARCH_DOCTOR_HISTORY_FRAGMENT_ID:
                // ID 117 sits next to the doctor search page (115) and the doctor list (116) in
                // the 11x range rather than extending 115.
                pageClass = PSearchDoctorHistoryActivity.class;
                break;

            // 3101 appends 1 to the disease search history ID 310.
            case SEARCH_DISEASE_HISTORY_NODATA_FRAGMENT_ID:

                pageClass = SearchDiseaseHistoryNoDataFragment.class;
                break;

            // The volunteer doctor list uses 138, which is not derived from any other ID shown
            // here.
            case VOLUNTEER_DOCTOR_FRAGMENT_ID:
                pageClass = VolunteerDoctorListFragment.class;
                break;

            // 3011 and 3012 extend the information detail ID 301 and resolve to Activity classes,
            // as the note above describes.
            case EDIT_INFORMATION_TYPE:
                pageClass = PInfoTypeSelectActivity.class;
                break;

            case ADD_COMMENT_ID:
                pageClass = PAddInfoCommentActivity.class;
                break;

            default:
                // Any ID without a case ends here. For example, tab index 0 is accepted by
                // getHomeFragment but throws here, and BALANCE_CHARGE_FRAGMENT_ID (5031) also
                // throws, with its value added to the message.
                throw new IllegalArgumentException("不合法的FragmentId ： " + secondClassId);
        }

        // Reached only through a matching case, so pageClass has been set.
        return pageClass;
    }


    /*****************************
     * 服务中心
     *****************************/
    public final static int VIP_CARD_FRAGMENT_ID = 121;
    /**
     * Title for page 121; the IDs 1211 and 1212 further down extend this value as its child pages.
     */
    public final static String VIP_CARD_FRAGMENT_TITLE = "VIP卡";

    /**
     * Additional opinion is 110 and image-text consult detail is 111, two neighbouring values in
     * the 11x service range.
     */
    public final static int ADDITIONAL_OPINION_FRAGMENT_ID = 110;
    public final static String ADDITIONAL_OPINION_FRAGMENT_TITLE = "第二意见";

    /** 图文咨询详情 (ImageTextConsultDetailFragment.newParameterDto) **/
    public final static int IMAGE_TEXT_CONSULT_DETAIL_FRAGMENT_ID = 111;

    /**
     * The ask-a-question page is 104, next to the health record chooser at 105.
     */
    public final static int START_QUEST_FRAGMENT_ID = 104;
    public final static String START_QUEST_FRAGMENT_TITLE = "我要提问";

    public final static int COMMENT_FRAGMENT_ID = 112;
    public final static String COMMENT_FRAGMENT_TITLE = "评价";

    /**
     * Evaluation success derives its ID from the evaluation page: 112 followed by 1.
     */
    public final static int COMMENT_SUCCEED_FRAGMENT_ID = 1121;
    public final static String COMMENT_SUCCEED_FRAGMENT_TITLE = "评价成功";

    /**
     * The transfer detail (211) and outpatient detail (213) pages share the 21x prefix.
     */
    public final static int TRANSFER_DETAIL_FRAGMENT_ID = 211;
    public final static String TRANSFER_DETAIL_FRAGMENT_TITLE = "转诊预约详情";

    public final static int APPOINTMENT_DETAIL_FRAGMENT_ID = 213;
    public final static String APPOINTMENT_DETAIL_FRAGMENT_TITLE = "门诊预约详情";

    /**
     * 310 is the parent of 3101 (no search results).
     */
    public final static int SEARCH_DISEASE_HISTORY_FRAGMENT_ID = 310;
    public final static String SEARCH_DISEASE_HISTORY_FRAGMENT_TITLE = "症状疾病搜索历史";

    public final static int SIMILAR_PROBLEM_FRAGMENT_ID = 311;
    public final static String SIMILAR_PROBLEM_FRAGMENT_TITLE = "相关问题";

    public final static int DISEASE_RESULTS_FRAGMENT_ID = 321;
    public final static String DISEASE_RESULTS_FRAGMENT_TITLE = "患病结果";

    /**
     * 3211 is the disease results page 321 with 1 appended.
     */
    public final static int DISEASE_DETAIL_FRAGMENT_ID = 3211;
    public final static String DISEASE_DETAIL_FRAGMENT_TITLE = "病情详细";

    public final static int MORE_SIMILAR_PROBLEM_FRAGMENT_ID = 3111;
    public final static String MORE_SIMILAR_PROBLEM_FRAGMENT_TITLE = "更多相关问题";

    /**
     * Search no-data page, derived from 310 by appending 1.
     */
    public final static int SEARCH_DISEASE_HISTORY_NODATA_FRAGMENT_ID = 3101;
    public final static String SEARCH_DISEASE_HISTORY_NODATA_FRAGMENT_TITLE = "搜索结果";

    /** 服务历史 **/

    public final static int SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_ID = 231;
    /**
     * Tab titles for the service history group, paired one-to-one with IDs 231 to 237.
     */
    public final static String SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_TITLE = "私人医生";

    public final static int SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_ID = 232;
    public final static String SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_TITLE = "图文咨询";

    public final static int SERVICE_HISTORY_PHONE_FRAGMENT_ID = 233;
    public final static String SERVICE_HISTORY_PHONE_FRAGMENT_TITLE = "电话咨询";

    public final static int SERVICE_HISTORY_VIDEO_FRAGMENT_ID = 234;
    public final static String SERVICE_HISTORY_VIDEO_FRAGMENT_TITLE = "视频咨询";

    public final static int SERVICE_HISTORY_APPOINTMENT_FRAGMENT_ID = 235;
    public final static String SERVICE_HISTORY_APPOINTMENT_FRAGMENT_TITLE = "门诊预约";

    public final static int SERVICE_HISTORY_TRANSFER_FRAGMENT_ID = 236;
    public final static String SERVICE_HISTORY_TRANSFER_FRAGMENT_TITLE = "转诊预约";

    /**
     * The last service history ID; the next free value in this group is 238.
     */
    public final static int SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_ID = 237;
    public final static String SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_TITLE = "心赞医生";

    /**
     * 医生一览
     */
    public final static int DOCTOR_LIST_FRAGMENT_ID = 116;
    public final static String DOCTOR_LIST_FRAGMENT_TITLE = "医生一览";

    /**
     * 医生详细信息
     */
    public final static int DOCTOR_DETAIL_FRAGMENT_ID = 113;
    /**
     * Title for 113, the parent of every 1131x and 11311x page below.
     */
    public final static String DOCTOR_DETAIL_FRAGMENT_TITLE = "医生详细";

    /*** 医生详情 **/
    public final static int DOCTOR_DETAIL_INFO_FRAGMENT_ID = 1131;
    /**
     * 1131 is the first child of the doctor detail page 113.
     */
    public final static String DOCTOR_DETAIL_INFO_FRAGMENT_TITLE = "医生详情";

    /**
     * 用户评论
     */
    public final static int USER_COMMENTS_FRAGMENT_ID = 1132;
    public final static String USER_COMMENTS_FRAGMENT_TITLE = "用户评价";

    /**
     * 心意墙
     */
    public final static int GRATITUDE_WALL_FRAGMENT_ID = 1133;
    public final static String GRATITUDE_WALL_FRAGMENT_TITLE = "心意墙";

    /**
     * 赠送心意
     */
    public final static int EXPRESS_GRATITUDE_FRAGMENT_ID = 1134;
    public final static String EXPRESS_GRATITUDE_FRAGMENT_TITLE = "送心意";

    /*** 送心意成功 **/

    public final static int EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_ID = 11341;
    /**
     * 11341 is the express gratitude page 1134 with 1 appended, the fifth level of the 1 → 11 →
     * 113 → 1134 chain.
     */
    public final static String EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_TITLE = "送心意成功";

    /**
     * 找医生
     */
    public final static int SEARCH_DOCTOR_FRAGMENT_ID = 115;
    public final static String SEARCH_DOCTOR_FRAGMENT_TITLE = "找医生";

    /**
     * The search history page at 117 has an Activity class in getSecondClass rather than a
     * Fragment.
     */
    public final static int SEARCH_DOCTOR_HISTORY_FRAGMENT_ID = 117;
    public final static String SEARCH_DOCTOR_HISTORY_FRAGMENT_TITLE = "搜索历史";

    /**
     * 购买服务 支付窗口
     */
    public final static int BUY_SERVICE_PAYMENT_FRAGMENT_ID = 113110;
    /**
     * Payment window ID 113110, derived from the Xinzan doctor detail page 11311 by appending 0.
     */
    public final static String BUY_SERVICE_PAYMENT_FRAGMENT_TITLE = "购买服务";

    /**
     * 购买私人服务
     **/
    public final static int BUY_PRIVATE_DOCTOR_FRAGMENT_ID = 11314;
    public final static String BUY_PRIVATE_DOCTOR_FRAGMENT_TITLE = "购买私人医生服务";

    /**
     * 门诊预约
     **/
    public final static int BUY_OUTPATIENT_FRAGMENT_ID = 11315;
    /**
     * This title text matches SERVICE_HISTORY_APPOINTMENT_FRAGMENT_TITLE. Titles may repeat across
     * pages, while IDs that appear as switch cases may not.
     */
    public final static String BUY_OUTPATIENT_FRAGMENT_TITLE = "门诊预约";

    /**
     * 购买电话字询
     */
    public final static String BUY_PHONE_CONSULT_FRAGMENT_TITLE = "购买电话咨询服务";

    /**
     * 购买视频字询
     */
    public final static String BUY_VIDEO_CONSULT_FRAGMENT_TITLE = "购买视频咨询服务";

    /**
     * 心赞医生详情
     ***/
    public final static int XINZAN_DOCTOR_DETAIL_FRAGMENT_ID = 11311;
    /**
     * 11311 is the first child of the doctor detail info chain under 1131.
     */
    public final static String XINZAN_DOCTOR_DETAIL_FRAGMENT_TITLE = "心赞医生详细";

    /**
     * 购买电话, 视频
     **/

    public final static int BUY_PHONE_VIDEO_CONSULT_FRAGMENT_ID = 11312;

    /**
     * The appointment time page has no title constant in this class.
     */
    public final static int PHONE_VIDEO_APPOINTMENT_DETAIL_FRAGMENT_ID = 113121;

    public final static int PHONE_VIDEO_QUESTION_DETAIL_FRAGMENT_ID = 113122;
    /**
     * 113122 is the second child of 11312 (the phone/video purchase page).
     */
    public final static String PHONE_VIDEO_QUESTION_DETAIL_FRAGMENT_TITLE = "病情描述";

    /***
     * 问题详情 -->其他医生详情
     ***/
    public final static int OTHERS_QUESTION_DETAIL_FRAGMENT_ID = 113111;
    /**
     * 113111 appends 1 to the Xinzan doctor detail page 11311.
     */
    public final static String OTHERS_QUESTION_DETAIL_FRAGMENT_TITLE = "问题详情";
    /***
     * 开始服务, 完善健康档案
     **/
    public final static int START_SERVICE_FRAGMENT_ID = 1211;
    /**
     * 1211 is the first child of the VIP card page 121.
     */
    public final static String START_SERVICE_FRAGMENT_TITLE = "完善健康档案";

    /*** VIP 卡介绍 **/

    public final static int VIP_CARD_INTRODUCTION_FRAGMENT_ID = 1212;
    public final static String VIP_CARD_INTRODUCTION_FRAGMENT_TITLE = "VIP卡介绍";

    /*****
     * Info

     ***/
    public final static int SYS_MSG_FRAGMENT_ID = 301;
    /**
     * The same title applies whether the page is requested through SYS_MSG_FRAGMENT_ID or
     * INFORMATION_DETAIL_ID, since both are 301.
     */
    public final static String SYS_MSG_FRAGMENT_TITLE = "信息详情";

    /**
     * 我的
     ***/

    /**
     * 用户信息***
     */
    public final static int USER_INFO_FRAGMENT_ID = 5011;
    /**
     * The user pages use the 50x range: 501 user center, 503 wallet, 504 settings and 505
     * feedback, with four- and five-digit children built on them.
     */
    public final static String USER_INFO_FRAGMENT_TITLE = "个人信息";

    /**
     * 健康档案
     *****/

    public final static int HEALTH_RECORD_FRAGMENT_ID = 5021;
    /**
     * Health record 5021 is the parent of case detail 50211 and of the history pages 50241 to
     * 50243.
     */
    public final static String HEALTH_RECORD_FRAGMENT_TITLE = "健康档案";

    /***** 常见问题 ***/
    public final static int FREQUENTLY_QUESTION_FRAGMENT_ID = 5010;
    /**
     * 5010 is the first of the 501x user-center children, alongside 5011 to 5013.
     */
    public final static String FREQUENTLY_QUESTION_FRAGMENT_TITLE = "常见问题";

    /*** 选择健康档案窗口 ***/

    public final static int CHOICE_DOCUMENT_FRAGMENT_ID = 105;
    /**
     * The record chooser sits at 105 in the service range even though it is listed under the user
     * section.
     */
    public final static String CHOICE_DOCUMENT_FRAGMENT_TITLE = "选择健康档案";

    /*********
     * 创建健康档案
     ***********/

    public final static int CREATE_DOCUMENT_FRAGMENT_ID = 1051;
    public final static String CREATE_DOCUMENT_FRAGMENT_TITLE = "新建健康档案";

    /**
     * 设置
     ******/

    public final static int SETTING_FRAGMENT_ID = 504;
    public final static String SETTING_FRAGMENT_TITLE = "设置";


    /**
     * 用户病历
     */

    public final static int CASE_DETAIL_FRAGMENT_ID = 50211;
    /**
     * 50211 is the health record ID 5021 followed by 1.
     */
    public final static String CASE_DETAIL_FRAGMENT_TITLE = "病历详情";

    // 历史数据相关

    public final static int HISTORY_HEART_RATE_FRAGMENT_ID = 50241;
    /**
     * The history pages take 50241 to 50243, and each one is the parent of a six-digit record
     * page.
     */
    public final static String HISTORY_HEART_RATE_FRAGMENT_TITLE = "历史心率";

    public final static int HISTORY_BLOOD_SUGAR_FRAGMENT_ID = 50242;
    public final static String HISTORY_BLOOD_SUGAR_FRAGMENT_TITLE = "历史血糖";

    public final static int HISTORY_BLOOD_PRESSURE_FRAGMENT_ID = 50243;
    public final static String HISTORY_BLOOD_PRESSURE_FRAGMENT_TITLE = "历史血压";

    /** 记录心率 **/

    public final static int RECORD_HEART_RATE_FRAGMENT_ID = 502411;
    /**
     * 502411 is the heart rate history ID 50241 followed by 1.
     */
    public final static String RECORD_HEART_RATE_FRAGMENT_TITLE = "记录心率";

    /** 记录血糖 **/
    public final static int RECORD_BLOOD_SUGAR_FRAGMENT_ID = 502421;
    public final static String RECORD_BLOOD_SUGAR_FRAGMENT_TITLE = "记录血糖";

    /** 记录血压 **/
    public final static int RECORD_BLOOD_PRESSURE_FRAGMENT_ID = 502431;
    /**
     * 502431 is the blood pressure history ID 50243 followed by 1.
     */
    public final static String RECORD_BLOOD_PRESSURE_FRAGMENT_TITLE = "记录血压";

    /***
     * 我的钱包 ***
     */

    public final static int ACCOUNT_BALANCE_FRAGMENT_ID = 503;
    /**
     * The wallet at 503 is the parent of balance top-up 5031.
     */
    public final static String ACCOUNT_BALANCE_FRAGMENT_TITLE = "我的钱包";

    /**
     * 余额充值
     *****/
    public final static int BALANCE_CHARGE_FRAGMENT_ID = 5031;
    /**
     * 5031 has no case in getSecondClass, so passing it there throws IllegalArgumentException.
     */
    public final static String BALANCE_CHARGE_FRAGMENT_TITLE = "余额充值";

    /**
     * 我的特权 **
     */
    public final static int MY_PRIVILEGE_FRAGMENT_ID = 5012;
    /**
     * 5012 and 5013 follow 5011 as children of the user center page 501.
     */
    public final static String MY_PRIVILEGE_FRAGMENT_TITLE = "我的特权";

    /**
     * 我的任务 **
     */
    public final static int MY_TASK_FRAGMENT_ID = 5013;
    public final static String MY_TASK_FRAGMENT_TITLE = "我的任务";

    /** 意见反馈 ***/

    public final static int FEEDBACK_FRAGMENT_ID = 505;
    /**
     * Feedback takes 505, the last top-level page ID in the 50x user range.
     */
    public final static String FEEDBACK_FRAGMENT_TITLE = "意见反馈";


    /*******个人中心 ***/

    public final static int USER_CENTER_DETAIL_FRAGMENT_ID = 501;
    /**
     * The user center page is 501, whose children use the prefix 501 (5010 to 5013, and 50113
     * beneath 5011).
     */
    public final static String USER_CENTER_DETAIL_FRAGMENT_TITLE = "个人中心";

    /***
     * 法律声明
     ***/
    public final static int REGISTER_LEGAL_FRAGMENT_ID = 501;
    public final static String REGISTER_LEGAL_FRAGMENT_TITLE = "法律声明";

    /*********
     * 设置
     ****************/

    /***
     * 修改登陆密码
     ***/
    public final static int SETTING_CHANGE_PASSWORD_FRAGMENT_ID = 5041;
    /**
     * The settings children append a digit to 504: 5041 and 5042 here, followed by 5044 and 5045.
     */
    public final static String SETTING_CHANGE_PASSWORD_FRAGMENT_TITLE = "修改登录密码";

    /*** 修改登陆号码 ***/
    public final static int SETTING_CHANGE_MOBILE_PHONE_NO_FRAGMENT_ID = 5042;
    /**
     * 5042 is the second child of settings 504.
     */
    public final static String SETTING_CHANGE_MOBILE_PHONE_NO_FRAGMENT_TITLE = "更换手机号";

    /***
     * 关于我们
     ***/

    public final static int ABOUT_US_FRAGMENT_ID = 5044;
    /**
     * About us is 5044; the value 5043 is not used by any constant shown here.
     */
    public final static String ABOUT_US_FRAGMENT_TITLE = "关于我们";

    /***
     * 法律声明
     ***/
    public final static int LEGAL_NOTICE_FRAGMENT_ID = 5045;
    /**
     * getSecondClass maps this ID, 5045, to the legal notice page.
     */
    public final static String LEGAL_NOTICE_FRAGMENT_TITLE = "法律声明";

    /** 绑定手机号码 **/

    public final static int BIND_PHONE_NUMBER_FRAGMENT_ID = 50113;
    /**
     * 50113 extends the user info ID 5011 with the digits 1 and 3.
     */
    public final static String BIND_PHONE_NUMBER_FRAGMENT_TITLE = "绑定手机号";


    /**
     * 忘记密码
     **/
    public final static int FORGET_FRAGMENT_ID = 903;
    /**
     * Password reset is 903, next to registration at 902.
     */
    public final static String FORGET_FRAGMENT_TITLE = "重置密码";

    /**
     * 快速注册
     **/
    public final static int REGISTER_FRAGMENT_ID = 902;
    /**
     * Registration is 902, in the same 90x login range as the password reset.
     */
    public final static String REGISTER_FRAGMENT_TITLE = "快速注册";


    /**
     * 健康管理
     ******/
    public final static int HEALTH_MANAGE_ID = 201;
    /**
     * Health management is 201, and getSecondClass resolves it to an Activity class.
     */
    public final static String HEALTH_MANAGE_TITLE = "健康管理";

	/***
     * Information
	 ***/

    /**
     * 信息详情
     **/
    public final static int INFORMATION_DETAIL_ID = 301;

    /**
     * 3012 is the information detail ID 301 followed by 2. It has no title constant here.
     */
    public final static int ADD_COMMENT_ID = 3012;

    /**
     * 3011 is the information detail ID 301 followed by 1. It also has no title constant.
     */
    public final static int EDIT_INFORMATION_TYPE = 3011;

    /**
     * 138 opens the volunteer doctor list in getSecondClass.
     */
    public final static int VOLUNTEER_DOCTOR_FRAGMENT_ID = 138;
    /**
     * Title paired with VOLUNTEER_DOCTOR_FRAGMENT_ID (138).
     */
    public final static String VOLUNTEER_DOCTOR_FRAGMENT_TITLE = "今日义诊";

}
