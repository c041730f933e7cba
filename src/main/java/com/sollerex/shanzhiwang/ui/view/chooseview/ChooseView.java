/*
 * A text view with a trailing arrow icon that opens a bottom-sheet list of choices on each tap
 * once setOnChooseListener has been called. The DrawDownBean passed there supplies the title and
 * the choice strings. The stored callback receives the picked string and its index, after which
 * the view shows that string and the sheet closes. Every tap builds a new ChooseAdapter, so the
 * adapter field holds the list of the sheet opened last.
 */
package com.sollerex.shanzhiwang.ui.view.chooseview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownBean;

@SuppressLint("AppCompatCustomView")
public class ChooseView extends TextView {

    private OnChooseListener listener;
    private ChooseAdapter adapter;

    public ChooseView(Context context) {
        this(context,null);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size; the icon goes on the right with 10dp of padding.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_mine_item_enter);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null,null, drawable,null);
        setCompoundDrawablePadding(SizeUtils.dp2px(10f));
    }

    /**
     * The bean is captured by the click handler rather than stored, and a null bean leaves taps
     * doing nothing; calling this again replaces both the listener and the click handler.
     */
    public void setOnChooseListener(DrawDownBean drawDownBean, OnChooseListener listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawDownBean!=null){
                    // Each tap first resets the text to the bean's title, so a previous choice is
                    // cleared until a new one is picked.
                    ChooseView.this.setText(drawDownBean.getTitle());
                    AlertDialog dialog = BaseDialog.createDialogSheet(getContext(), R.layout.layout_dialog_chooseview);

                    RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new ChooseAdapter(R.layout.item_list_drawdown);
                    recyclerView.setAdapter(adapter);
                    adapter.bindToRecyclerView(recyclerView);

                    /**
                     * 设置数据
                     **/
                    adapter.setNewData(drawDownBean.getList());
                    adapter.notifyDataSetChanged();

                    /**
                     * 设置点击事件
                     **/
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            String item = (String) adapter.getData().get(position);
                            // With no listener set, tapping a row neither updates the text nor
                            // dismisses the sheet.
                            if (ChooseView.this.listener!=null){
                                ChooseView.this.listener.listener(item,position);
                                ChooseView.this.setText(item);
                                dialog.dismiss();
                            }
                        }
                    });
                    ChooseView.this.invalidate();
                }
            }
        });
    }

    public interface OnChooseListener {
        void listener(String s,int pos);
    }
}
