/*
 * Models another user's consultation record. Six strings describe the doctor, and chat_list holds
 * the exchanges. Gson fills the fields by matching JSON keys to the snake_case names, then builds
 * each list element as a Chat. Chat declares nothing itself, so every field it receives comes from
 * BaseChatDto; Gson reads superclass fields as well.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.BaseChatDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 他人咨询详情.
 * 
 */
public class OtherChatRecListResponseDto {

    /**
     * 医生ID.
     */
    private String doctor_id;
    /**
     * 医生姓名.
     */
    private String name;
    /**
     * 医生头像.
     */
    private String head_pic;
    /**
     * 医院名称.
     */
    private String hospital_name;
    /**
     * 科室名称.
     */
    private String department_name;
    /**
     * 医生职称.
     */
    private String doctor_title;
    /**
     * 咨询列表.
     */
    private List<Chat> chat_list;

    public static Type getType() {

        return new TypeToken<ResponseDto<OtherChatRecListResponseDto>>() {
        }.getType();
    }

    public String getDoctorId() {
        return doctor_id;
    }

    public void setDoctorId(String doctorId) {
        this.doctor_id = doctorId;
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

    public void setHeadPic(String headPic) {
        this.head_pic = headPic;
    }

    public String getHospitalName() {
        return hospital_name;
    }

    public void setHospitalName(String hospitalName) {
        this.hospital_name = hospitalName;
    }

    public String getDepartmentName() {
        return department_name;
    }

    public void setDepartmentName(String departmentName) {
        this.department_name = departmentName;
    }

    public String getDoctorTitle() {
        return doctor_title;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctor_title = doctorTitle;
    }

    /**
     * Returns Gson's list as it is. It is null when chat_list is missing from the JSON and empty
     * for [].
     */
    public List<Chat> getChatList() {
        return chat_list;
    }

    public void setChatList(List<Chat> chatList) {
        this.chat_list = chatList;
    }

    /**
     * An empty subclass whose JSON shape is exactly BaseChatDto's. It only gives this response its
     * own nested element type.
     */
    public static class Chat extends BaseChatDto {

    }

}
