/*
 * TextView row for the plain dropdown list. bind sets the text and the checked state together.
 * Checked rows show green text with a selected icon at the end; unchecked rows show dimgray text
 * and no icon.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

public class DropDownListItemView extends TextView implements IDropdownListViewItem{

    public boolean mCheck;

    public DropDownListItemView(Context context) {
        this(context, null);
    }

    public DropDownListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The unchecked branch clears all four compound drawables, so a recycled row loses its icon.
     */
    public void colorSetting() {
        if (mCheck) {
            Drawable icon = getResources().getDrawable(R.drawable.icon_item_selected);
            setTextColor(getResources().getColor(R.color.green));
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else {
            setTextColor(getResources().getColor(R.color.dimgray));
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setChecked(boolean checked) {
        mCheck = checked;
        colorSetting();
    }

    /**
     * This row type has no location marker, so the call has no effect.
     */
    public void setLocationCity(boolean isLocation){

    }

    @Override
    public void bind(CharSequence text, boolean checked) {
        setText(text);
        setChecked(checked);
    }
}
