/*
 * Stores a read-state string and a thumb-up-state string for each information ID in the
 * information table through ActiveAndroid.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "information")
public class InformationModel extends Model {
    /**
     * Both constant pairs use "0" for the negative state and "1" for the positive one, so a stored
     * value does not show which pair it came from.
     */
    public static String UNREAD = "0";
    public static String READED = "1";
    public static String FLG_NO = "0";
    public static String FLG_YES = "1";
    
    /**
     * Indexed column, so lookups by infoId can use the index.
     */
    @Column(name = "infoId",index = true)
    private String infoId;
    
    @Column(name = "readState")
    private String readState;
    
    @Column(name = "thumbUpState")
    private String thumbUpState;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getThumbUpState() {
        return thumbUpState;
    }

    public void setThumbUpState(String thumbUpState) {
        this.thumbUpState = thumbUpState;
    }
    
    
}
