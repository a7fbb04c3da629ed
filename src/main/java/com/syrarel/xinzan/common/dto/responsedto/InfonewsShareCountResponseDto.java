/*
 * Describes the data of a share-count response as four string fields. Gson fills them by
 * reflection, and under its default naming the JSON keys must match the snake_case field names.
 * The camelCase accessors serve only Java callers.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 资讯分享次数.
 * 
 */
public class InfonewsShareCountResponseDto {

    /**
     * 分享次数.
     */
    private String share_count;
    /**
     * 当前等级.
     */
    private String level;
    /**
     * 分享所解锁的特权.
     */
    private String deblocking_privilege;
    /**
     * 每次分享增加的话币.
     */
    private String increase_coin;

    /**
     * Builds the full generic type ResponseDto<InfonewsShareCountResponseDto> through an anonymous
     * TypeToken subclass. A plain class literal would lose the type argument to erasure, and Gson
     * could then not tell what to build for the wrapped data.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<InfonewsShareCountResponseDto>>() {
        }.getType();
    }

    public String getShareCount() {
        return share_count;
    }

    public void setShareCount(String shareCount) {
        this.share_count = shareCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDeblockingPrivilege() {
        return deblocking_privilege;
    }

    public void setDeblockingPrivilege(String deblockingPrivilege) {
        this.deblocking_privilege = deblockingPrivilege;
    }

    public String getIncreaseCoin() {
        return increase_coin;
    }

    public void setIncreaseCoin(String increaseCoin) {
        this.increase_coin = increaseCoin;
    }

}
