/*
 * Persists a patient's lifestyle answers for one archive through ActiveAndroid: smoking, drinking,
 * regular eating, regular sleep, regular toileting and long-term medication. Each answer is a
 * String column that is set and read unchanged, with no conversion or checking, so the allowed
 * values are whatever callers write.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 
 * Model:病患生活习惯
 *
 */
@Table(name = "patient_live_habit")
public class PatientLiveHabitModel extends Model {

    /** 档案ID **/
    @Column(name = "archive_id")
    private String archiveId;
    /** 是否吸烟 **/
    @Column(name = "smoke")
    private String smoke;
    /** 是否嗜酒 **/
    @Column(name = "drink")
    private String drink;
    /** 饮食是否规律 **/
    @Column(name = "food_regular")
    private String foodRegular;
    /** 睡眠是否规律 **/
    @Column(name = "sleep_regular")
    private String sleepRegular;
    /** 大小便是否规律 **/
    @Column(name = "shit_urine_regular")
    private String shitUrineRegular;
    /** 是否长期服药 **/
    @Column(name = "long_take_medi")
    private String longTakeMedi;

    /**
     * archive_id is a plain column with no index or unique flag, so several rows may carry the
     * same archive ID, and nothing here picks one of them.
     */
    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    /**
     * Returns the stored string as it is; callers decide what counts as yes or no.
     */
    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getFoodRegular() {
        return foodRegular;
    }

    public void setFoodRegular(String foodRegular) {
        this.foodRegular = foodRegular;
    }

    public String getSleepRegular() {
        return sleepRegular;
    }

    public void setSleepRegular(String sleepRegular) {
        this.sleepRegular = sleepRegular;
    }

    public String getShitUrineRegular() {
        return shitUrineRegular;
    }

    public void setShitUrineRegular(String shitUrineRegular) {
        this.shitUrineRegular = shitUrineRegular;
    }

    public String getLongTakeMedi() {
        return longTakeMedi;
    }

    /**
     * Like every setter here, stores the string unchanged, null included.
     */
    public void setLongTakeMedi(String longTakeMedi) {
        this.longTakeMedi = longTakeMedi;
    }

}
