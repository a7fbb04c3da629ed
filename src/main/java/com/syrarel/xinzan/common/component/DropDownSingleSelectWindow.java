/*
 * Shows a single-choice list of DropDownListEntity rows in a full-width popup under a
 * DropDownButton. The window and its adapter hold the same list that is passed in, so the check
 * flags set on a click are what the adapter reads when it binds rows. A click clears every flag,
 * checks the clicked row and hands it to the OnItemSelectedListener. showPopupWindow toggles the
 * popup and marks the anchor button checked when it opens.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.entity.DropDownListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DropDownSingleSelectWindow extends PopupWindow{

   private Context context;
   private List<DropDownListEntity> mDataList = new ArrayList<DropDownListEntity>();
   private Point screenSize = new Point();
   private ListView listView;
   private DropDownButton mParent;
    private View contentView;

    SystemDataAdapter mAdapter ;
    
    /**
     * The context must be an Activity, because it is cast to one to read the display size.
     */
    public DropDownSingleSelectWindow(final Context context, List<DropDownListEntity> data, DropDownButton parent, final OnItemSelectedListener onItemSelectedListener) {
        super();
        this.context = context;
        mDataList = data;
        mParent = parent;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dropdown_list, null);
        listView = (ListView) contentView.findViewById(R.id.ls_selections);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropDownListEntity dto = mDataList.get(position);
                // Clears every flag first, so exactly one row is checked after the click.
                for (Iterator<DropDownListEntity> iterator = mDataList.iterator(); iterator.hasNext();) {
                	DropDownListEntity item = iterator.next();
                	item.setCheck(false);
                }
                dto.setCheck(true);
                onItemSelectedListener.onItemSelected(dto);
            }
        });

        // Passes the same list as mDataList, so the adapter sees the flag changes made in the
        // click handler.
        mAdapter = new SystemDataAdapter(context, data);
        listView.setAdapter(mAdapter);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);
        //set the view content
        setContentView(contentView);
        //set width & height
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With more than seven entries, the list is capped to the measured height of the first
        // seven rows, each built fresh and measured unconstrained; otherwise it keeps its layout
        // height.
        if (mDataList.size() > 7) {
        	int totalHeight = 0;
        	ListAdapter listAdapter = listView.getAdapter();
        	
            for (int i = 0; i < 7; i++) {
              View listItem = listAdapter.getView(i, null, listView);  
              listItem.measure(0, 0);  
              totalHeight += listItem.getMeasuredHeight();
            }  
             
            ViewGroup.LayoutParams params = listView.getLayoutParams();  
            params.height = totalHeight;  
            listView.setLayoutParams(params); 
        }
        
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
       
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#C0000000"));
        this.setBackgroundDrawable(dw);
     
        //set animation
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        
        // Any touch that reaches the content view itself closes the popup without consuming the
        // event.
        contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });
    }

    /**
     * Toggles visibility; the anchor is set checked only on the opening path.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            int[] location = new int[2];  
            mParent.getLocationOnScreen(location);
        	mParent.setChecked(true);
            this.showAsDropDown(mParent);
        } else {
            this.dismiss();
        }
    }

    public void closePopupWindow() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(DropDownListEntity dto);
    }

    /**
     * Binds each entity's name and check flag into a row view; item ids are just the positions.
     */
    public class SystemDataAdapter extends BaseAdapter {

        private Context context;
        private List<DropDownListEntity> systemData;

        public SystemDataAdapter(Context context, List<DropDownListEntity> data) {
            super();
            this.context = context;
            this.systemData = data;
        }

        public int getCount() {
            return systemData.size();
        }

        public DropDownListEntity getItem(int position) {
            return systemData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	DropDownListEntity dto = this.systemData.get(position);
           
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);
                // The row view is its own tag, and the cast below requires the inflated root to be
                // a DropDownListItemView.
                convertView.setTag(convertView);
            }

            DropDownListItemView view = (DropDownListItemView) convertView.getTag();

            view.bind(dto.getName(), dto.isCheck());
            return convertView;
        }

    }

}
