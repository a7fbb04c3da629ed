/*
 * Builds a full-width popup that lists string options, and tapping one writes it into the given
 * TextView and closes the popup. A null or empty list is replaced with two default options. With
 * four or more options, the list's height is fixed to the total height of the first four rows so
 * the rest scrolls. The context, target view and data are kept in fields for the click listener to
 * use.
 */
package com.syrarel.xinzan.common.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.SelectPopWindowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPopWindowUtils
{
    private Context cx;
    private List<String> mDataList=new ArrayList<String>();
    private TextView et_current;
    private Point screenSize=new Point();

    @SuppressWarnings("deprecation")
    public PopupWindow makePopupWindow(Context context, TextView etCurrent, List<String> dataList) {
        cx=context;
        et_current=etCurrent;
        if(dataList==null||dataList.size()==0){
            dataList=new ArrayList<String>();
            dataList.add("是");
            dataList.add("否");
        }
        mDataList=dataList;
        PopupWindow window =new PopupWindow(cx);
        window.setWindowLayoutMode(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出框宽度填充,高度为wrap
        View contentView= LayoutInflater.from(cx).inflate(R.layout.fragment_select_pop_window, null);
        window.setContentView(contentView);
        ListView lv_select_item= (ListView) contentView.findViewById(R.id.lv_select_item);
        // The TextView's current text is passed to the adapter together with the options.
        SelectPopWindowAdapter adapter = new SelectPopWindowAdapter(cx, mDataList, et_current.getText().toString());

        if (mDataList.size()>=4){//若选项总个数>=4,则限制弹出框高度为固定，使得能够正常滑动
            int listViewHeight=0;
            // Example: four rows measured at 60 px each fix the list at 240 px. Only indices 0 to
            // 3 are read, which the size check above guarantees exist.
            for (int i=0;i<4;i++){//循环计算前4个元素(即显示给用户的部分)高度
                View temp=adapter.getView(i,null,lv_select_item);
                // measure(0,0) passes two specs that both encode UNSPECIFIED mode with size 0.
                temp.measure(0,0);//系统会自动调用onMeasure,高度保存在temp.getMeasuredHeight()中
                listViewHeight+=temp.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams=lv_select_item.getLayoutParams();
            layoutParams.height=listViewHeight;
            lv_select_item.setLayoutParams(layoutParams);
        }
        lv_select_item.setAdapter(adapter);
        lv_select_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes mDataList directly, because the adapter was built on
                // that same list.
                et_current.setText(mDataList.get(i));
                if(window!=null){
                    window.dismiss();
                }
            }
        });

        window.setHeight(screenSize.y / 2);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // 0xB0 is 176 of 255 in the alpha channel, about 69% opaque black.
        ColorDrawable dw = new ColorDrawable(0xB0000000);//B0表示透明度
        window.setBackgroundDrawable(dw);//设置后点击背景消失
        return window;
    }



    private List<Map<String, Object>> getData(List<String> dataList) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tv_select_item", dataList.get(i));
            list.add(map);
        }
        return list;
    }
}
