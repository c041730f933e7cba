/*
 * A vertical layout holding a RecyclerView that lists strings and lets the user toggle any number
 * of them. setOnChooseMultListener builds a fresh adapter over the given list and a shared HashSet
 * of chosen strings. Each tap flips the item's membership, redraws that row and sends the listener
 * a copy of the set. The adapter reads the same set to colour each row, so the selection lives in
 * one place.
 */
package com.sollerex.shanzhiwang.ui.view.choosemultview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.shanzhiwang.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 多选列表：点击条目选中或取消，每次把已选的内容回调出去
 */
public class ChooseMultView extends LinearLayout {

    private OnChooseMultListener listener;
    private ChooseMultAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 已选中的条目
     */
    private final HashSet<String> chooseSet = new HashSet<>();

    public ChooseMultView(Context context) {
        this(context, null);
    }

    public ChooseMultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseMultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_chooseview, this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * No rows appear until this is called, because the constructor sets no adapter. Each call
     * clears the earlier selection and replaces the adapter.
     */
    public void setOnChooseMultListener(ArrayList<String> list, OnChooseMultListener listener) {
        this.listener = listener;
        chooseSet.clear();
        // The adapter receives the view's own set rather than a copy, so click handling and the
        // colouring in convert always agree.
        adapter = new ChooseMultAdapter(R.layout.item_list_drawdown, chooseSet);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        /**
         * 设置数据
         **/
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();

        /**
         * 设置点击事件：再次点击取消选中
         **/
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = (String) adapter.getData().get(position);
                // The set is keyed by string, so two rows with the same text share one selection:
                // tapping either one marks or clears both, though only the tapped row is redrawn
                // at once.
                if (!chooseSet.remove(item)) {
                    chooseSet.add(item);
                }
                adapter.notifyItemChanged(position);
                if (ChooseMultView.this.listener != null) {
                    // Sending a copy keeps the listener from changing the view's selection through
                    // the set it receives.
                    ChooseMultView.this.listener.listener(new HashSet<>(chooseSet));
                }
            }
        });
    }

    public interface OnChooseMultListener {
        void listener(HashSet<String> s);
    }

    private static class ChooseMultAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private final HashSet<String> chooseSet;
        private ColorStateList normalColor;

        ChooseMultAdapter(int layoutResId, HashSet<String> chooseSet) {
            super(layoutResId);
            this.chooseSet = chooseSet;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(com.quadevan.shuzhihui.R.id.tv_name, item);
            TextView textView = helper.getView(com.quadevan.shuzhihui.R.id.tv_name);
            // The first bound row's colours are saved once and reused to restore unchosen rows,
            // because setting the chosen colour overwrites a row's original colour state.
            if (normalColor == null) {
                normalColor = textView.getTextColors();
            }
            boolean chosen = chooseSet.contains(item);
            textView.setSelected(chosen);
            if (chosen) {
                textView.setTextColor(textView.getResources().getColor(R.color.BLUE_0091FF));
            } else {
                textView.setTextColor(normalColor);
            }
        }
    }
}
