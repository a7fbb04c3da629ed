/*
 * Holds a share's title, summary and image as read-only values. With no setters, values arrive
 * only by reflective parsing, and a key absent from the input leaves its getter returning null.
 */
package com.syrarel.xinzan.common.dto.responsedto;

/**
 * 资讯分享信息Dto
 * <p>资讯详细页面（网页）传来的分享内容JSON，由Gson按字段名解析：{"title":…, "summarize":…, "img":…}</p>
 */
public class ShareInformationDto {

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 摘要
	 */
	private String summarize;

	/**
	 * 图片
	 */
	private String img;

	public String getTitle() {
		return title;
	}

	public String getSummarize() {
		return summarize;
	}

	public String getImg() {
		return img;
	}
}
