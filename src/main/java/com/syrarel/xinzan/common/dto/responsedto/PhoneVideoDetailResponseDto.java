/*
 * Describes a phone or video service schedule: minimum and maximum call length, whether a
 * private-doctor service was bought, and a list of scheduled days. Each Date holds a year-month, a
 * day, a weekday and a list of WorkTime slots, and each slot holds a time and a free flag. Gson
 * builds this tree from getType's token, creating the nested lists as it meets them.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 电话视频服务详情.
 * 
 */
public class PhoneVideoDetailResponseDto {

    /**
     * 最短通话时长.
     */
    private String duration_min;
    /**
     * 最长通话时长.
     */
    private String duration_max;
    /**
     * 是否购买私人医生服务.
     */
    private String private_doctor_buy;
    /**
     * 排班日list.
     */
    private List<PhoneVideoDetailResponseDto.Date> date_list;

    /**
     * Returns the full generic type for the envelope, so Gson keeps the type argument that erasure
     * would otherwise drop.
     */
    public static Type getType() {

        return new TypeToken< ResponseDto<PhoneVideoDetailResponseDto>>() {
        }.getType();
    }

    public String getPrivateDoctorBuy() {
        return private_doctor_buy;
    }

    public void setPrivateDoctorBuy(String privateDoctorBuy) {
        this.private_doctor_buy = privateDoctorBuy;
    }

    /**
     * Durations stay strings as sent; Gson stores a JSON number such as 15 as "15".
     */
    public String getDurationMin() {
        return duration_min;
    }

    public void setDurationMin(String durationMin) {
        this.duration_min = durationMin;
    }

    public String getDurationMax() {
        return duration_max;
    }

    public void setDurationMax(String durationMax) {
        this.duration_max = durationMax;
    }

    public List<Date> getDateList() {
        return date_list;
    }

    public void setDateList(List<Date> dateList) {
        this.date_list = dateList;
    }

    /**
     * This nested Date shadows java.util.Date inside this file, so code here that needs the
     * library class must use its full name. It is Serializable, and Gson fills List fields with
     * ArrayList, so a Date read from JSON can be serialized together with its WorkTime entries.
     */
    public static class Date implements Serializable {
        /**
         * 排班年月份.
         */
        private String date_year;
        /**
         * 排班日期.
         */
        private String date_ymd;
        /**
         * 排班星期.
         */
        private String week;
        /**
         * 排班时间列表.
         */
        private List<PhoneVideoDetailResponseDto.WorkTime> work_time_list;

        public String getDateYear() {
            return date_year;
        }

        public void setDateYear(String dateYear) {
            this.date_year = dateYear;
        }

        public String getDateYmd() {
            return date_ymd;
        }

        public void setDateYmd(String dateYmd) {
            this.date_ymd = dateYmd;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<WorkTime> getWorkTimeList() {
            return work_time_list;
        }

        public void setWorkTimeList(List<WorkTime> workTimeList) {
            this.work_time_list = workTimeList;
        }

    }

    public static class WorkTime implements Serializable {
        /**
         * 排班时间.
         */
        private String work_time;
        /**
         * 是否空闲.
         */
        private String free_flag;

        public String getWorkTime() {
            return work_time;
        }

        public void setWorkTime(String workTime) {
            this.work_time = workTime;
        }

        /**
         * The free flag is kept as raw text, so any check against it compares strings.
         */
        public String getFreeFlag() {
            return free_flag;
        }

        public void setFreeFlag(String freeFlag) {
            this.free_flag = freeFlag;
        }

    }

}
