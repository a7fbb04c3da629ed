package com.syrarel.acommon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类。
 * 使用方法：1.继承BaseListViewAdapter，T为数据类型，VH为ViewHolder类型
 *          2.getViewLayoutId()返回列表项的布局
 *          3.newViewHolder()从列表项的View中取得各元素
 *          4.setDataToViewHolder()将数据设置到ViewHolder
 * <p>
 * The adapter wraps the list it is given (no copy), so changes the caller makes to that list show
 * after notifyDataSetChanged().
 */
public abstract class BaseListViewAdapter<T, VH> extends BaseAdapter {
    // 上下文
    protected Context context;
    // 数据
    protected List<T> dataList;

    public BaseListViewAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 取得列表项的布局ID
     *
     * @param position 位置
     */
    protected abstract int getViewLayoutId(int position);

    /**
     * 新建ViewHolder
     *
     * @param convertView 列表项的View
     */
    protected abstract VH newViewHolder(View convertView);

    /**
     * 将数据设置到ViewHolder
     *
     * @param position 位置
     * @param holder   ViewHolder
     */
    protected abstract void setDataToViewHolder(int position, VH holder);

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        final int layoutId = getViewLayoutId(position);
        ItemTag tag = convertView == null ? null : convertView.getTag() instanceof ItemTag ? (ItemTag) convertView.getTag() : null;
        // A recycled row is reused only when it was built from the same layout.
        if (tag == null || tag.layoutId != layoutId) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            tag = new ItemTag(layoutId, newViewHolder(convertView));
            convertView.setTag(tag);
        }
        setDataToViewHolder(position, (VH) tag.holder);
        return convertView;
    }

    /**
     * 取得数据
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 替换数据（可为null）
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * 在末尾追加数据，并刷新列表
     */
    public void addDataItem(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 删除数据（刷新由调用方进行）
     */
    public void removeItem(T item) {
        if (dataList != null) {
            dataList.remove(item);
        }
    }

    /**
     * Tag of a row view: the layout it was inflated from and its holder.
     */
    private static class ItemTag {
        final int layoutId;
        final Object holder;

        ItemTag(int layoutId, Object holder) {
            this.layoutId = layoutId;
            this.holder = holder;
        }
    }
}
