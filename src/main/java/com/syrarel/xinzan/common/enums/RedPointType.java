/*
 * String codes for red-point categories, "1" through "19", each used once; the numbered comment
 * describes only "1" to "10".
 */
package com.syrarel.xinzan.common.enums;

public interface RedPointType {

    // 1:图文收费-患者问题; 2:图文收费-医生答复; 3:图文免费-患者问题; 4:图文免费-医生答复; 5:电话问诊-患者问题; 6:电话问诊-医生答复; 7:视频问诊-患者问题; 8:视频问诊-医生答复; 9:转诊发送; 10:转诊回复;
    String IMAGE_TEXT_PAY_PATIENT = "1";
    String IMAGE_TEXT_PAY_DOCTOR = "2";
    String IMAGE_TEXT_FREE_PATIENT = "3";
    String IMAGE_TEXT_FREE_DOCTOR = "4";
    String TELEPHONE_PATIENT = "5";
    String TELEPHONE_DOCTOR = "6";
    String VIDEO_PATIENT = "7";
    String VIDEO_DOCTOR = "8";

    String TRANSFER_SEND = "9";
    String TRANSFER_RECEIVE = "10";

    String OUTPATIENT_ADD_NUMBER = "11"; // 门诊加号：门诊医生
    String COMMENT = "12"; // 评论：门诊医生

    String VIP_DOCTOR = "13"; // vip医生
    String CONSULT_SET = "14"; // 问诊设置

    String IMAGE_TEXT_FREE_PATIENT_NEW = "15"; // 图文免费新病例：患者
    String IMAGE_TEXT_FREE_DOCTOR_NEW = "16"; // 图文免费新病例：医生

    String TRANSFER_INTENTION = "17"; // 转诊意向

    /**
     * HEALTH_MANAGE and LAWYER_MSG have no label; codes run up to "19", so "20" would not clash.
     */
    String HEALTH_MANAGE = "18";
    String LAWYER_MSG="19";
}
