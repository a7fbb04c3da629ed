/*
 * Row contract for dropdown lists: bind a label with its selected state, and set flags.
 */
package com.syrarel.xinzan.common.component;

public interface IDropdownListViewItem {
	void bind(CharSequence label, boolean selected);

    public void setChecked(boolean checked);
    public void setLocationCity(boolean checked);
}
