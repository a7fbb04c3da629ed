/*
 * Holds the parameters for posting a reply to an information item and converts them to a String
 * map in toMap. The setters store values unchanged. toMap adds only the non-null fields, under
 * keys spelled like the snake_case field names, so an unset field is absent from the map rather
 * than mapped to null.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯评论RequestDto
 */
public class InfonewsReplyRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 资讯id
	 */
	private String infonews_id;

	/**
	 * 回复id
	 */
	private String reply_id;

	/**
	 * 内容
	 */
	private String content;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getInfonewsId() {
		return infonews_id;
	}

	public void setInfonewsId(String infonewsId) {
		this.infonews_id = infonewsId;
	}

	public String getReplyId() {
		return reply_id;
	}

	public void setReplyId(String replyId) {
		this.reply_id = replyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Map<String, String> toMap() {
		// A new HashMap is built on each call. An empty string is not null, so it is still added.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getInfonewsId() != null) {
			map.put("infonews_id", this.getInfonewsId());
		}
		if (this.getReplyId() != null) {
			map.put("reply_id", this.getReplyId());
		}
		if (this.getContent() != null) {
			map.put("content", this.getContent());
		}
		return map;
	}
}
