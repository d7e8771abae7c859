/*
 * Base for list adapters that bind one row per list item. getView reuses or inflates a row, then
 * hands it to the subclass's Convert, which fetches its child views through Get. Get keeps found
 * views in a SparseArray held in the row's tag, so each id is searched only once per row. The
 * row's tag therefore belongs to this cache and must not be set to anything else.
 */
package com.bm.zhdy.modules.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类在Convert里用Get取控件并绑定第position条数据。
 * 行布局在getView时才按mLayoutId加载，子类可在构造方法里改mLayoutId。
 */
public abstract class BMBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected int mLayoutId;

    public BMBaseAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutId = layoutId;
    }

    /**
     * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list has no position to pass to getItem.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false lets the row take its layout
            // parameters from the list without being added to it.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        // A reused row still shows the previous item's values, so Convert must set every view it
        // uses.
        Convert(position, convertView);
        return convertView;
    }

    /**
     * 绑定第position条数据到行视图
     */
    public abstract void Convert(int position, View convertView);

    /**
     * 取行视图中的控件，找到后缓存在行视图的tag里
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E Get(View convertView, int id) {
        // A row whose tag holds anything other than a SparseArray makes this cast fail.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (E) view;
    }
}
