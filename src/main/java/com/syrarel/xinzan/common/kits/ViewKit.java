/*
 * Gives list views a hidden placeholder that the list shows by itself when its adapter has no
 * items. It works for both plain and pull-to-refresh lists, and each list gets one placeholder at
 * most.
 */
package com.syrarel.xinzan.common.kits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;

public class ViewKit {

	public static void initEmptyView(ListView listView) {
		// The default message comes from the "no search content" string resource.
		initEmptyView(listView, BaseApplication.i().getString(R.string.no_search_content));
	}

	public static void initEmptyView(ListView listView, String message) {
		// The check on an existing empty view makes repeat calls do nothing, so the placeholder is
		// never added to the parent twice.
		if (listView.getEmptyView() == null) {
			LayoutInflater inflater = (LayoutInflater) listView.getContext()
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching gives correct layout params. The list
			// must therefore have a ViewGroup parent, which the view is added to just after.
			View emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) listView.getParent(), false);
			// It starts GONE, and ListView switches it to visible only while the adapter is empty.
			emptyView.setVisibility(View.GONE);
			if (StringKit.isNotEmpty(message)) {
				TextView tv_message = (TextView) emptyView.findViewById(R.id.tv_message);
				tv_message.setText(message);
			}
			((ViewGroup) listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
	}

	public static void initEmptyView(PullToRefreshListView listView) {
		// An empty message leaves the layout's own text in place.
		initEmptyView(listView, "");
	}

	public static void initEmptyView(PullToRefreshListView listView, String message) {
		if (listView.getRefreshableView().getEmptyView() == null) {
			LayoutInflater inflater = (LayoutInflater) listView.getContext()
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// No parent is given here, because the pull-to-refresh widget places the empty view
			// inside its own frame when setEmptyView is called.
			View emptyView = inflater.inflate(R.layout.empty_view, null);
			emptyView.setVisibility(View.GONE);
			if (StringKit.isNotEmpty(message)) {
				TextView tv_message = (TextView) emptyView.findViewById(R.id.tv_message);
				tv_message.setText(message);
			}
			listView.setEmptyView(emptyView);
		}
	}
}
