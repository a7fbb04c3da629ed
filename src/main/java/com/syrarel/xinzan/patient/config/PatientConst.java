package com.syrarel.xinzan.patient.config;

/**
 * 患者端常量
 * <p>
 * Implemented by the patient base screens, next to CommonConsts which the common bases implement.
 * The shared constants live in CommonConsts and the page ids in ActivityFactory, so no constant is
 * declared here yet.
 */
public interface PatientConst {
}
