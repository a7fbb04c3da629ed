/*
 * Service codes for push messages; VIP is "7" though it is declared after HEALTH_MANAGE "8".
 */
package com.syrarel.xinzan.common.enums;

public interface PushMessageServiceType {
    String IMAGE_TEXT = "1";
    String PHONE_COUNSE = "2";
    String VIDEO_COUNSE = "3";
    String PRIVATE_DOCTOR = "4";
    String OUTPATIENT = "5";
    String TRANSFER = "6";
    String HEALTH_MANAGE = "8";
    String VIP = "7";
}
