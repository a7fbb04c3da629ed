/*
 * Holds a news id and a reply id as plain strings. It has no getType, so nothing in this class
 * supplies a ResponseDto token for it.
 */
package com.syrarel.xinzan.common.dto.responsedto;

/**
 * 资讯详情.
 * 
 */
public class NewsDetailDto {

    /**
     * 资讯id.
     */
    private String infonews_id;
    /**
     * 回复id.
     */
    private String reply_id;

    public String getInfonewsId() {
        return infonews_id;
    }

    public void setInfonewsId(String infonewsId) {
        this.infonews_id = infonewsId;
    }

    public String getReplyId() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

}
