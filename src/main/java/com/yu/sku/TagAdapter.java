/*
 * Abstract adapter that TagFlowLayout asks for a tag count and one view per tag, both driven by
 * the Attribute's aliasName list. Pre-selected positions collect in a set that the layout reads
 * each time it rebuilds. notifyDataChanged makes the attached layout rebuild all of its tag views.
 */
package com.yu.sku;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * 标签适配器：标签来自 Attribute.aliasName，预选中的下标放在 getPreCheckedList()
 */
public abstract class TagAdapter<T> {

    private final Attribute mAttribute;
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(Attribute attribute) {
        mAttribute = attribute;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    Attribute getAttribute() {
        return mAttribute;
    }

    int getCount() {
        // A null Attribute or a null list counts as zero tags, so the layout builds no views.
        return mAttribute == null || mAttribute.aliasName == null ? 0 : mAttribute.aliasName.size();
    }

    /** 预选中的标签下标 */
    public HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public void setSelectedList(int... poses) {
        for (int pos : poses) {
            // These methods only add positions; duplicates collapse in the set.
            mCheckedPosList.add(pos);
        }
    }

    /** 下标以字符串给出，如 "0"、"3" */
    public void setSelectedList(List<String> poses) {
        for (String pos : poses) {
            // Surrounding spaces are trimmed, and a non-numeric string throws
            // NumberFormatException.
            mCheckedPosList.add(Integer.parseInt(pos.trim()));
        }
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, Attribute attribute);
}
