/*
 * Payload of a start-service response with three String fields, archive_flag, remind_text and
 * archive_id, mapped by Gson's default naming to JSON keys of the same names. getType returns
 * ResponseDto<StartServiceResponseDto>, so the envelope and payload parse together.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class StartServiceResponseDto {

	/**
	 * 档案标志
	 */
	private String archive_flag;

	/**
	 * 提醒
	 */
	private String remind_text;

	/**
	 * 档案标识
	 */
	private String archive_id;

	public static Type getType() {
		return new TypeToken<ResponseDto<StartServiceResponseDto>>() {
		}.getType();
	}

	public String getArchiveFlag() {
		return archive_flag;
	}

	public void setArchiveFlag(String archive_flag) {
		this.archive_flag = archive_flag;
	}

	/**
	 * 提醒文字
	 */
	public String getRemindText() {
		return remind_text;
	}

	public void setRemindText(String remind_text) {
		this.remind_text = remind_text;
	}

    /**
     * Returns archive_id as raw text. It is null when the response carries no such key.
     */
    public String getArchiveId() {
        return archive_id;
    }

    public void setArchiveId(String archive_id) {
        this.archive_id = archive_id;
    }
}
