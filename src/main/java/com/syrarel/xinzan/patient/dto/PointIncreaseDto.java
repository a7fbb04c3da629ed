package com.syrarel.xinzan.patient.dto;

/**
 * <p>关于：积分（心赞币）增加Dto</p>
 * Carries what a reward response reports after an action: the new level when the user levelled
 * up, the privilege it unlocks and the coin notice. PatientCommonKit.pointIncreases shows them.
 */
public class PointIncreaseDto {

    /**
     * OPITON: VIP等级（升级时）
     */
    private String level;

    /**
     * OPITON: 解锁的特权
     */
    private String privilege;

    /**
     * OPITON: 心赞币获取提醒
     */
    private String increaseCoinNotice;

    public PointIncreaseDto(String level, String privilege, String increaseCoinNotice) {
        this.level = level;
        this.privilege = privilege;
        this.increaseCoinNotice = increaseCoinNotice;
    }

    public String getLevel() {
        return level;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getIncreaseCoinNotice() {
        return increaseCoinNotice;
    }
}
