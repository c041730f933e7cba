/*
 * A compound view that shows one indicator text; tapping it opens a popup list built from the
 * first entry of tabLists. Picking an item passes that entry's title and the picked string to the
 * listener, puts the string on the indicator and closes the popup. setDrawDownSingleClickListener
 * supplies the entries; until it is called, the popup opens with an empty list. Each tap builds a
 * new popup and adapter, so drawDownAdapter only refers to the latest one.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;

import java.util.ArrayList;

public class DrawDownSingleListView extends LinearLayout implements View.OnClickListener {

    private TextView tvIndicator1;

    private DrawDownAdapter drawDownAdapter;

    private LinearLayout llContainer;

    /**
     * Read from the first attribute of style_drawdown at construction and shown until
     * setDrawDownSingleClickListener overwrites the indicator text; it may be null if the
     * attribute is not set.
     */
    private String title;

    /**
     * Only the entry at the index passed to showDrawDown is read, and onClick always passes 0.
     */
    private ArrayList<DrawDownBean> tabLists;


    private DrawDownSingleClickListener onDrawDownClickListener;

    public DrawDownSingleListView(Context context) {
        this(context, null);
    }

    public DrawDownSingleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawDownSingleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initEvent();
    }

    private void initEvent() {
        tvIndicator1.setOnClickListener(this);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_drwadown_single_list, this);
        tvIndicator1 = findViewById(com.quadevan.shuzhihui.R.id.tv_indicator1);
        llContainer = findViewById(R.id.ll_container);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.style_drawdown);
        title = typedArray.getString(0);
        tvIndicator1.setText(title);
        // Recycled right after the one read, since the TypedArray is not used afterwards.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.quadevan.shuzhihui.R.id.tv_indicator1) {
            showDrawDown(0);
        }
    }

    /**
     * position must be a valid index into tabLists.
     */
    private void showDrawDown(int position) {
        PopupWindow popupWindow = BaseDialog.creatPopupWindow(tvIndicator1, R.layout.layout_popupwindow_list, getContext());
        RecyclerView recyclerview = popupWindow.getContentView().findViewById(R.id.recyclerview);
        CheckBox cb_choose = popupWindow.getContentView().findViewById(R.id.cb_choose);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        drawDownAdapter = new DrawDownAdapter(R.layout.item_list_drawdown);
        recyclerview.setAdapter(drawDownAdapter);
        drawDownAdapter.bindToRecyclerView(recyclerview);
        // Returning here leaves the popup showing a bound adapter with no rows.
        if (tabLists == null) {
            return;
        }
        ArrayList<String> list = tabLists.get(position).getList();
        // This local shadows the field and is captured by the click lambda, so the reported title
        // is the one current when the popup was opened.
        String title = tabLists.get(position).getTitle();
        drawDownAdapter.replaceData(list);
        drawDownAdapter.notifyDataSetChanged();
        // With no listener set, a click only dismisses the popup and leaves the indicator text
        // unchanged.
        drawDownAdapter.setOnItemClickListener((adapter, view, position1) -> {
            if (onDrawDownClickListener != null) {
                onDrawDownClickListener.onItemClick(title, list.get(position1));
                tvIndicator1.setText(list.get(position1));
                invalidate();
            }
            popupWindow.dismiss();
        });
    }


    /**
     * tabLists must be non-null and non-empty: the indicator immediately switches to the first
     * entry's title, replacing the XML title.
     */
    public void setDrawDownSingleClickListener(ArrayList<DrawDownBean> tabLists, DrawDownSingleClickListener onDrawDownClickListener) {
        this.tabLists = tabLists;
        tvIndicator1.setText(tabLists.get(0).getTitle());
        invalidate();
        this.onDrawDownClickListener = onDrawDownClickListener;
    }

    public interface DrawDownSingleClickListener {
        void onItemClick(String title, String name);
    }
}
