/*
 * Maps one row of the information_type table: type id, name, a selected flag and a sort order,
 * plus an unsaved isChecked flag for the screen. selected is compared against TYPE_SELECTED. sort
 * and selected are stored, but isChecked is lost when the row is reloaded.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 资讯分类Model：分类ID、名称、是否关注（selected）和显示顺序（sort）
 */
@Table(name = "information_type")
public class InformationTypeModel extends Model {

    /**
     * selected的值：关注的分类为"1"，其他为""
     */
    public static String TYPE_SELECTED = "1";

    /**
     * 分类ID
     */
    @Column(name = "typeId", index = true)
    private String typeId;

    /**
     * 分类名称
     */
    @Column(name = "typeName")
    private String typeName;

    /**
     * 关注标志
     */
    @Column(name = "selected")
    private String selected;

    /**
     * 显示顺序
     */
    @Column(name = "sort")
    private int sort;

    /**
     * 画面上的选中状态（不保存）
     */
    private boolean isChecked;

    /**
     * ActiveAndroid builds models through this no-argument constructor when it loads rows.
     */
    public InformationTypeModel() {
        super();
    }

    /**
     * sort stays 0 and isChecked stays false until they are set.
     */
    public InformationTypeModel(String typeId, String typeName, String selected) {
        super();
        this.typeId = typeId;
        this.typeName = typeName;
        this.selected = selected;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
