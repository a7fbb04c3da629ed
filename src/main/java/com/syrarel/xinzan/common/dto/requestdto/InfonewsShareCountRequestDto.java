/*
 * Holds the token, information id and share flag for a share-count request and converts them to a
 * String map. toMap puts each value in only when it is not null, under the keys token, infonews_id
 * and share_flg.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯分享数RequestDto
 */
public class InfonewsShareCountRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 资讯id
	 */
	private String infonews_id;

	/**
	 * 分享标志
	 */
	private String share_flg;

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

	public String getShareFlg() {
		return share_flg;
	}

	public void setShareFlg(String shareFlg) {
		this.share_flg = shareFlg;
	}

	@Override
	public Map<String, String> toMap() {
		// Each call builds a new map, so two calls never share state. An empty share flag still
		// appears in the map.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getInfonewsId() != null) {
			map.put("infonews_id", this.getInfonewsId());
		}
		if (this.getShareFlg() != null) {
			map.put("share_flg", this.getShareFlg());
		}
		return map;
	}
}
