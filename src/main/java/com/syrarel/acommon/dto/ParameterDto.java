package com.syrarel.acommon.dto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 画面参数<br>
 * 打开画面时通过Bundle（键 "parameter_dto"）传递给目标画面。
 */
public class ParameterDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 要打开的画面（Fragment）ID */
    private int fragmentId;

    /** 画面标题 */
    private String title;

    /** 前一个画面的ID */
    private int prevScreenId;

    /** 附加参数 */
    private HashMap<String, Serializable> extras = new HashMap<String, Serializable>();

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrevScreenId() {
        return prevScreenId;
    }

    public void setPrevScreenId(int prevScreenId) {
        this.prevScreenId = prevScreenId;
    }

    /**
     * 设定附加参数。The value must be Serializable, since the whole dto travels in a Bundle.
     */
    public void putExtra(String key, Serializable value) {
        extras.put(key, value);
    }

    /**
     * 取得附加参数
     *
     * @return 参数值，没有时返回null。Callers cast it to the type they put.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }
}
