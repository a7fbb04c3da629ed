/*
 * Carries the member package list reply: a purchase flag and id plus a list of packages. Each
 * package is a MemSetmeal with its id, level, price, several counts and a file address. Gson
 * builds the outer object and every list element from the JSON, matching keys to the snake_case
 * field names and using the full generic type from getType. All values stay strings, counts
 * included, and the accessors neither copy nor check them.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 套餐列表
 */
public class MemSetmealListResponseDto {

    /**
     * 购买标识
     */
    private String buy_flag;
    /**
     * Has no descriptive comment; it is reached only through getBuyId and setBuyId and stays a
     * plain string like the flag.
     */
    private String buy_id;

    /**
     * 套餐列表
     */
    private List<MemSetmeal> mem_setmeal_list;

    /**
     * Static nested, so Gson can create each list element without an enclosing instance.
     */
    public static class MemSetmeal {

        /**
         * 会员套餐ID
         */
        private String dues_id;

        /**
         * 会员套餐等级
         */
        private String dues_level;

        /**
         * 会员套餐价格
         */
        private String dues_price;
        /**
         * These counts arrive as strings, so values such as "0", an empty string or null are all
         * kept as sent, and any math needs parsing first.
         */
        private String image_textcnt;
        private String phone_count;
        private String outpatient_count;
        private String doctor_level;
        private String file_url;

        public String getDuesId() {
            return dues_id;
        }

        public void setDuesId(String dues_id) {
            this.dues_id = dues_id;
        }

        public String getDuesLevel() {
            return dues_level;
        }

        public void setDuesLevel(String dues_level) {
            this.dues_level = dues_level;
        }

        public String getDuesPrice() {
            return dues_price;
        }

        public void setDuesPrice(String dues_price) {
            this.dues_price = dues_price;
        }

        public String getImageTextcnt() {
            return image_textcnt;
        }

        public void setImageTextcnt(String image_textcnt) {
            this.image_textcnt = image_textcnt;
        }

        public String getPhoneCount() {
            return phone_count;
        }

        public void setPhoneCount(String phone_count) {
            this.phone_count = phone_count;
        }

        public String getOutpatientCount() {
            return outpatient_count;
        }

        public void setOutpatientCount(String outpatient_count) {
            this.outpatient_count = outpatient_count;
        }

        public String getDoctorLevel() {
            return doctor_level;
        }

        public void setDoctorLevel(String doctor_level) {
            this.doctor_level = doctor_level;
        }

        public String getFileUrl() {
            return file_url;
        }

        public void setFileUrl(String file_url) {
            this.file_url = file_url;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous subclass records ResponseDto<MemSetmealListResponseDto>, which lets Gson
        // reach the element type MemSetmeal through the list field.
        Type type = new TypeToken<ResponseDto<MemSetmealListResponseDto>>() {
        }.getType();

        return type;
    }

    public String getBuyFlag() {
        return buy_flag;
    }

    public void setBuyFlag(String buy_flag) {
        this.buy_flag = buy_flag;
    }

    public String getBuyId() {
        return buy_id;
    }

    public void setBuyId(String buy_id) {
        this.buy_id = buy_id;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up here. It is null if the
     * reply had no such key.
     */
    public List<MemSetmeal> getMemSetmealList() {
        return mem_setmeal_list;
    }

    public void setMemSetmealList(List<MemSetmeal> mem_setmeal_list) {
        this.mem_setmeal_list = mem_setmeal_list;
    }
}
