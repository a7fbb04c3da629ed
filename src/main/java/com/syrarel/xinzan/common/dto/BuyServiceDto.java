/*
 * Carries one purchasable service offer between screens. The doctor fields come from
 * DoctorInfoDto, and this class adds the price, display price, service item, buy count and private
 * doctor flag, all held as strings.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：购买服务Dto</p>
 * <p>医生ID、姓名、头像沿用DoctorInfoDto；这里只有所购服务的项目。</p>
 */
public class BuyServiceDto extends DoctorInfoDto {

    /**
     * 服务价格
     */
    private String price;

    /**
     * 画面显示的价格文字
     */
    private String showPrice;

    /**
     * 服务项目（01:图文 02:电话 03:视频 04:私人医生 05:门诊）
     */
    private String serviceItem;

    /**
     * 购买人数
     */
    private String buyCount;

    /**
     * 私人医生标志
     */
    private String privateDoctorFlg;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Returns the code as stored. Nothing here checks it against the documented codes, so callers
     * must compare the exact strings, for example 03 for video.
     */
    public String getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(String serviceItem) {
        this.serviceItem = serviceItem;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getPrivateDoctorFlg() {
        return privateDoctorFlg;
    }

    public void setPrivateDoctorFlg(String privateDoctorFlg) {
        this.privateDoctorFlg = privateDoctorFlg;
    }
}
