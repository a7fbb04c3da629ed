/*
 * A menu popup: it inflates the given layout, gets its list from the subclass, and wraps the
 * layout in a focusable PopupWindow sized to its content. Each addItem call appends to the one
 * item list the adapter reads and refreshes the adapter, so new rows show up at once. Tapping a
 * row passes the view, item and position to the listener and then dismisses the popup, and the
 * menu key dismisses it while it is showing. showOnTop places the popup above an anchor using
 * getHeight, which measures every row.
 */
package com.syrarel.xinzan.common.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMenuPopupWindow {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> mAdapter;
	private ArrayList<Item> mItemList;
	 
	private OnItemSelectedListener mListener;
	
	public AbstractMenuPopupWindow(Context context, int layoutId) {
		
		// The constructor runs before any subclass constructor body, so findListView and
		// onCreateView must not rely on subclass fields.
		mContext = context;
		// Created before onCreateAdapter so the adapter and addItem share the same list instance.
		mItemList = new ArrayList<Item>(2);
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		onCreateView(context);
		// The layout must take focus in touch mode, or the key listener below never receives the
		// menu key.
		view.setFocusableInTouchMode(true);
		mAdapter = onCreateAdapter(context, mItemList);
		mListView = findListView(view);
		mListView.setAdapter(mAdapter);
		
		// mPopupWindow is only assigned further down, but clicks can only arrive after it is
		// shown, by which time it is set.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent ,View view,int position,long id) {
				Item item = mAdapter.getItem(position);
				
				if (mListener != null) {
					mListener.selected(view, item, position);
				}
				
				mPopupWindow.dismiss();
			}
		});

		view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	
            	boolean onkey = false;
                // The key is consumed only when the popup is showing; otherwise false lets the
                // event pass on.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (mPopupWindow.isShowing())) {
                	mPopupWindow.dismiss();
                	onkey = true;
                }
                
                return onkey;
            }
        });
		
		// The last argument makes the popup focusable, so it takes key events such as the menu
		// key.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		
	}

    /**
     * Measures each row unconstrained and adds up the heights, e.g. three rows of 48 px give 144.
     * Every call inflates a new view per row through getView.
     */
    private int	getTotalHeightofListView(){
        int listViewElementsHeight=0;
        for(int i=0;i<mAdapter.getCount();i++)
        {
            View mView=mAdapter.getView(i, null, mListView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ),
                    View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED )
                );
            listViewElementsHeight+=mView.getMeasuredHeight();
        }

        Log.d("pop","listviewElementsheight="+listViewElementsHeight);
        return listViewElementsHeight;
    }
	
	protected abstract ListView findListView(View view);
	
	protected abstract void onCreateView(Context context);
	
	protected BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> onCreateAdapter(Context context, ArrayList<Item> itemList) {
		return new MenuPopupAdapter(context, itemList);
	}
	
	public void addItem(String text, int id, Drawable icon) {
		Item item = new Item(text, id, icon);
		mItemList.add(item);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * An icon value of -1 means no icon; the null drawable later hides the row's ImageView.
	 */
	public void addItem(int r, int id, int icon) {
		addItem(mContext.getString(r), id, icon != -1 ? mContext.getResources().getDrawable(icon) : null);
	}
	
	public void addItem(int r, int id) {
		addItem(r, id, -1);
	}
	
	public void showAsDropDown(View v) {
		mPopupWindow.showAsDropDown(v);
	}

	public void showOnTop(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The top edge is the anchor's screen y minus the estimated height, e.g. anchor at y=800
		// with height 169 gives 631.
		mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-getHeight());

	}

	public int getHeight() {
		// Row heights plus a fixed 25 px, e.g. 144 + 25 = 169.
		return getTotalHeightofListView()+25;
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	protected class MenuPopupAdapter extends BaseListViewAdapter<Item, MenuPopupAdapter.ViewHolder> {

		public MenuPopupAdapter(Context context, List<Item> dataList) {
			super(context, dataList);
		}
		
		@Override
		protected int getViewLayoutId(int viewType) {
			return R.layout.menu_popup_item;
		}

		@Override
		protected ViewHolder newViewHolder(View convertView) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.menu_icon);
			viewHolder.textTV = (TextView)convertView.findViewById(R.id.menu_text);
			return viewHolder;
		}

		@Override
		protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
			Item item = getItem(position);
			viewHolder.textTV.setText(item.text);
			// Visibility is set in both branches, so each row's icon state comes only from its
			// current item.
			if (item.getIcon() == null) {
				viewHolder.iconIV.setVisibility(View.GONE);
			} else {
				viewHolder.iconIV.setImageDrawable(item.getIcon());
				viewHolder.iconIV.setVisibility(View.VISIBLE);
			}
		}

		class ViewHolder {
			protected ImageView iconIV;
			protected TextView textTV;
		}
	}

	public static class Item {
		private String text;
		private Drawable icon;
		private int id;

		public Item(String text, int id, Drawable icon) {
			this.text = text;
			this.icon = icon;
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public Drawable getIcon() {
			return icon;
		}
	}
	

	public interface OnItemSelectedListener {
		public void selected(View view, Item item, int position);
	}
}
