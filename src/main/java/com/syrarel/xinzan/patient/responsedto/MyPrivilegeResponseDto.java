/*
 * Parses the privilege response: the member's current level, growth value, and the list of levels
 * with their privilege text and required growth. All values are strings, so any numeric use needs
 * parsing first.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的特权：当前等级、成长值（心赞币）和各等级的特权
 */
public class MyPrivilegeResponseDto {
    /**
     * 当前等级
     */
    private String level;
    /**
     * 当前成长值。Text, not a number: MyPrivilegeFragment parses it.
     */
    private String account_coin;
    /**
     * 等级列表，按等级升序
     */
    private List<Level> level_list;

    /**
     * Wraps ResponseDto with this class as its type argument through an anonymous TypeToken
     * subclass, so Gson keeps the generic type.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<MyPrivilegeResponseDto>>() {}.getType();
    }

    /**
     * Returned as sent; it is not checked against the entries in level_list.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAccountCoin() {
        return account_coin;
    }

    public void setAccountCoin(String account_coin) {
        this.account_coin = account_coin;
    }

    public List<Level> getLevelList() {
        return level_list;
    }

    public void setLevelList(List<Level> level_list) {
        this.level_list = level_list;
    }

    /**
     * 等级
     */
    public static class Level {
        private String level;
        /**
         * 特权说明
         */
        private String title;
        /**
         * 达到该等级所需的成长值，"0" 为初始等级
         */
        private String grow_up_value;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns text, so compare after parsing: as strings "100" sorts before "20", but as
         * numbers 100 is above 20.
         */
        public String getGrowUpValue() {
            return grow_up_value;
        }

        public void setGrowUpValue(String grow_up_value) {
            this.grow_up_value = grow_up_value;
        }
    }
}
