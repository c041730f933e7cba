/*
 * Backs a single-choice popup list of plain strings. It reuses the item_citypop row layout but
 * only its CheckedTextView, which is checked for selectedPosition alone.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quadevan.shuzhihui.R;

import java.util.List;

public class WorkYearsPopAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<String> list;
    private int selectedPosition = 0;

    public WorkYearsPopAdapter(Context context, List<String> list) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public int getCount() {
        // Row count is the list size, so the list must be non-null here, including after refresh.
        return list.size();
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
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        if (selectedPosition == position) {
            holder.item_tv.setChecked(true);
        } else {
            holder.item_tv.setChecked(false);
        }

        holder.item_tv.setText(list.get(position));
        return convertView;
    }

    /**
     * Only stores the index; nothing redraws until the caller notifies the adapter or the list
     * redraws on its own.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void refresh(List<String> list) {
        // Replaces the list and redraws at once. selectedPosition is kept, so it may now point at
        // a different entry or past the end of the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private CheckedTextView item_tv;
    }
}
