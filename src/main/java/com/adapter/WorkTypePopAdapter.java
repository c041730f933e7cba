/*
 * Backs a single-choice popup list of work types. getView inflates item_citypop rows and keeps
 * their two views in a ViewHolder stored as the row's tag. Only the row at selectedPosition has
 * its text checked and its image shown. setSelectedPosition only stores the index, while refresh
 * swaps the list and notifies the list view.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ChooseWorkTypeEntity;

import java.util.List;

public class WorkTypePopAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<ChooseWorkTypeEntity> list;
    /**
     * Defaults to 0, so the first row shows as chosen until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public WorkTypePopAdapter(Context context, List<ChooseWorkTypeEntity> list) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_citypop, null);
            holder = new ViewHolder();
            holder.item_tv = (CheckedTextView) convertView.findViewById(R.id.item_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.item_choose_img);
            convertView.setTag(holder);
        }
        // Read back from the tag in both paths, so a reused row gets the holder stored when it was
        // first inflated.
        holder = (ViewHolder) convertView.getTag();
        if (selectedPosition == position) {
            holder.item_tv.setChecked(true);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.item_tv.setChecked(false);
            holder.img.setVisibility(View.GONE);
        }

        holder.item_tv.setText(list.get(position).getCraftsName());
        return convertView;
    }

    /**
     * Only stores the index; the rows keep their old checked state until the caller notifies the
     * adapter or the list redraws.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void refresh(List<ChooseWorkTypeEntity> list) {
        // A null list is ignored and the current data stays shown.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        private CheckedTextView item_tv;
        private ImageView img;
    }
}
