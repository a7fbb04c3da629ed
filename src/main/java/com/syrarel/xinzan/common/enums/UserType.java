package com.syrarel.xinzan.common.enums;

/**
 * One-letter role codes "p", "d" and "l"; string comparison is case-sensitive.
 */
public interface UserType {
    /** 患者 */
    String PATIENT = "p";
    /** 医生 */
    String DOCTOR = "d";
    String LAWYER = "l";
}
