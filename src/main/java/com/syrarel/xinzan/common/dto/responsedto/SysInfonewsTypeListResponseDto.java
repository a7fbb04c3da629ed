/*
 * Lists the news categories together with a latest-update time, both filled by Gson from the
 * wrapped data. Each InfonewsType holds an id, a name and a default flag as strings.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 资讯分类列表.
 * 
 */
public class SysInfonewsTypeListResponseDto {

    /**
     * 更新时间.
     */
    private String latest_upd_time;
    /**
     * 资讯分类列表.
     */
    private List<InfonewsType> infonews_type_list;

    public static Type getType() {

        return new TypeToken<ResponseDto<SysInfonewsTypeListResponseDto>>() {
        }.getType();
    }

    /**
     * Returned as the exact text sent; nothing here parses or validates it.
     */
    public String getLatestUpdTime() {
        return latest_upd_time;
    }

    public void setLatestUpdTime(String latestUpdTime) {
        this.latest_upd_time = latestUpdTime;
    }

    public List<InfonewsType> getInfonewsTypeList() {
        return infonews_type_list;
    }

    public void setInfonewsTypeList(List<InfonewsType> infonewsTypeList) {
        this.infonews_type_list = infonewsTypeList;
    }

    /**
     * Static nested, so Gson can build one per list element. Its three fields bind to the JSON
     * keys newstype_id, newstype_name and newstype_default.
     */
    public static class InfonewsType {

        /**
         * 资讯分类id.
         */
        private String newstype_id;
        /**
         * 资讯分类名称.
         */
        private String newstype_name;
        /**
         * 是否默认.
         */
        private String newstype_default;

        public String getNewstypeId() {
            return newstype_id;
        }

        public void setNewstypeId(String newstypeId) {
            this.newstype_id = newstypeId;
        }

        public String getNewstypeName() {
            return newstype_name;
        }

        public void setNewstypeName(String newstypeName) {
            this.newstype_name = newstypeName;
        }

        /**
         * The default flag is raw text. Nothing here checks how many entries carry it, so zero or
         * several may be marked.
         */
        public String getNewstypeDefault() {
            return newstype_default;
        }

        public void setNewstypeDefault(String newstypeDefault) {
            this.newstype_default = newstypeDefault;
        }

    }

}
