/*
 * Carries the outpatient service detail reply for one doctor. It holds the doctor id, price and
 * validity unit, name and portrait, remarks, visit time, phone, a confirmation flag and a list of
 * pictures. Gson fills it from the JSON through the type from getType, with keys equal to the
 * field names, so each servce_ field name must match the key as sent. Pictures come wrapped one
 * URL per Pic object rather than as a bare list of strings.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 门诊服务详情
 */
public class OutpatientDetailResponseDto {

    /**
     * 专家ID
     */
    private String doctor_id;

    /**
     * 医生服务支付费用
     */
    private String servce_price;

    /**
     * 医生服务默认支付有效期
     */
    private String servce_unit;

    /**
     * 专家名称
     */
    private String name;

    /**
     * 专家头像地址
     */
    private String head_pic;

    /**
     * 沟通内容
     */
    private String remarks;

    /**
     * 出诊时间
     */
    private String order_date;

    /**
     * 电话
     */
    private String phone;

    /**
     * 医生确认标识
     */
    private String doctor_confirm_flag;

    /**
     * 图片
     */
    private List<Pic> pic_list;

    /**
     * Static so Gson can build each element. The JSON elements must be objects with a pic_url key,
     * not plain strings.
     */
    public static class Pic {

        /**
         * 图片
         */
        private String pic_url;

        public String getPicUrl() {
            return pic_url;
        }

        public void setPicUrl(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // Keeps ResponseDto<OutpatientDetailResponseDto> intact past erasure so Gson can fill this
        // class.
        Type type = new TypeToken<ResponseDto<OutpatientDetailResponseDto>>() {
        }.getType();

        return type;
    }

    public String getDoctorId() {
        return doctor_id;
    }

    public void setDoctorId(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    /**
     * The price and validity unit are kept as strings exactly as sent.
     */
    public String getServcePrice() {
        return servce_price;
    }

    public void setServcePrice(String servce_price) {
        this.servce_price = servce_price;
    }

    public String getServceUnit() {
        return servce_unit;
    }

    public void setServceUnit(String servce_unit) {
        this.servce_unit = servce_unit;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderDate() {
        return order_date;
    }

    public void setOrderDate(String order_date) {
        this.order_date = order_date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The flag is a raw string, and this class defines none of its values.
     */
    public String getDoctorConfirmFlag() {
        return doctor_confirm_flag;
    }

    public void setDoctorConfirmFlag(String doctor_confirm_flag) {
        this.doctor_confirm_flag = doctor_confirm_flag;
    }

    /**
     * Returns the stored list itself; it is null when the reply has no pic_list.
     */
    public List<Pic> getPicList() {
        return pic_list;
    }

    public void setPicList(List<Pic> pic_list) {
        this.pic_list = pic_list;
    }
}
