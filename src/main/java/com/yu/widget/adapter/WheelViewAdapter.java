/*
 * Supplies a wheel with its item count and item views, a view for the blank slots around the list,
 * and DataSetObserver registration for data changes.
 */
package com.yu.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    //获取列表item的数目
    int getItemsCount();

    //获取指定位置的view
    View getItem(int index, View convertView, ViewGroup parent);

    //获取列表之前、之后item的view
    View getEmptyItem(View convertView, ViewGroup parent);

    //注册一个观察者
    void registerDataSetObserver(DataSetObserver observer);

    //注销已注册的观察者
    void unregisterDataSetObserver(DataSetObserver observer);
}
