/*
 * Carries the member package detail reply: a page address, a purchase flag, and the current and
 * target ranks, all strings that Gson fills under keys matching the field names. getType gives
 * Gson the wrapped ResponseDto type, and the accessors only read or write single fields.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 会员套餐详情
 */
public class MemSetmealDetailResponseDto {

    /**
     * 详情页地址
     */
    private String detail_url;

    /**
     * 购买标识
     */
    private String buy_flag;

    /**
     * 当前等级
     */
    private String rank_current;

    /**
     * 需更新等级
     */
    private String rank_new;

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // Keeps the generic argument past erasure so Gson parses the data part into this class.
        Type type = new TypeToken<ResponseDto<MemSetmealDetailResponseDto>>() {
        }.getType();

        return type;
    }

    public String getDetailUrl() {
        return detail_url;
    }

    public void setDetailUrl(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getBuyFlag() {
        return buy_flag;
    }

    public void setBuyFlag(String buy_flag) {
        this.buy_flag = buy_flag;
    }

    public String getRankCurrent() {
        return rank_current;
    }

    public void setRankCurrent(String rank_current) {
        this.rank_current = rank_current;
    }

    public String getRankNew() {
        return rank_new;
    }

    public void setRankNew(String rank_new) {
        this.rank_new = rank_new;
    }
}
