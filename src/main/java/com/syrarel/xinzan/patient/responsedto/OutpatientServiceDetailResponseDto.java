/*
 * Carries the detail of one outpatient booking: doctor id, name and portrait, hospital, booking
 * code, date, address, and a status given both as a name and as a value. Gson fills it from the
 * JSON through the type from getType, matching keys to field names. The accessors read and write
 * single string fields with no checks.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 门诊预约详情
 */
public class OutpatientServiceDetailResponseDto {

    /**
     * 医生ID
     */
    private String doctor_id;

    /**
     * 医生昵称
     */
    private String name;

    /**
     * 头像地址
     */
    private String head_pic;

    /**
     * 医院名称
     */
    private String hospital_name;

    /**
     * 预约号
     */
    private String order_code;

    /**
     * 门诊日期
     */
    private String order_date;

    /**
     * 门诊地址
     */
    private String order_address;

    /**
     * 预约状态名
     */
    private String status_name;

    /**
     * 预约状态值
     */
    private String status_value;

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous TypeToken subclass keeps the type argument that erasure would drop, so
        // Gson builds this class for the data part.
        Type type = new TypeToken<ResponseDto<OutpatientServiceDetailResponseDto>>() {
        }.getType();

        return type;
    }

    public String getDoctorId() {
        return doctor_id;
    }

    public void setDoctorId(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public void setHeadPic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getHospitalName() {
        return hospital_name;
    }

    public void setHospitalName(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    /**
     * The booking code string exactly as sent.
     */
    public String getOrderCode() {
        return order_code;
    }

    public void setOrderCode(String order_code) {
        this.order_code = order_code;
    }

    /**
     * The date text as sent, not parsed.
     */
    public String getOrderDate() {
        return order_date;
    }

    public void setOrderDate(String order_date) {
        this.order_date = order_date;
    }

    public String getOrderAddress() {
        return order_address;
    }

    public void setOrderAddress(String order_address) {
        this.order_address = order_address;
    }

    /**
     * The status value and status name come as two separate strings and are set independently;
     * setting one leaves the other unchanged.
     */
    public String getStatusValue() {
        return status_value;
    }

    public void setStatusValue(String status_value) {
        this.status_value = status_value;
    }

    public String getStatusName() {
        return status_name;
    }

    public void setStatusName(String status_name) {
        this.status_name = status_name;
    }
}
