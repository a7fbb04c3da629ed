/*
 * Stores a thumb-up state string for each comment ID in the infoComment table through
 * ActiveAndroid.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "infoComment")
public class InfoCommentModel extends Model {
    /**
     * String flag values "0" and "1"; thumbUpState is a plain String, so nothing limits it to one
     * of them.
     */
    public static String FLG_NO = "0";
    public static String FLG_YES = "1";
    
    @Column(name = "commentId", index = true)
    private String commentId;
    
    @Column(name = "thumbUpState")
    private String thumbUpState;
    
    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    public String getThumbUpState() {
        return thumbUpState;
    }
    public void setThumbUpState(String thumbUpState) {
        this.thumbUpState = thumbUpState;
    }
   
}
