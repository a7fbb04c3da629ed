/*
 * Maps one search-history row: an indexed int searchType that separates the kinds of search, and
 * the keyword that was typed.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索历史Model（按搜索类型区分，如搜索医生、搜索疾病）
 */
@Table(name = "search_history")
public class SearchHistoryModel extends Model {

    /**
     * 搜索类型
     */
    @Column(name = "search_type", index = true)
    private int searchType;

    /**
     * 关键字
     */
    @Column(name = "key_word")
    private String keyWord;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Nothing prevents duplicates, so storing the same keyword twice for one type adds two rows.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
