/*
 * Carries the patient's filled-in personal data: height, weight, marital status, the menstrual
 * history fields and two pregnancy flags. Gson fills the fields from the JSON through the type
 * from getType, with keys equal to the field names. Every value, the measurements included, stays
 * a string with no unit or range check, so conversion is left to callers.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 查看完善信息
 */
public class PersonDataResponseDto {

    /**
     * 身高
     */
    private String stature;

    /**
     * 体重
     */
    private String weight;

    /**
     * 婚姻状况
     */
    private String marriage;

    /**
     * 上次月经时间
     */
    private String last_menstruation;

    /**
     * 月经周期
     */
    private String menstruation_cycle;

    /**
     * 月经期
     */
    private String menstruation_duration;

    /**
     * 孕产史
     */
    private String pregnancyed_flg;

    /**
     * 怀孕情况
     */
    private String pregnancying_flg;

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous subclass keeps ResponseDto<PersonDataResponseDto> past erasure so Gson can
        // fill this class.
        Type type = new TypeToken<ResponseDto<PersonDataResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * The height as sent; this class fixes no unit.
     */
    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    /**
     * The date text as sent, not parsed.
     */
    public String getLastMenstruation() {
        return last_menstruation;
    }

    public void setLastMenstruation(String last_menstruation) {
        this.last_menstruation = last_menstruation;
    }

    public String getMenstruationCycle() {
        return menstruation_cycle;
    }

    public void setMenstruationCycle(String menstruation_cycle) {
        this.menstruation_cycle = menstruation_cycle;
    }

    public String getMenstruationDuration() {
        return menstruation_duration;
    }

    public void setMenstruationDuration(String menstruation_duration) {
        this.menstruation_duration = menstruation_duration;
    }

    /**
     * A flag string with no value set defined here; null if absent.
     */
    public String getPregnancyedFlg() {
        return pregnancyed_flg;
    }

    public void setPregnancyedFlg(String pregnancyed_flg) {
        this.pregnancyed_flg = pregnancyed_flg;
    }

    public String getPregnancyingFlg() {
        return pregnancying_flg;
    }

    public void setPregnancyingFlg(String pregnancying_flg) {
        this.pregnancying_flg = pregnancying_flg;
    }
}
