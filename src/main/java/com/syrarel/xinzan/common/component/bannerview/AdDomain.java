/*
 * A serializable bean for one banner ad: an id, the image URL shown in the banner and the URL
 * opened on tap. ImagePagerAdapter reads the image and target URLs.
 */
package com.syrarel.xinzan.common.component.bannerview;

import java.io.Serializable;

/**
 * 广告条的一条广告
 */
public class AdDomain implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /** 广告编号 */
    private String id;

    /** 广告图片的URL */
    private String imgUrl;

    /** 点击广告后打开的URL */
    private String targetUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
