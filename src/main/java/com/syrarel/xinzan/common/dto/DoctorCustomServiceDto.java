/*
 * Describes one doctor-defined custom service: its id, item name, price, unit, purchase count and
 * open flag, all kept as strings and exposed through plain accessors.
 */
package com.syrarel.xinzan.common.dto;

public class DoctorCustomServiceDto {

    /**
     *   自定义服务ID
     */
    private String cs_id;

    /**
     * 	自定义服务项目
     */
    private String srvce_item;

    /**
     * Accessor names are camelCase while the fields keep snake_case names.
     */
    public String getCsId() {
        return cs_id;
    }

    public void setCsId(String cs_id) {
        this.cs_id = cs_id;
    }

    public String getSrvceItem() {
        return srvce_item;
    }

    public void setSrvceItem(String srvce_item) {
        this.srvce_item = srvce_item;
    }

    /**
     * The price, unit, count and flag fields are declared below these accessors. They are all
     * strings, so numeric use such as price times count needs parsing first.
     */
    public String getSrvcePrice() {
        return srvce_price;
    }

    public void setSrvcePrice(String srvce_price) {
        this.srvce_price = srvce_price;
    }

    public String getSrvceUnit() {
        return srvce_unit;
    }

    public void setSrvceUnit(String srvce_unit) {
        this.srvce_unit = srvce_unit;
    }

    public String getBuyCount() {
        return buy_count;
    }

    public void setBuyCount(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getOpenFlag() {
        return open_flag;
    }

    public void setOpenFlag(String open_flag) {
        this.open_flag = open_flag;
    }

    /**
     * OPITON: 服务价格
     */
    private String srvce_price;

    /**
     * OPITON: 服务单位
     */
    private String srvce_unit;

    /**
     * OPITON: 购买数量
     */
    private String buy_count;

    /**
     * OPITON: 开启标志
     */
    private String open_flag;
}
