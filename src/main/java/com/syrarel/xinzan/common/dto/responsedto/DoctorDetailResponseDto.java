/*
 * Describes a doctor's detail page as the server sends it: profile strings, counters, yes/no flags
 * and four lists covering labels, custom services, user evaluations and banners. Gson fills it
 * through the type returned by getType, matching each snake_case field to the JSON key of the same
 * name, and the camelCase accessors expose the values. Every counter and flag is a String, so
 * callers parse or compare text themselves. CustomService is the element type of
 * custom_service_list, while the evaluation and banner lists use the shared EvaluateListDto and
 * KindlyFeelingsDto.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.DoctorLabel;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 医生详细信息Dto.
 */
public class DoctorDetailResponseDto {

    private String doctor_id;            // 医生id
    private String name;                 // 医生姓名
    private String head_pic;             // 头像
    private String department_name;      // 科室名称
    private String doctor_title;         // 职称
    private String hospital_name;        // 医院名称
    private String specialty;            // 专业特长
    /**
     * Counts from here through recommend_index stay strings: Gson accepts a JSON number or string
     * for them and stores it as text, so parse them only after checking for null or non-numeric
     * content.
     */
    private String fans_count;           // 粉丝量
    /**
     * servce_count, private_doctor_buy and free_buy are separate counters; nothing here sums them
     * or checks them against each other.
     */
    private String servce_count;         // 服务量
    private String private_doctor_buy;   // 私人医生购买量
    private String free_buy;             // 免费购买量
    private String evaluate_count;       // 评价次数
    private String kindly_feelings_count;// 锦旗次数
    private String recommend_index;      // 推荐指数
    /**
     * No code here keeps attention_id and attention consistent, so a caller that sees attention
     * "1" should still guard against a null id.
     */
    private String attention_id;         // 关注id
    private String attention;            // 是否被当前用户关注(0：否 1：是)
    /**
     * Flags such as open_service and free_flag are compared as text, for example
     * "1".equals(getOpenService()), which also tolerates a null value.
     */
    private String open_service;         // 服务是否开通(0:不开通 1:开通)
    private String free_flag;            // 免费商品的活动是否开启（0:未赠送完 1:赠送完）
    
    private List<DoctorLabel> label_list;              // 标签列表
    private List<CustomService> custom_service_list;    // 自定义服务列表
    /**
     * Elements are the shared EvaluateListDto type, so editing that class changes how this list is
     * parsed.
     */
    private List<EvaluateListDto> comm_evaluate_list;   // 用户评价list
    /**
     * Nothing here ties kindly_feelings_count to the size of this list, so use the counter for
     * totals and the list only for the entries that were sent.
     */
    private List<KindlyFeelingsDto> kindly_feelings_list; // 用户锦旗list

    /**
     * 自定义服务列表.
     */
    public static class CustomService {

        /**
         * Each entry in custom_service_list is parsed into one of these, and Gson skips any
         * unknown keys in an entry.
         */
        private String cs_id;              // 服务id
        private String srvce_item;         // 服务项目
        /**
         * Price is kept as text apart from its unit, so any arithmetic on it needs an explicit
         * parse.
         */
        private String srvce_price;        // 收费金额
        private String srvce_unit;         // 金额单位
        private String srvce_buy_count;    // 购买量
        
        public String getCsId() {
            return this.cs_id;
        }

        public void setCsId(String csId) {
            this.cs_id = csId;
        }

        public String getSrvceItem() {
            return this.srvce_item;
        }

        public void setSrvceItem(String srvceItem) {
            this.srvce_item = srvceItem;
        }

        public String getSrvcePrice() {
            return this.srvce_price;
        }

        public void setSrvcePrice(String srvcePrice) {
            this.srvce_price = srvcePrice;
        }

        public String getSrvceUnit() {
            return this.srvce_unit;
        }

        public void setSrvceUnit(String srvceUnit) {
            this.srvce_unit = srvceUnit;
        }
        
        public String getSrvceBuyCount() {
            return this.srvce_buy_count;
        }

