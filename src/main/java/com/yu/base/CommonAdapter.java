/*
 * BaseAdapter for ListView or GridView that uses one row layout for every item and leaves filling
 * each row to convert. Rows go through ViewHolder, which reuses recycled views and caches child
 * lookups. The adapter keeps the caller's list itself, not a copy, so addData and clear also
 * change that list.
 */
package com.yu.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 通用适配器：每项用同一个布局，子类在 convert 中填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView brings its own holder back, so convert must set every child each
        // time or old values show.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * 填充每一项
     */
    public abstract void convert(ViewHolder holder, T item);

    public List<T> getData() {
        return mDatas;
    }

    /**
     * 追加数据
     */
    public void addData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 换成这些数据（不刷新）
     */
    public void setData(List<T> datas) {
        // Only swaps the reference; the view shows the old rows until notifyDataSetChanged runs,
        // as in refreshData.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * 换成这些数据并刷新
     */
    public void refreshData(List<T> datas) {
        setData(datas);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
