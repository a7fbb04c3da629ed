/*
 * Persists one patient's personal data for an archive through ActiveAndroid: height, weight,
 * marital status, menstrual details and two pregnancy flags. Every value, including the numeric
 * and date-like ones, is kept as a String and passed through the accessors unchanged, so parsing,
 * units and validation are left to the callers.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Model:病患个人资料
 * 
 */
@Table(name = "patient_person_data")
public class PatientPersonDataModel extends Model {
    /** 档案ID **/
    @Column(name = "archive_id")
    private String archiveId;
    /** 身高 **/
    @Column(name = "height")
    private String height;
    /** 体重 **/
    @Column(name = "weight")
    private String weight;
    /** 婚姻 **/
    @Column(name = "marry")
    private String marry;
    /** 末次月经 **/
    @Column(name = "last_menstruation")
    private String lastMenstruation;
    /** 月经周期 **/
    @Column(name = "menstruation_cycle")
    private String menstruationCycle;
    /** 行经期天数 **/
    @Column(name = "menstruation_duration")
    private String menstruationDuration;
    /** 是否怀过孕 **/
    @Column(name = "pregnancyed_flg")
    private String pregnancyedFlg;
    /** 是否正在怀孕 **/
    @Column(name = "pregnancying_flg")
    private String pregnancyingFlg;

    /**
     * archive_id has no index or unique flag here, so one archive can have more than one row.
     */
    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    /**
     * Height and weight come back as stored text; the code sets no unit or number format, so
     * callers must parse them before comparing or computing with them.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    /**
     * A String, not a Date; this class sets no date format.
     */
    public String getLastMenstruation() {
        return lastMenstruation;
    }

    public void setLastMenstruation(String lastMenstruation) {
        this.lastMenstruation = lastMenstruation;
    }

    /**
     * Cycle length and period duration are also text; a numeric string such as "28" must be parsed
     * by the caller.
     */
    public String getMenstruationCycle() {
        return menstruationCycle;
    }

    public void setMenstruationCycle(String menstruationCycle) {
        this.menstruationCycle = menstruationCycle;
    }

    public String getMenstruationDuration() {
        return menstruationDuration;
    }

    public void setMenstruationDuration(String menstruationDuration) {
        this.menstruationDuration = menstruationDuration;
    }

    public String getPregnancyedFlg() {
        return pregnancyedFlg;
    }

    public void setPregnancyedFlg(String pregnancyedFlg) {
        this.pregnancyedFlg = pregnancyedFlg;
    }

    public String getPregnancyingFlg() {
        return pregnancyingFlg;
    }

    public void setPregnancyingFlg(String pregnancyingFlg) {
        this.pregnancyingFlg = pregnancyingFlg;
    }
}
