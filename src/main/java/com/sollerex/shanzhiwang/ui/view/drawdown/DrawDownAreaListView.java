/*
 * A linear layout that inflates a single-indicator layout and, on each tap of that indicator,
 * opens a centered dialog holding a vertical RecyclerView backed by a fresh
 * DrawDownAreaListAdapter.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;

public class DrawDownAreaListView extends LinearLayout {

    private TextView tvIndicator;
    public DrawDownAreaListView(Context context) {
        this(context,null);
    }

    public DrawDownAreaListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DrawDownAreaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_drwadown_single_list,this);
        // The indicator must exist in the inflated layout, since its click handler is set right
        // away in the constructor.
        tvIndicator = (TextView) findViewById(com.quadevan.shuzhihui.R.id.tv_indicator1);

        tvIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and adapter are built on every tap; the recycler view is looked up
                // after createDialog because that call has already shown the dialog and set its
                // content.
                AlertDialog dialog = BaseDialog.createDialog(context,R.layout.layout_dialog_recyclerview);
                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                DrawDownAreaListAdapter adapter = new DrawDownAreaListAdapter(R.layout.item_list_drawdown);
                recyclerView.setAdapter(adapter);
                adapter.bindToRecyclerView(recyclerView);
            }
        });
    }
}
