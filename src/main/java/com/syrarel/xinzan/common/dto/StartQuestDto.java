/*
 * Collects the parameters for starting a question: private-doctor flag, case id, doctor id, booked
 * image-text order id, question content, and an UploadFileRequestDto for attached pictures. It
 * extends ParameterDto, and its fields are declared interleaved with their accessors.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;

/**
 * <p>关于：发起提问Dto</p>
 */
public class StartQuestDto extends ParameterDto {

    /**
     * 私人医生标志
     */
    private String privateDoctorFlg;

    /**
     * 病例Id
     */
    private String questionId;

    /**
     * 提问图片
     */
    private UploadFileRequestDto uploadFileRequestDto;

    /**
     * 医生Id
     */
    private String doctorId;
    
    public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
     * 预约图文服务ID
     */
    private String askOrderId;

    public String getAskOrderId() {
		return askOrderId;
	}

	public void setAskOrderId(String askOrderId) {
		this.askOrderId = askOrderId;
	}

	/**
     * 提问内容
     */
    private String questionContent;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    /**
     * The parameter is named question_content, but it sets the camelCase field questionContent.
     */
    public void setQuestionContent(String question_content) {
        this.questionContent = question_content;
    }

    /**
     * Returns the held upload request as is, or null when no pictures were set.
     */
    public UploadFileRequestDto getUploadFileRequestDto() {
        return uploadFileRequestDto;
    }

    public void setUploadFileRequestDto(UploadFileRequestDto uploadFileRequestDto) {
        this.uploadFileRequestDto = uploadFileRequestDto;
    }

    public String getPrivateDoctorFlg() {
        return privateDoctorFlg;
    }

    /**
     * The flag is a plain string; no particular values are checked here.
     */
    public void setPrivateDoctorFlg(String privateDoctorFlg) {
        this.privateDoctorFlg = privateDoctorFlg;
    }
}
