/*
 * One option of a drop-down list, with a fixed id and name and a mutable selection flag.
 */
package com.syrarel.xinzan.common.entity;

/**
 * 下拉选择列表的一项：ID、显示名称和选中状态
 */
public class DropDownListEntity {

    /**
     * ID（"不限"等空项为""）
     */
    private String id;

    /**
     * 显示名称
     */
    private String name;

    /**
     * 是否选中
     */
    private boolean check;

    /**
     * The constructor does not set check, so every new entry starts unselected.
     */
    public DropDownListEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
