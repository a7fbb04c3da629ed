/*
 * A Serializable base class whose toString returns the Gson JSON of the actual subclass instance
 * through toJson.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.kits.GsonKit;

import java.io.Serializable;

public abstract class BaseDto implements Serializable {

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        return GsonKit.toJson(this);
    }
}
