/*
 * Maps one row of province_city. One table holds both the province and city levels, linked through
 * the indexed p_id. pId, cityName and level are public fields, and pId and level have no
 * accessors.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 省市Model：省的上级ID（p_id）为"1"，市的上级ID为所属省的city_id
 */
@Table(name = "province_city")
public class ProvinceCityModel extends Model {

    /**
     * 省市ID
     */
    @Column(name = "city_id", index = true)
    private String cityId;

    /**
     * 上级ID（ProvinceCityDao直接写入，所以为public）
     */
    @Column(name = "p_id", index = true)
    public String pId;

    /**
     * 省市名称
     */
    @Column(name = "city_name")
    public String cityName;

    /**
     * 级别
     */
    @Column(name = "level")
    public String level;

    /**
     * 分组ID
     */
    @Column(name = "paramId")
    private String paramId;

    public String getCityId() {
        return cityId;
    }

    /**
     * Returns this so that calls chain, for example new
     * ProvinceCityModel().setCityId(a).setCityName(b). setParamId returns void and cannot be
     * chained.
     */
    public ProvinceCityModel setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public ProvinceCityModel setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }
}
