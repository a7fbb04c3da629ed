/*
 * Carries the parameters for buying a phone or video service: doctor name, health record id, phone
 * number, appointment date, duration and a service-name value, and extends ParameterDto. Duration
 * is supplied as text and stored as an int.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;

/**
 * <p>关于：购买电话视频服务Dto</p>
 */

public class BuyPhoneVideoServiceDto extends ParameterDto {

    String doctorName;
    private String healthRecordId;
    private String phoneNo;
    private String appointmentDate;
    private int duration;
    private int serviceNameRes;

    public int getServiceNameRes() {
        return serviceNameRes;
    }

    public void setServiceNameRes(int serviceNameRes) {
        this.serviceNameRes = serviceNameRes;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHealthRecordId() {
        return healthRecordId;
    }

    public void setHealthRecordId(String healthRecordId) {
        this.healthRecordId = healthRecordId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * <p>@param duration 电话时长</p>
     */
    public void setDuration(String duration) {
        // A blank string leaves duration unchanged, at 0 if it was never set. Otherwise
        // Integer.valueOf parses it, so "30" stores 30, while non-numeric text such as "30m"
        // throws NumberFormatException.
        if (StringKit.isNotBlank(duration)) {
            this.duration = Integer.valueOf(duration);
        }
    }
}
