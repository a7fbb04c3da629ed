/*
 * Short string keys for fields in a push message payload; the value, not the constant name, is the
 * key text in the data.
 */
package com.syrarel.xinzan.common.enums;

public interface PushMessageKey {
    String BUSINESS_TYPE = "tp";
    String BUSINESS_KEY = "bnsKey";
    String ID = "id";
    String URL = "url";
    String RED_POINT_TYPE = "rdT";
    String COMMUNICATION_TYPE = "cmtp";
    String MESSAGE_TYPE = "msgTp";
    String MESSAGE_ID = "msgId";
    String MESSAGE_BODY = "msgBd";
    String QUESTION_ID = "qId";
    String DOCTOR_ID = "dId";
    String OTHER_DOCTOR_ID = "uId";
    String LAWYER_ID = "lId";
    String TREATMENT_ID = "tId";
}
