/*
 * Row view for the first-level dropdown list, used by the location adapter when its type is 1. It
 * marks its state by background and text colour rather than an icon, and it can show or hide a
 * location marker. It depends on its children's order: index 0 is the label TextView and index 1
 * is the marker TextView.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

public class DropDownListFirstLevelItemView extends RelativeLayout implements IDropdownListViewItem{

    /**
     * Selection state that colorSetting() reads; setChecked changes it and repaints in the same
     * call.
     */
    public boolean mCheck;

    public DropDownListFirstLevelItemView(Context context) {
        this(context, null);
    }

    public DropDownListFirstLevelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownListFirstLevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Checked rows get a white background and green text, unchecked rows a light background and
     * dimgray text.
     */
    public void colorSetting() {
        if (mCheck) {
            setBackgroundColor(getResources().getColor(R.color.white));
            getItem().setTextColor(getResources().getColor(R.color.green));
        } else {
            setBackgroundColor(getResources().getColor(R.color.light));
            getItem().setTextColor(getResources().getColor(R.color.dimgray));
        }
    }

    public void setChecked(boolean checked) {
        mCheck = checked;
        colorSetting();
    }

    public void setText(String itemText) {
        getItem().setText(itemText);
    }

    @Override
    public void bind(CharSequence text, boolean checked){
        getItem().setText(text);
        setChecked(checked);
    }

    @Override
    public void setLocationCity(boolean isLocation){
        // The layout has to keep the marker as the second child for this cast to hold.
        TextView locationFlg = (TextView) getChildAt(1);
        if (isLocation) {
            locationFlg.setVisibility(VISIBLE);
        } else {
            locationFlg.setVisibility(GONE);
        }

    }


    /**
     * The label must be the first child of the inflated layout.
     */
    private TextView getItem(){
        return (TextView)getChildAt(0);
    }
}
