/*
 * Custom RelativeLayout that shows a label with a dropdown arrow and opens a popup to pick a
 * value. The label starts from the styleable text attribute and sits in the dropdown_button
 * layout. Either bindPopWindow (a single-choice list) or bindPopSelectLocationWindow (province and
 * city) wires a popup to the button. A click highlights the button through setChecked(true) and
 * shows the popup; a pick updates the label, calls the listener and dismisses the popup; dismissal
 * clears the highlight. Each bind method sets the click listener again, so the one called last
 * decides which popup a click opens.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.entity.DropDownListEntity;

import java.util.List;

public class DropDownButton extends RelativeLayout {
    View mask;
    TextView textView;

    /**
     * Attribute text, kept only until init() copies it into textView.
     */
    private String mText;

    public DropDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray must be recycled once the string is read; the value is stored first so it
        // survives the recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownButton, defStyleAttr, 0);
        mText = typedArray.getString(R.styleable.DropDownButton_text);
        typedArray.recycle();

        // init() runs after mText is read because it ends with setText(mText).
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_button, this, true);

        // Every setText and setChecked call goes through this reference, so it has to be found
        // here before either runs.
        textView = (TextView) layout.findViewById(R.id.textView);
        setText(mText);
    }

    /**************************** 下拉popup的操作 s ******************************/
    //list of mSingleSelectList
    List<DropDownListEntity> mSingleSelectList;

    private DropDownSingleSelectWindow dropDownSelectWindow;

    /**
     * 单选下拉框开窗
     * @param singleSelectList
     * @param defaultSelectId
     * @param mSelectFinishedListener
     */
    public void bindPopWindow(List<DropDownListEntity> singleSelectList, String defaultSelectId, OnSelectChangedListener mSelectFinishedListener) {
        // Both the list and the listener are stored before any popup exists; the item callback
        // reads the listener field when a pick happens.
        mSingleSelectList = singleSelectList;
        this.mSelectFinishedListener = mSelectFinishedListener;
        if (mSingleSelectList != null && !mSingleSelectList.isEmpty()) {
            // A non-blank id checks the first entry whose getId equals it and shows that entry's
            // name; if no entry matches, nothing is checked and the label is left as it was.
            if(StringKit.isNotBlank(defaultSelectId)) {
                for (DropDownListEntity dto : mSingleSelectList) {
                    if(defaultSelectId.equals(dto.getId())) {
                        dto.setCheck(true);
                        setText(dto.getName());
                        break ;
                    }
                }
            } else {
                // With a blank id the first entry is checked, but the label keeps its current
                // text.
                mSingleSelectList.get(0).setCheck(true);
            }
        }

        //set adapter
        dropDownSelectWindow = new DropDownSingleSelectWindow(getContext(), mSingleSelectList, this, new DropDownSingleSelectWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(DropDownListEntity dto) {
                // Order matters: the label and listener are updated first, then dismiss() fires
                // the dismiss listener below, which turns the highlight off.
                setText(dto.getName());
                DropDownButton.this.mSelectFinishedListener.onChanged(dto.getId());

                dropDownSelectWindow.dismiss();
            }
        });

        //set onclick listener
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow and text turn active before the popup appears and stay so until the
                // popup is dismissed.
                setChecked(true);
                dropDownSelectWindow.showPopupWindow();
            }
        });

        dropDownSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setChecked(false);
            }
        });
    }


    /*******************     选择地址 收索选择城市  ******************************/

    private DropDownSelectLocationWindow dropDownSelectLocationWindow;
    /**
     * 下拉开窗
     */
    public void bindPopSelectLocationWindow(final int resId, OnLocationSelectFinishedListener onLocationSelectFinishedListener) {
        // Stored in a field so the item callback can read it when a place is picked.
        mOnLocationSelectFinishedListener = onLocationSelectFinishedListener;

        dropDownSelectLocationWindow = new DropDownSelectLocationWindow(getContext(), this, new DropDownSelectLocationWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String pid, String pname, String cid, String cname) {
                // cid为空，则没有选择市
                if(TextUtils.isEmpty(cid)){
                    // pid为空，则表示点击全地区,文案设置为传入的默认文字
                    if(TextUtils.isEmpty(pid)){
                        // Three cases: pid "" with cid "" shows the caller's string resource
                        // resId; a pid with an empty cid shows pname; any non-empty cid shows
                        // cname.
                        setText(getResources().getString(resId));
                    } else {
                        //点击省。 文案设置为省的名字
                        setText(pname);
                    }
                } else {
                    // 点击市，文案设置为市的名字
                    setText(cname);
                }
                // Both ids go to the listener even when empty, so it must treat an empty pid or
                // cid as no choice at that level.
                mOnLocationSelectFinishedListener.onFinished(pid, cid);

                dropDownSelectLocationWindow.dismiss();
            }
        });

        //set onclick listener
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(true);
                dropDownSelectLocationWindow.showPopupWindow();
            }
        });

        dropDownSelectLocationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setChecked(false);
            }
        });
    }

    /**************************** 下拉popup的操作 e ******************************/


    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Checked uses the active arrow and green text; unchecked uses the normal arrow and dimgray
     * text.
     */
    public void setChecked(boolean checked) {
        Drawable icon;
        if (checked) {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            textView.setTextColor(getResources().getColor(R.color.green));
        } else {
            icon = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            textView.setTextColor(getResources().getColor(R.color.dimgray));
        }

        // The arrow goes in the end slot, and the other three compound drawable slots are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    OnSelectChangedListener mSelectFinishedListener;

    OnLocationSelectFinishedListener mOnLocationSelectFinishedListener;


    public interface OnSelectChangedListener {
        void onChanged(String selectId);
    }

    public interface OnLocationSelectFinishedListener {
        void onFinished(String pid, String cid);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
