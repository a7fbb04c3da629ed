/*
 * String codes for each kind of system message, from "1" for a plain system notice up to "61".
 * Declaration order does not follow numeric order: "27" comes before "26", and "21" and "22" come
 * after "24". Every value in the interface is distinct. No constant uses codes "2" through "20",
 * "25", "34" or "36".
 */
package com.syrarel.xinzan.common.enums;

/**
 * Constants in an interface are implicitly public static final, so any class can read them as
 * SystemMessageType.X without implementing it. Before adding a code, check it against all existing
 * values, not only the last one declared, because lower codes are scattered through the list. For
 * example, a new "25" or "34" would not clash, while a new "26" would duplicate
 * DOCTOR_REFUSE_APPOINTMENT.
 */
public interface SystemMessageType {
    /**
     * SYSTEM_NOTICE
     */
    String SYSTEM_NOTICE = "1";
    /**
     * DOCTOR_REPLY_QUESTION
     */
    String DOCTOR_REPLY_QUESTION = "23";
    /**
     * DOCTOR_REFUSE_TO_REPLY_QUESTION
     */
    String DOCTOR_REFUSE_TO_REPLY_QUESTION = "24";
    /**
     * ADDITIONAL_OPINION_ADDED
     */
    String ADDITIONAL_OPINION_ADDED = "27";
    /**
     * DOCTOR_REFUSE_APPOINTMENT
     */
    String DOCTOR_REFUSE_APPOINTMENT = "26";
    /**
     * DOCTOR_START_VOLUNTEER
     */
    String DOCTOR_START_VOLUNTEER = "21";
    /**
     * EVALUATE_REMIND
     */
    String EVALUATE_REMIND = "22";
    /**
     * PAY_SUCCEED_NOTICE
     */
    String PAY_SUCCEED_NOTICE = "28";
    /**
     * APPOINTMENT_NOTICE
     */
    String APPOINTMENT_NOTICE = "29";
    /**
     * WISH_RECEIVE
     */
    String WISH_RECEIVE = "30";
    /**
     * MANAGER_SERVICE_CHANGED
     */
    String MANAGER_SERVICE_CHANGED = "31";
    /**
     * MANAGER_SERVICE_REFUSE
     */
    String MANAGER_SERVICE_REFUSE = "32";
    /**
     * COUNSE_APPLY_FOR_REFUND
     */
    String COUNSE_APPLY_FOR_REFUND = "33";
    /**
     * PAY_FOR_ACCOUNT_SUCCEED
     */
    String PAY_FOR_ACCOUNT_SUCCEED = "35";
    /**
     * MANAGER_DISTRIBUTION_DOCTOR
     */
    String MANAGER_DISTRIBUTION_DOCTOR = "37";
    /**
     * DOCTOR_START_TRANSFER_TREATMENT
     */
    String DOCTOR_START_TRANSFER_TREATMENT = "38";
    /**
     * DOCTOR_TREATMENT_HAVE_MIND
     */
    String DOCTOR_TREATMENT_HAVE_MIND = "39";
    /**
     * BATCH_REFUND
     */
    String BATCH_REFUND = "40";
    /**
     * WITHDRAW_SUCCEED
     */
    String WITHDRAW_SUCCEED = "41";
    /**
     * WITHDRAW_FAILURE
     */
    String WITHDRAW_FAILURE = "42";
    /**
     * CANCEL_APPOINTMENT
     */
    String CANCEL_APPOINTMENT = "43";
    /**
     * APPOINTMENT_SUCCEED
     */
    String APPOINTMENT_SUCCEED = "44";
    /**
     * BIND_DOCTOR
     */
    String BIND_DOCTOR = "45";
    /**
     * STARTUP_VIDEO_COUNSELING
     */
    String STARTUP_VIDEO_COUNSELING = "46";
    /**
     * PATIENT_APPLY_FOR_REFUND
     */
    String PATIENT_APPLY_FOR_REFUND = "47";
    /**
     * PATIENT_CANCEL_APPOINTMENT
     */
    String PATIENT_CANCEL_APPOINTMENT = "48";
    /**
     * PATIENT_APPOINTMENT_SERVICE
     */
    String PATIENT_APPOINTMENT_SERVICE = "49";
    /**
     * PATIENT_BUY_SERVICE
     */
    String PATIENT_BUY_SERVICE = "50";
    /**
     * DOCTOR_REPORT_FEEDBACK
     */
    String DOCTOR_REPORT_FEEDBACK = "51";

    /** 信息通过 */
    String INFORMATION_APPROVED = "52";

    /** 提示总结 */
    String HINT_SUMMARIZE = "53";

    /** 患者问答 */
    String PATIENT_REPLY_QUESTION = "54";

    /** 接受转诊 */
    String TRANSFER_ACCEPTED = "55";

    /** 问诊追评 */
    String QUESTION_ADD_COMMENT = "56";

    /** 按回转诊 */
    String TRANSFER_QUESTION_BY_REPLY = "57";

    /** 确认转诊其他医生 */
    String CONFIRM_TRANSFER_TO_OTHER_DOCTOR = "58";

    /** 系统回收免费资源 */
    String SYSTEM_RECYCLED_FREE_QUESTION = "59";

    /** 过期转诊 */
    String EXPIRED_TRANSFER = "60";

    /**
     * LAWYER_QUESTION_BY_REPLY
     */
    String LAWYER_QUESTION_BY_REPLY = "61";


}
