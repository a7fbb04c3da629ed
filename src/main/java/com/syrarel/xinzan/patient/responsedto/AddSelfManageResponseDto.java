/*
 * Receives level, deblocking_privilege and increase_coin as strings from a reply whose ResponseDto
 * envelope Gson parses through getType().
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AddSelfManageResponseDto {
    /**
     * These keys match BindingPhoneResponseDto exactly, but the classes are separate, so changing
     * a key in one leaves the other untouched.
     */
    private String level;
    private String deblocking_privilege;
    private String increase_coin;

    public static Type getType() {
        return new TypeToken<ResponseDto<AddSelfManageResponseDto>>() {
        }.getType();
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

    public void setDeblockingPrivilege(String deblocking_privilege) {
        this.deblocking_privilege = deblocking_privilege;
    }

    public String getIncreaseCoin() {
        return increase_coin;
    }

    public void setIncreaseCoin(String increase_coin) {
        this.increase_coin = increase_coin;
    }
}