        public void setSrvceBuyCount(String srvceBuyCount) {
            this.srvce_buy_count = srvceBuyCount;
        }
    }

    
    /**
     * Evaluation bean addressed as DoctorDetailResponseDto.CommEvaluate; like the other beans, its
     * snake_case fields must match the JSON keys for Gson to fill them.
     */
    public static class CommEvaluate {
        private String user_login;           // 用户名
        private String question_id;         // 问题id
        /**
         * Grade is text, so averaging or sorting by it requires parsing first.
         */
        private String grade;               // 评分
        private String label_content;       // 标签
        private String content;             // 评价内容
        private String question_content;    // 问题内容
        
        public String getUserLogin() {
            return this.user_login;
        }
        
        public void setUserLogin(String userLogin) {
            this.user_login = userLogin;
        }
      
        public String getQuestionId() {
            return question_id;
        }

        public void setQuestionId(String questionId) {
            this.question_id = questionId;
        }

        public String getGrade() {
            return this.grade;
        }
      
        public void setGrade(String grade) {
            this.grade = grade;
        }
      
        public String getLabelContent() {
            return this.label_content;
        }

        public void setLabelContent(String labelContent) {
            this.label_content = labelContent;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }
        
        public String getQuestionContent() {
            return this.question_content;
        }

        public void setQuestionContent(String questionContent) {
            this.question_content = questionContent;
        }
        
    }

    /**
     * 获取类型.
     * @return 类型
     */
    public static Type getType() {
        // Captures ResponseDto<DoctorDetailResponseDto> at runtime; Gson uses it to recurse into
        // the payload and its four generic lists.
        return new TypeToken<ResponseDto<DoctorDetailResponseDto>>(){}.getType();
    }
    
    public String getDoctorId() {
        return this.doctor_id;
    }

    public void setDoctorId(String doctorId) {
        this.doctor_id = doctorId;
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

    public String getSpecialty() {
        return this.specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getFansCount() {
        return this.fans_count;
    }

    public void setFansCount(String fansCount) {
        this.fans_count = fansCount;
    }

    public String getServceCount() {
        return this.servce_count;
    }

    public void setServceCount(String servceCount) {
        this.servce_count = servceCount;
    }

    public String getPrivateDoctorBuy() {
        return this.private_doctor_buy;
    }

    public void setPrivateDoctorBuy(String privateDoctorBuy) {
        this.private_doctor_buy = privateDoctorBuy;
    }

    public String getFreeBuy() {
        return this.free_buy;
    }

    public void setFreeBuy(String freeBuy) {
        this.free_buy = freeBuy;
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

    public String getRecommendIndex() {
        return this.recommend_index;
    }

    public void setRecommendIndex(String recommendIndex) {
        this.recommend_index = recommendIndex;
    }

    public String getAttentionId() {
        return this.attention_id;
    }

    public void setAttentionId(String attentionId) {
        this.attention_id = attentionId;
    }

    public String getAttention() {
        return this.attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getOpenService() {
        return this.open_service;
    }

    public void setOpenService(String openService) {
        this.open_service = openService;
    }

    public String getFreeFlag() {
        return this.free_flag;
    }

    public void setFreeFlag(String freeFlag) {
        this.free_flag = freeFlag;
    }

    public List<DoctorLabel> getLabelList() {
        return this.label_list;
    }

    public void setLabelList(List<DoctorLabel> labelList) {
        this.label_list = labelList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<CustomService> getCustomServiceList() {
        return this.custom_service_list;
    }

    public void setCustomServiceList(List<CustomService> customServiceList) {
        this.custom_service_list = customServiceList;
    }

    public List<EvaluateListDto> getCommEvaluateList() {
        return this.comm_evaluate_list;
    }

    public void setCommEvaluateList(List<EvaluateListDto> commEvaluateList) {
        this.comm_evaluate_list = commEvaluateList;
    }

    public List<KindlyFeelingsDto> getKindlyFeelingsList() {
        return this.kindly_feelings_list;
    }
    
    /**
     * Stores the given reference without copying; later changes to the caller's list show up here
     * too.
     */
    public void setKindlyFeelingsList(List<KindlyFeelingsDto> kindlyFeelingsList) {
        this.kindly_feelings_list = kindlyFeelingsList;
    }
    
}
