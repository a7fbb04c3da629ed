/*
 * Checks the application's page-id lookup, getSecondActivityClass, against a table that pairs each
 * id with the class it must return. The table holds the page-id constants, which are imported
 * statically, and five layout-root ids from R.id that some screens open pages by. For every
 * returned class that is an Activity, the test also asks the package manager for its activity
 * info, which fails the test when the manifest does not declare it. One more id is checked outside
 * the table, and one id must be refused with a given message.
 */
package com.syrarel.xinzan.patient.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static com.syrarel.xinzan.patient.config.ActivityFactory.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.PatientApplication;
import com.syrarel.xinzan.patient.ui.*;

import org.junit.Test;

/**
 * The page-id router: every page id, and the layout-root ids that some screens open pages by, to
 * its screen, which the manifest declares so that it can be started.
 */
public class PageRouterTest extends AppTestBase {

    @Test
    public void everyPageIdOpensItsScreen() throws Exception {
        // Rows are {id, expected class}; several ids map to the same class, and the order of rows
        // only decides which mismatch is reported first.
        Object[][] pages = {
            {HOMEPAGE_ID, HomepageFragment.class},
            {REGISTER_FRAGMENT_ID, RegisterFragment.class},
            {FORGET_FRAGMENT_ID, ForgetFragment.class},
            {VIP_CARD_FRAGMENT_ID, VipCardFragment.class},
            {VIP_CARD_INTRODUCTION_FRAGMENT_ID, VipCardIntroductionFragment.class},
            {ADDITIONAL_OPINION_FRAGMENT_ID, AdditionalOpinionFragment.class},
            {COMMENT_FRAGMENT_ID, PEvaluationFragment.class},
            {COMMENT_SUCCEED_FRAGMENT_ID, PEvaluationSucceedFragment.class},
            {TRANSFER_DETAIL_FRAGMENT_ID, TransferDetailFragment.class},
            {APPOINTMENT_DETAIL_FRAGMENT_ID, AppointmentDetailFragment.class},
            {SEARCH_DISEASE_HISTORY_FRAGMENT_ID, SearchDiseaseHistoryFragment.class},
            {SIMILAR_PROBLEM_FRAGMENT_ID, SimilarProblemFragment.class},
            {DISEASE_RESULTS_FRAGMENT_ID, DiseaseResultsFragment.class},
            {DISEASE_DETAIL_FRAGMENT_ID, DiseaseDetailFragment.class},
            {MORE_SIMILAR_PROBLEM_FRAGMENT_ID, SimilarProblemListFragment.class},
            {SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_ID, ServiceHistoryPrivateDoctorFragment.class},
            {SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_ID, ServiceHistoryImageTextFragment.class},
            {SERVICE_HISTORY_PHONE_FRAGMENT_ID, ServiceHistoryPhoneFragment.class},
            {SERVICE_HISTORY_VIDEO_FRAGMENT_ID, ServiceHistoryVideoFragment.class},
            {SERVICE_HISTORY_APPOINTMENT_FRAGMENT_ID, ServiceHistoryAppointmentFragment.class},
            {SERVICE_HISTORY_TRANSFER_FRAGMENT_ID, ServiceHistoryTransferFragment.class},
            {SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_ID, ServiceHistoryXinzanDoctorFragment.class},
            {START_QUEST_FRAGMENT_ID, PStartQuestFragment.class},
            {DOCTOR_LIST_FRAGMENT_ID, PDoctorListFragment.class},
            {DOCTOR_DETAIL_FRAGMENT_ID, DoctorDetailFragment.class},
            {DOCTOR_DETAIL_INFO_FRAGMENT_ID, PDoctorDetailInfoParticularsFragment.class},
            {SEARCH_DOCTOR_FRAGMENT_ID, PSearchDoctorFragment.class},
            {START_SERVICE_FRAGMENT_ID, CompleteHealthRecordFragment.class},
            {EXPRESS_GRATITUDE_FRAGMENT_ID, ExpressGratitudeFragment.class},
            {EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_ID, ExpressGratitudeSucceedFragment.class},
            {GRATITUDE_WALL_FRAGMENT_ID, PGratitudeWallFragment.class},
            {USER_COMMENTS_FRAGMENT_ID, PUsersEvaluationFragment.class},
            {OTHERS_QUESTION_DETAIL_FRAGMENT_ID, POthersQuestionDetailFragment.class},
            {BUY_SERVICE_PAYMENT_FRAGMENT_ID, PBuyServicePaymentFragment.class},
            {BUY_PRIVATE_DOCTOR_FRAGMENT_ID, BuyPrivateDoctorServiceFragment.class},
            {BUY_OUTPATIENT_FRAGMENT_ID, BuyOutpatientServiceFragment.class},
            {XINZAN_DOCTOR_DETAIL_FRAGMENT_ID, XinZanDoctorDetailFragment.class},
            {BUY_PHONE_VIDEO_CONSULT_FRAGMENT_ID, PBuyPhoneVideoServiceFragment.class},
            {PHONE_VIDEO_APPOINTMENT_DETAIL_FRAGMENT_ID, PPhoneVideoAppointmentDetailFragment.class},
            {PHONE_VIDEO_QUESTION_DETAIL_FRAGMENT_ID, PPhoneVideoIllnessDescriptionFragment.class},
            {USER_INFO_FRAGMENT_ID, UserInfoFragment.class},
            {FREQUENTLY_QUESTION_FRAGMENT_ID, FrequentlyQuestionFragment.class},
            {HEALTH_RECORD_FRAGMENT_ID, HealthRecordFragment.class},
            {SETTING_FRAGMENT_ID, SettingFragment.class},
            {CASE_DETAIL_FRAGMENT_ID, CaseDetailFragment.class},
            {ACCOUNT_BALANCE_FRAGMENT_ID, AccountBalanceFragment.class},
            {MY_PRIVILEGE_FRAGMENT_ID, MyPrivilegeFragment.class},
            {MY_TASK_FRAGMENT_ID, MyTaskFragment.class},
            {FEEDBACK_FRAGMENT_ID, PFeedbackFragment.class},
            {USER_CENTER_DETAIL_FRAGMENT_ID, UserCenterDetailFragment.class},
            {SETTING_CHANGE_PASSWORD_FRAGMENT_ID, ChangePasswordFragment.class},
            {SETTING_CHANGE_MOBILE_PHONE_NO_FRAGMENT_ID, PChangeMobileFragment.class},
            {ABOUT_US_FRAGMENT_ID, AboutUsFragment.class},
            {LEGAL_NOTICE_FRAGMENT_ID, LegalNoticeFragment.class},
            {BIND_PHONE_NUMBER_FRAGMENT_ID, BindPhoneNumberFragment.class},
            {CREATE_DOCUMENT_FRAGMENT_ID, CreateHealthReportFragment.class},
            {CHOICE_DOCUMENT_FRAGMENT_ID, ChooseHealthRecordFragment.class},
            {IMAGE_TEXT_CONSULT_DETAIL_FRAGMENT_ID, ImageTextConsultDetailFragment.class},
            {SYS_MSG_FRAGMENT_ID, PInformationDetailActivity.class},
            {HISTORY_HEART_RATE_FRAGMENT_ID, HistoryHeartRateFragment.class},
            {HISTORY_BLOOD_SUGAR_FRAGMENT_ID, HistoryBloodSugarFragment.class},
            {HISTORY_BLOOD_PRESSURE_FRAGMENT_ID, HistoryBloodPressureFragment.class},
            {RECORD_HEART_RATE_FRAGMENT_ID, RecordHeartRateFragment.class},
            {RECORD_BLOOD_SUGAR_FRAGMENT_ID, RecordBloodSugarFragment.class},
            {RECORD_BLOOD_PRESSURE_FRAGMENT_ID, RecordHeartRateFragment.class},
            {HEALTH_MANAGE_ID, HealthManageActivity.class},
            {SEARCH_DOCTOR_HISTORY_FRAGMENT_ID, PSearchDoctorHistoryActivity.class},
            {SEARCH_DISEASE_HISTORY_NODATA_FRAGMENT_ID, SearchDiseaseHistoryNoDataFragment.class},
            {VOLUNTEER_DOCTOR_FRAGMENT_ID, VolunteerDoctorListFragment.class},
            {EDIT_INFORMATION_TYPE, PInfoTypeSelectActivity.class},
            {ADD_COMMENT_ID, PAddInfoCommentActivity.class},
            {R.id.activity_p_user_infomation, UserCenterDetailFragment.class},
            {R.id.activity_p_packet, AccountBalanceFragment.class},
            {R.id.activity_p_set_up, SettingFragment.class},
            {R.id.activity_p_advice_feedback, PFeedbackFragment.class},
            {R.id.activity_p_payment_method_selection, PBuyServicePaymentFragment.class},
        };
        // PackageManager comes from the running application, so the lookup uses the app's own
        // package and its merged manifest.
        PatientApplication app = PatientApplication.i();
        PackageManager pm = app.getPackageManager();
        for (Object[] page : pages) {
            // The id is unboxed from Integer; a non-Integer entry in the table fails here with
            // ClassCastException.
            Class<?> screen = app.getSecondActivityClass((Integer) page[0]);
            // The message names the id, so a mismatch reports which page failed and not just the
            // two classes.
            assertEquals("page " + page[0], page[1], screen);
            if (Activity.class.isAssignableFrom(screen)) {
                // Flags 0 ask only for the basic info; an undeclared activity throws
                // PackageManager.NameNotFoundException, which the test's throws clause lets
                // through as a failure. Classes that are not activities skip this check.
                pm.getActivityInfo(new ComponentName(app, screen), 0);
            }
        }
        // This id shares its screen with SYS_MSG_FRAGMENT_ID, which the table covers.
        assertEquals(PInformationDetailActivity.class, app.getSecondActivityClass(INFORMATION_DETAIL_ID));
        try {
            app.getSecondActivityClass(BALANCE_CHARGE_FRAGMENT_ID);
            // fail throws AssertionError, which is not an IllegalArgumentException, so the catch
            // below does not swallow it and a returned class fails the test.
            fail("a page id without a screen is refused");
        } catch (IllegalArgumentException e) {
            // The whole message text is compared exactly, including the spaces around the
            // full-width colon and the id it carries, so any change to the wording or spacing
            // fails the test.
            assertEquals("不合法的FragmentId ： 5031", e.getMessage());
        }
    }
}
