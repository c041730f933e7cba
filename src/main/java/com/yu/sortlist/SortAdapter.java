/*
 * Feeds a list widget from a list of SortModel entries, showing each entry's name and, on the
 * first entry of each run sharing a first letter, a letter header. getView decides the header by
 * asking getSectionForPosition for the row's first sort letter and getPositionForSection for the
 * first index holding that letter, and shows it when the two indices match. The adapter never
 * sorts, so entries with the same letter must sit together for each group to get a single header.
 */
package com.yu.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

import java.util.List;

/**
 * 城市列表适配器：每个首字母的第一项显示字母分组标题
 */
public class SortAdapter extends BaseAdapter {

    private final List<SortModel> list;
    private final Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, so both visibility branches below must set the header on every
        // bind or a header from an earlier row would remain.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, parent, false);
        }
        TextView tvLetter = view.findViewById(R.id.catalog);
        TextView tvTitle = view.findViewById(R.id.title);
        // For letters A, B, B, row 1 finds its letter first at index 1 and shows "B", while row 2
        // also maps to index 1 and hides its header.
        SortModel model = list.get(position);
        // 分组的第一项显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(model.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(model.getName());
        return view;
    }

    /** 该位置的首字母 */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, e.g. "B" gives 66; an empty sortLetters
        // throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /** 首字母第一次出现的位置，没有则 -1 */
    public int getPositionForSection(int section) {
        // Scans from the start, so the first match is the group's first row; if no entry matches,
        // -1 is returned.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
