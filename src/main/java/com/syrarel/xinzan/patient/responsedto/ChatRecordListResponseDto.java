/*
 * Holds one consultation's record as parsed from a JSON reply: the doctor's details, a set of
 * status flags for the chat screen, and the chat messages. Gson fills the fields by reflection,
 * and under its default naming each snake_case field name is the JSON key it reads, so renaming a
 * field silently stops it being filled. The camelCase accessors play no part in parsing. Every
 * scalar is a String, even counts, scores and flags, so callers compare codes with equals and
 * parse numbers themselves. A key absent from the JSON leaves its field null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.BaseChatDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 就诊对话列表
 */
public class ChatRecordListResponseDto {

    /*
     * 咨询问题ID
     */
    private String question_id;
    /*
     * 医生ID
     */
    private String doctor_id;
    /*
     * 医生姓名
     */
    private String name;
    /*
     * 头像
     */
    private String head_pic;
    /*
     * 医院
     */
    private String hospital_name;
    /*
     * 科室
     */
    private String department_name;
    /*
     * 职称
     */
    private String doctor_title;

    /*
     * 首次聊天开始状态 0：未开始 1:已开始 S:聊天开始
     */
    private String chat_start_status;
    /*
     * 关闭按钮的状态
     */
    private String close_status;
    /*
     * 剪贴板提示时间
     */
    private String remind_time;
    /*
     * 评价的状态	0:不评价1: 评价
     */
    private String evaluate_state;
    /*
     * 评价的分数
     */
    private String grade;

    /*
     * 追问、心愿单的可开启状态:	S:心愿单 A:追问
     */
    private String wish_state;

    /*
     * 心愿单个数
     */
    private String second_option_count;

    /*
     * 报告单查看:	0:未分享  1:已分享
     */
    private String report_state;

    /*
     * 追问、退款、加号有效状态
     */
    private String effective_state;
    
    /*
     * 	A:图文咨询（多次对话）
     * 	S:预约服务
     */
    private String chat_type;
    
    /*
     * 退款状态:
     * 	0:已退款
     * 	1:退款
     */
    private String  refund_flg;

    /*
     * 是否可退款:
     * 	0：不重复点击发送消息
     * 	1：可点击发送消息
     */
    private String  apply_refund_disp;

    /*
     * 医生回应状态：
     * 	0：未回应
     * 	1：回应
     */
    private String reply_flag;

    /*
     * 追问、退款、加号文本说明
     */
    private String remind_text_disp;
    
    /*
     * 当前问题在病历列表的标题
     */
    private String question_content;
    
    /*
     * 是否显示点赞
     * 0 ： 不显示
     * 1:  显示
     */
    private String agree_flag;
    
    /*
     *  chat_type = A 时
     */
    private List<Chat> chat_list;
    
    
    /**
     * The empty braces make an anonymous TypeToken subclass whose generic superclass carries
     * ResponseDto<ChatRecordListResponseDto> at runtime. Passing this Type to Gson's fromJson
     * gives a ResponseDto typed with this class, not one with a raw type argument. Each call
     * builds a new Type object.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<ChatRecordListResponseDto>>() {}.getType();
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

    /**
     * Returns the raw code, one of "0", "1" or "S" per the field note, or null if the key was
     * absent; compare with equals, not ==.
     */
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

    /**
     * The score comes back as text, e.g. "4", so Integer.parseInt or similar is needed before
     * doing arithmetic on it.
     */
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

    /**
     * A reply holding "second_option_count":"3" gives the String "3" here; the count is usable
     * only after parsing, and parsing fails on null or on non-numeric text.
     */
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

	/**
	 * Per the field note, "A" marks a multi-turn text consultation and "S" a booked service;
	 * chat_list is documented only for "A".
	 */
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

	public String getQuestionContent() {
		return question_content;
	}

	public void setQuestionContent(String question_content) {
		this.question_content = question_content;
	}

	public String getAgreeFlag() {
		return agree_flag;
	}

	public void setAgreeFlag(String agree_flag) {
		this.agree_flag = agree_flag;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
	 * this object; null when the reply had no chat_list key.
	 */
	public List<Chat> getChatList() {
		return chat_list;
	}

	/**
	 * Stores the given reference without copying it.
	 */
	public void setChatList(List<Chat> chat_list) {
		this.chat_list = chat_list;
	}

    /**
     * Declares no members of its own, so each chat_list element is filled only with the fields it
     * inherits from BaseChatDto; it is static, so Gson can create it with no enclosing instance.
     */
    public static class Chat extends BaseChatDto {
    	
    }

}
