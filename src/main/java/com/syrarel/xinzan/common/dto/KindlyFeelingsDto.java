/*
 * Holds one kindly-feelings record: its wish id, head picture, user login, remarks and price, all
 * as strings.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：心意Dto</p>
 */

public class KindlyFeelingsDto {

    /**
     * 心意ID
     */
    private String wish_id;
    private String head_pic;
    private String user_login;

    /**
     * OPITON: 备注
     */
    private String remarks;

    /**
     * OPITON: 价格
     */
    private String price;

    public String getWishId() {
        return wish_id;
    }

    /**
     * These setters assign the snake_case fields without this., since the camelCase parameter
     * names do not shadow them.
     */
    public void setWishId(String wishId) {
        wish_id = wishId;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public void setHeadPic(String headPic) {
        head_pic = headPic;
    }

    public String getUserLogin() {
        return user_login;
    }

    public void setUserLogin(String userLogin) {
        user_login = userLogin;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is kept as text; no numeric format is enforced here.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
