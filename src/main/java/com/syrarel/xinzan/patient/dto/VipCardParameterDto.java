/*
 * Carries a dues item's ID and display name as two mutable String fields, each null until its
 * setter runs; nothing here validates them.
 */
package com.syrarel.xinzan.patient.dto;

import com.syrarel.acommon.dto.ParameterDto;

/**
 * <p>关于：VIP卡介绍Dto</p>
 */
public class VipCardParameterDto extends ParameterDto {

    /**
     * 会费项ID
     */
    private String duesId;

    /**
     * 会费名称，例如：VIP金卡
     */
    private String duesLevel;

    public String getDuesId() {
        return duesId;
    }

    public void setDuesId(String duesId) {
        this.duesId = duesId;
    }

    public String getDuesLevel() {
        return duesLevel;
    }

    public void setDuesLevel(String duesLevel) {
        this.duesLevel = duesLevel;
    }
}
