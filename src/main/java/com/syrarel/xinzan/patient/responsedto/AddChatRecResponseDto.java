/*
 * Describes the chat-record reply that Gson builds after a message is added: the fields inherited
 * from ChatSendMessageResponseDto plus question and doctor details and a set of status strings for
 * the conversation. getType() hands Gson the wrapped ResponseDto type, Gson writes each field by
 * its snake_case name, and callers read the values back through the camelCase getters. No method
 * here checks or converts a value.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.ChatSendMessageResponseDto;

import java.lang.reflect.Type;

/**
 * Extending the shared send-message reply means Gson fills the superclass's declared fields from
 * the same JSON object as these, so a field added there is read here without any change.
 */
public class AddChatRecResponseDto extends ChatSendMessageResponseDto {
    /**
     * The snake_case spelling is what Gson matches against JSON keys under its default naming, so
     * renaming a field changes which key it reads, while renaming its getter does not.
     */
    private String question_id;
    private String doctor_id;
    private String name;
    private String head_pic;
    private String hospital_name;
    private String department_name;
    private String doctor_title;
    /**
     * From here to effective_state, each flag or count is kept as the raw string the server sent,
     * so an absent key leaves null and a JSON number arrives as its text, for example 3 read as
     * "3".
     */
    private String chat_start_status;
    private String close_status;
    private String remainder_time;
    private String evaluate_state;
    private String grade;
    private String wish_state;
    private String second_option_count;
    private String report_state;
    private String other_people_head_pic;
    private String effective_state;

    /**
     * Using this class rather than the superclass as the type argument is what makes Gson create
     * an AddChatRecResponseDto and so fill the fields declared in it.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<AddChatRecResponseDto>>() {
        }.getType();
    }

    public String getQuestionId() {
        return question_id;
    }

    public void setQuestionId(String question_id) {
        this.question_id = question_id;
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

    public String getDepartmentName() {
        return department_name;
    }

    public void setDepartmentName(String department_name) {
        this.department_name = department_name;
    }

    public String getDoctorTitle() {
        return doctor_title;
    }

    public void setDoctorTitle(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public String getChatStartStatus() {
        return chat_start_status;
    }

    public void setChatStartStatus(String chat_start_status) {
        this.chat_start_status = chat_start_status;
    }

    public String getCloseStatus() {
        return close_status;
    }

    public void setCloseStatus(String close_status) {
        this.close_status = close_status;
    }

    public String getRemainderTime() {
        return remainder_time;
    }

    public void setRemainderTime(String remainder_time) {
        this.remainder_time = remainder_time;
    }

    public String getEvaluateState() {
        return evaluate_state;
    }

    public void setEvaluateState(String evaluate_state) {
        this.evaluate_state = evaluate_state;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getWishState() {
        return wish_state;
    }

    public void setWishState(String wish_state) {
        this.wish_state = wish_state;
    }

    public String getOtherPeopleHeadPic() {
        return other_people_head_pic;
    }

    public void setOtherPeopleHeadPic(String other_people_head_pic) {
        this.other_people_head_pic = other_people_head_pic;
    }

    public String getSecondOptionCount() {
        return second_option_count;
    }

    public void setSecondOptionCount(String second_option_count) {
        this.second_option_count = second_option_count;
    }

    public String getReportState() {
        return report_state;
    }

    public void setReportState(String report_state) {
        this.report_state = report_state;
    }

    public String getEffectiveState() {
        return effective_state;
    }

    public void setEffectiveState(String effective_state) {
        this.effective_state = effective_state;
    }
}
