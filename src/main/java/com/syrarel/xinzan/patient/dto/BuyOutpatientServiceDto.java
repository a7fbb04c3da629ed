package com.syrarel.xinzan.patient.dto;

import com.syrarel.acommon.dto.ParameterDto;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>关于：购买门诊预约服务Dto</p>
 * Filled on the outpatient booking screen and carried to the payment screen, which sends it with
 * the purchase.
 */
public class BuyOutpatientServiceDto extends ParameterDto {

    /**
     * OPITON: 订单ID（修改已有预约时）。Not set for a new booking, so buy_id is left out.
     */
    private String orderId;

    private String doctorName;

    /**
     * 病情描述
     */
    private String diseaseDescription;

    /**
     * 联系电话
     */
    private String phoneNo;

    /**
     * 就诊日期 (yyyy-MM-dd)
     */
    private String visitDate;

    /**
     * 病情图片的本地路径，按上传顺序
     */
    private ArrayList<String> imagePathList = new ArrayList<String>();

    public String getOrderId() {
        return orderId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(ArrayList<String> imagePathList) {
        this.imagePathList = imagePathList;
    }
}
