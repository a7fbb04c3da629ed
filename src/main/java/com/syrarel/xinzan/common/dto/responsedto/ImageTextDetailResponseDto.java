/*
 * Holds the image-and-text consultation detail for one doctor: service price and counters, a
 * private-doctor price, availability flags, the doctor's profile strings, and two lists of
 * evaluations and banners. Gson fills it from the type returned by getType, matching each
 * snake_case field to the identical JSON key, and the camelCase accessors expose the values. All
 * prices, counts and flags are Strings, so any arithmetic or comparison is left to the caller.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 图文详细信息Dto.
 */
public class ImageTextDetailResponseDto {

    private String servce_item;              // 服务项目
    /**
     * Price and its unit travel separately, so any arithmetic needs an explicit parse of
     * servce_price, and the unit has to be kept alongside the parsed value.
     */
    private String servce_price;             // 服务费用
    private String servce_unit;              // 费用单位
    private String buy_count;                // 该项目的购买量
    /**
     * remainder_count and free_flag both concern free orders but are set independently; nothing
     * here derives one from the other.
     */
    private String remainder_count;          // 剩余免单量
    /**
     * The private-doctor price has its own unit field, so it is read as a pair, just like
     * servce_price and servce_unit.
     */
    private String charity_price;          // 私人医生价格
    private String charity_unit;           // 私人医生费用单位
    /**
     * Test flags with "1".equals(...) so that a missing value counts as not set. Here free_flag
     * "1" means some free orders remain, while in DoctorDetailResponseDto "1" means all have been
     * given away.
     */
    private String free_flag;                // 免费订单是否有剩余（0:无剩余 1:有剩余）
    private String evaluate_count;           // 评价总数
    private String kindly_feelings_count;    // 锦旗总数
    private String imagetext_dredge_flag;    // 图文是否开通(0:不开通 1:开通)
    private String private_doctor_buy;       // 私人医生购买量
    
    /**
     * These doctor profile strings repeat those in DoctorDetailResponseDto but are separate fields
     * here, filled from this response's own keys.
     */
    private String name;                     // 医生姓名
    private String head_pic;                 // 头像
    private String department_name;          // 科室名称
    private String doctor_title;             // 职称
    private String hospital_name;            // 医院名称
    
    /**
     * Both lists use shared element types, so editing EvaluateListDto or KindlyFeelingsDto changes
     * how they parse here.
     */
    private List<EvaluateListDto> comm_evaluate_list;   // 用户评价List
    private List<KindlyFeelingsDto> kindly_feelings_list; // 用户锦旗List

    /**
     * 获取类型.
     * 
     * @return 类型
     */
    public static Type getType() {
        // The token's anonymous subclass keeps the generic argument, so Gson can build this class
        // and its typed lists inside the ResponseDto wrapper.
        return new TypeToken<ResponseDto<ImageTextDetailResponseDto>>() {
        }.getType();
    }

    public String getServceItem() {
        return this.servce_item;
    }

    public void setServceItem(String servceItem) {
        this.servce_item = servceItem;
    }

    public String getServcePrice() {
        return this.servce_price;
    }

    public void setServcePrice(String servcePrice) {
        this.servce_price = servcePrice;
    }

    public String getServceUnit() {
        return this.servce_unit;
    }

    public void setServceUnit(String servceUnit) {
        this.servce_unit = servceUnit;
    }
    
    public String getBuyCount() {
        return this.buy_count;
    }

    public void setBuyCount(String buyCount) {
        this.buy_count = buyCount;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return this.head_pic;
    }

    public void setHeadPic(String headPic) {
        this.head_pic = headPic;
    }

    public String getDepartmentName() {
        return this.department_name;
    }

    public void setDepartmentName(String departmentName) {
        this.department_name = departmentName;
    }

    public String getDoctorTitle() {
        return this.doctor_title;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctor_title = doctorTitle;
    }

    public String getHospitalName() {
        return this.hospital_name;
    }

    public void setHospitalName(String hospitalName) {
        this.hospital_name = hospitalName;
    }

    public String getRemainderCount() {
        return this.remainder_count;
    }

    public void setRemainderCount(String remainderCount) {
        this.remainder_count = remainderCount;
    }

    public String getCharityPrice() {
        return this.charity_price;
    }

    public void setCharityPrice(String charityPrice) {
        this.charity_price = charityPrice;
    }

    public String getCharityUnit() {
        return this.charity_unit;
    }
    
    public void setCharityUnit(String charityUnit) {
        this.charity_unit = charityUnit;
    }
    
    public String getFreeFlag() {
        return this.free_flag;
    }

    public void setFreeFlag(String freeFlag) {
        this.free_flag = freeFlag;
    }

    public String getEvaluateCount() {
        return this.evaluate_count;
    }
    
    public void setEvaluateCount(String evaluateCount) {
        this.evaluate_count = evaluateCount;
    }
    
    public String getKindlyFeelingsCount() {
        return this.kindly_feelings_count;
    }
    
    public void setKindlyFeelingsCount(String kindlyFeelingsCount) {
        this.kindly_feelings_count = kindlyFeelingsCount;
    }
    
    public String getImagetextDredgeFlag() {
        return this.imagetext_dredge_flag;
    }
    
    public void setImagetextDredgeFlag(String imagetextDredgeFlag) {
        this.imagetext_dredge_flag = imagetextDredgeFlag;
    }
    
    public String getPrivateDoctorBuy() {
        return this.private_doctor_buy;
    }

    public void setPrivateDoctorBuy(String privateDoctorBuy) {
        this.private_doctor_buy = privateDoctorBuy;
    }
    
    /**
     * Returns the stored list itself rather than a copy, or null when the response had no such
     * key.
     */
    public List<EvaluateListDto> getCommEvaluateList() {
        return this.comm_evaluate_list;
    }

    public void setCommEvaluateList(List<EvaluateListDto> commEvaluateList) {
        this.comm_evaluate_list = commEvaluateList;
    }

    public List<KindlyFeelingsDto> getKindlyFeelingsList() {
        return this.kindly_feelings_list;
    }
    
    public void setKindlyFeelingsList(List<KindlyFeelingsDto> kindlyFeelingsList) {
        this.kindly_feelings_list = kindlyFeelingsList;
    }
    
}
