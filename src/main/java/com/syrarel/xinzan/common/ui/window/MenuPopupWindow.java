/*
 * A menu popup that takes its list from the view with id lv_menu in the inflated layout and needs
 * no extra view setup.
 */
package com.syrarel.xinzan.common.ui.window;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.syrarel.xinzan.common.R;

public class MenuPopupWindow extends AbstractMenuPopupWindow {
	
	public MenuPopupWindow(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected ListView findListView(View view) {
		return (ListView) view.findViewById(R.id.lv_menu);
	}

	@Override
	protected void onCreateView(Context context) {
		
	}
}
