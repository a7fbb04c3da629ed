/*
 * Models the question-detail reply that Gson builds from a server response: reminder text and
 * time, a reply flag, question and doctor details, status and refund strings, and the question's
 * chat messages. Each message is a Chat, an empty subclass of BaseChatDto, so its fields come
 * entirely from that shared base. getType() tells Gson the wrapper type; after that the class only
 * stores and returns values.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.BaseChatDto;

import java.lang.reflect.Type;
import java.util.List;

public class AskQuestionResponseDto {
    /**
     * The empty subclass gives this reply its own element type for chat_list; Gson reads each
     * message's keys into the fields BaseChatDto declares, so fields added to the base apply here
     * too.
     */
    public static class Chat extends BaseChatDto {
    }

    /**
     * Unlike AddChatRecResponseDto, this reply adds reminder, reply, chat type and refund fields,
     * and it has no remainder_time or other_people_head_pic.
     */
    private String remind_text_disp;
    private String remind_time;
    private String reply_flag;
    /**
     * From question_id to effective_state the key names match those in AddChatRecResponseDto, so
     * both classes read the same JSON keys but must be changed independently.
     */
    private String question_id;
    private String doctor_id;
    private String name;
    private String head_pic;
    private String hospital_name;
    private String department_name;
    private String doctor_title;
    private String chat_start_status;
    private String close_status;
    private String evaluate_state;
    private String grade;
    private String wish_state;
    private String second_option_count;
    private String report_state;
    private String effective_state;
    /**
     * chat_type, refund_flg and apply_refund_disp are kept as the server's strings, and nothing
     * here checks them against a fixed set.
     */
    private String chat_type;
    private String refund_flg;
    private String apply_refund_disp;
    /**
     * Gson reads the element type from this field's generic declaration; a missing key leaves
     * null, and an empty array gives an empty list.
     */
    private List<Chat> chat_list;

    /**
     * The TypeToken names only the outer class; the nested Chat list type is resolved from the
     * field declaration while Gson walks the object.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<AskQuestionResponseDto>>() {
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

    public String getRemindTime() {
        return remind_time;
    }

    public void setRemindTime(String remind_time) {
        this.remind_time = remind_time;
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

    public String getChatType() {
        return chat_type;
    }

    public void setChatType(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getRefundFlg() {
        return refund_flg;
    }

    public void setRefundFlg(String refund_flg) {
        this.refund_flg = refund_flg;
    }

    public String getApplyRefundDisp() {
        return apply_refund_disp;
    }

    public void setApplyRefundDisp(String apply_refund_disp) {
        this.apply_refund_disp = apply_refund_disp;
    }


    public String getReplyFlag() {
        return reply_flag;
    }

    public void setReplyFlag(String reply_flag) {
        this.reply_flag = reply_flag;
    }

    public String getRemindTextDisp() {
        return remind_text_disp;
    }

    public void setRemindTextDisp(String remind_text_disp) {
        this.remind_text_disp = remind_text_disp;
    }

    public List<Chat> getChatList() {
        return chat_list;
    }

    public void setChatList(List<Chat> chat_list) {
        this.chat_list = chat_list;
    }
}
