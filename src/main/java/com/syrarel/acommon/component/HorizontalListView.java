/*
 * Shows items from a ListAdapter in one horizontal row inside a HorizontalScrollView. populate
 * rebuilds the row from the adapter when the adapter is set and on each data change or
 * invalidation. An existing child is given back as convertView when its view type still matches.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 横向滚动的列表。
 * 列表项由Adapter生成，从左到右排列；数据变化（notifyDataSetChanged）时重新生成。
 */
public class HorizontalListView extends HorizontalScrollView {
    // 放置列表项的横向布局
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    // 每个列表项的view type，与mContainer的子View一一对应
    private final ArrayList<Integer> mChildTypes = new ArrayList<Integer>();

    /**
     * Both change and invalidation rebuild the whole row.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Through super, because this container must be the scroll view's only child.
        super.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter must be detached, or its changes would keep rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        populate();
        // A new adapter starts at the left end.
        scrollTo(0, 0);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 按适配器重新生成列表项；已有的列表项作为convertView重用
     */
    private void populate() {
        // A null adapter counts as empty, so the loop is skipped and every child is removed below.
        final int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mContainer.getChildCount() ? mContainer.getChildAt(i) : null;
            int type = mAdapter.getItemViewType(i);
            // A child is reused only when its recorded type matches the new one, so the adapter
            // never gets a view of the wrong type.
            View convert = old != null && mChildTypes.get(i) == type ? old : null;
            View child = mAdapter.getView(i, convert, mContainer);
            // When the adapter returns the same view, nothing is moved. Otherwise the old child
            // and its type are replaced at the same index, which keeps mChildTypes matched to the
            // children.
            if (child != old) {
                if (old != null) {
                    mContainer.removeViewAt(i);
                    mChildTypes.remove(i);
                }
                mContainer.addView(child, i);
                mChildTypes.add(i, type);
            }
        }
        // Rows beyond the new count are dropped.
        while (mContainer.getChildCount() > count) {
            mContainer.removeViewAt(mContainer.getChildCount() - 1);
            mChildTypes.remove(mChildTypes.size() - 1);
        }
        requestLayout();
        invalidate();
    }
}
