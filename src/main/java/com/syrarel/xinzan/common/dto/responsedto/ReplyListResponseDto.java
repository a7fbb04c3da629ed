/*
 * Models a page of comments. getType gives Gson the parameterized ResponseDto type, and reply_list
 * is filled with Reply objects. Each Reply holds a comment's id, text, time, author login and
 * avatar, plus the login and text of what it answers; all seven are strings taken straight from
 * the JSON.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 评论列表.
 * 
 */
public class ReplyListResponseDto {

    /**
     * 评论列表.
     */
    private List<Reply> reply_list;

    public static Type getType() {

        return new TypeToken<ResponseDto<ReplyListResponseDto>>() {
        }.getType();
    }

    /**
     * Null when reply_list is absent from the JSON and an empty list for [], so check both before
     * iterating.
     */
    public List<Reply> getReplyList() {
        return reply_list;
    }

    public void setReplyList(List<Reply> replyList) {
        this.reply_list = replyList;
    }

    /**
     * Static nested, so Gson can create each element without an outer ReplyListResponseDto.
     */
    public static class Reply {

        /**
         * 评论id.
         */
        private String comment_id;
        /**
         * 评论内容.
         */
        private String comment_content;
        /**
         * 评论时间.
         */
        private String comment_date;
        /**
         * 用户登录名.
         */
        private String user_login;
        /**
         * 用户头像.
         */
        private String user_head_pic;
        /**
         * 被回复用户的登录名.
         */
        private String reply_user_login;
        /**
         * 回复的内容.
         */
        private String reply_content;

        public String getCommentId() {
            return comment_id;
        }

        public void setCommentId(String commentId) {
            this.comment_id = commentId;
        }

        public String getCommentContent() {
            return comment_content;
        }

        public void setCommentContent(String commentContent) {
            this.comment_content = commentContent;
        }

        /**
         * The comment time is the server's text, unchanged; nothing here parses it as a date.
         */
        public String getCommentDate() {
            return comment_date;
        }

        public void setCommentDate(String commentDate) {
            this.comment_date = commentDate;
        }

        public String getUserLogin() {
            return user_login;
        }

        public void setUserLogin(String userLogin) {
            this.user_login = userLogin;
        }

        public String getUserHeadPic() {
            return user_head_pic;
        }

        public void setUserHeadPic(String userHeadPic) {
            this.user_head_pic = userHeadPic;
        }

        /**
         * This field and reply_content describe the answered comment. Gson leaves them null when
         * the JSON omits those keys.
         */
        public String getReplyUserLogin() {
            return reply_user_login;
        }

        public void setReplyUserLogin(String replyUserLogin) {
            this.reply_user_login = replyUserLogin;
        }

        public String getReplyContent() {
            return reply_content;
        }

        public void setReplyContent(String replyContent) {
            this.reply_content = replyContent;
        }

    }

}
