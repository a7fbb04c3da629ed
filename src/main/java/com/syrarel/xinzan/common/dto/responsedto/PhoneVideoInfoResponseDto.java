/*
 * Reports the state of one phone or video service: the doctor's id, name and picture, the start
 * time, how long it has run and may run, the cost so far, any refusal reason, a state value, a
 * redial flag and a countdown. Gson fills all eleven string fields by matching JSON keys to their
 * names; nothing here parses or checks them.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 电话视频服务信息.
 * 
 */
public class PhoneVideoInfoResponseDto {

    /**
     * 医生ID.
     */
    private String doctor_id;
    /**
     * 医生姓名.
     */
    private String doctor_name;
    /**
     * 医生头像.
     */
    private String doctor_head_pic;
    /**
     * 开始时间.
     */
    private String start_date;
    /**
     * 已使用时长.
     */
    private String used_duration;
    /**
     * 时长.
     */
    private String duration;
    /**
     * 消耗金额.
     */
    private String consumption_price;
    /**
     * 医生拒绝理由.
     */
    private String doctor_refuses;
    /**
     * 状态.
     */
    private String state_value;
    /**
     * 是否需要重拨.
     */
    private String redial_flag;
    /**
     * 倒计时.
     */
    private String countdown;

    public static Type getType() {

        return new TypeToken<ResponseDto<PhoneVideoInfoResponseDto>>() {
        }.getType();
    }

    public String getDoctorId() {
        return doctor_id;
    }

    public void setDoctorId(String doctorId) {
        this.doctor_id = doctorId;
    }

    public String getDoctorName() {
        return doctor_name;
    }

    public void setDoctorName(String doctorName) {
        this.doctor_name = doctorName;
    }

    public String getDoctorHeadPic() {
        return doctor_head_pic;
    }

    public void setDoctorHeadPic(String doctorHeadPic) {
        this.doctor_head_pic = doctorHeadPic;
    }

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String startDate) {
        this.start_date = startDate;
    }

    /**
     * Used and total duration come back as text, so compare them only after parsing. As strings,
     * "9" sorts after "10".
     */
    public String getUsedDuration() {
        return used_duration;
    }

    public void setUsedDuration(String usedDuration) {
        this.used_duration = usedDuration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The amount is a string, so Gson keeps its digits as written; for example, 0.10 stays "0.10"
     * with no floating-point rounding.
     */
    public String getConsumptionPrice() {
        return consumption_price;
    }

    public void setConsumptionPrice(String consumptionPrice) {
        this.consumption_price = consumptionPrice;
    }

    public String getDoctorRefuses() {
        return doctor_refuses;
    }

    public void setDoctorRefuses(String doctorRefuses) {
        this.doctor_refuses = doctorRefuses;
    }

    /**
     * The state value is returned unmapped; no enum or check here ties it to a fixed set of
     * values.
     */
    public String getStateValue() {
        return state_value;
    }

    public void setStateValue(String stateValue) {
        this.state_value = stateValue;
    }

    public String getRedialFlag() {
        return redial_flag;
    }

    public void setRedialFlag(String redialFlag) {
        this.redial_flag = redialFlag;
    }

    /**
     * The countdown is plain text too, so callers must parse it before counting down.
     */
    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

}
