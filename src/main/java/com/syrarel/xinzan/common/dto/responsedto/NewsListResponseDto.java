/*
 * Describes a page of news items wrapped in ResponseDto. getType supplies the parameterized type,
 * and Gson fills news_list with News objects. Each News keeps an id, title, content, date, picture
 * link and two counters, all as strings copied straight from the JSON.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 资讯列表.
 * 
 */
public class NewsListResponseDto {

    /**
     * 资讯列表.
     */
    private List<News> news_list;

    /**
     * Each call creates a fresh anonymous TypeToken. The resulting Types compare equal across
     * calls, so a caller may cache one.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<NewsListResponseDto>>() {
        }.getType();
    }

    public List<News> getNewsList() {
        return news_list;
    }

    public void setNewsList(List<News> newsList) {
        this.news_list = newsList;
    }

    /**
     * Static nested type, so Gson can instantiate it on its own for each element of news_list.
     */
    public static class News {

        /**
         * 资讯id.
         */
        private String infonews_id;
        /**
         * 资讯标题.
         */
        private String infonews_title;
        /**
         * 资讯内容.
         */
        private String content;
        /**
         * 发布时间.
         */
        private String start_date;
        /**
         * 配图.
         */
        private String pic_url;
        /**
         * 点赞数.
         */
        private String thumbup_count;
        /**
         * 回复数.
         */
        private String reply_count;

        public String getInfonewsId() {
            return infonews_id;
        }

        public void setInfonewsId(String infonewsId) {
            this.infonews_id = infonewsId;
        }

        public String getInfonewsTitle() {
            return infonews_title;
        }

        public void setInfonewsTitle(String infonewsTitle) {
            this.infonews_title = infonewsTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The publish date comes back exactly as the server wrote it; nothing here parses it into
         * a date type.
         */
        public String getStartDate() {
            return start_date;
        }

        public void setStartDate(String startDate) {
            this.start_date = startDate;
        }

        public String getPicUrl() {
            return pic_url;
        }

        public void setPicUrl(String picUrl) {
            this.pic_url = picUrl;
        }

        /**
         * Counts such as this one stay strings. Gson's string adapter stores a JSON number like 12
         * as "12", so callers must parse it before doing arithmetic.
         */
        public String getThumbupCount() {
            return thumbup_count;
        }

        public void setThumbupCount(String thumbupCount) {
            this.thumbup_count = thumbupCount;
        }

        public String getReplyCount() {
            return reply_count;
        }

        public void setReplyCount(String replyCount) {
            this.reply_count = replyCount;
        }

    }

}
