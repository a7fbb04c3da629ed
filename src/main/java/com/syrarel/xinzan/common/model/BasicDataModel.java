/*
 * Maps one row of the basic_data table: a string key and value grouped under an indexed paramId.
 * Nothing here makes the paramId and key pair unique, so saving a second model with the same pair
 * adds a second row unless the saving code looks up the existing one.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 基础数据Model：按paramId分组的key/value（paramId "1"为应用设置，如各数据的最后同步时间）
 */
@Table(name = "basic_data")
public class BasicDataModel extends Model {

    /**
     * 分组ID
     */
    @Column(name = "paramId", index = true)
    private String paramId;

    /**
     * 键
     */
    @Column(name = "key")
    private String key;

    /**
     * 值
     */
    @Column(name = "value")
    private String value;

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
