/*
 * Bottom popup with one NumberPicker whose rows show the strings given to setData. Setting the
 * confirm listener also opens the popup at the bottom of the Activity's decor view. Confirm passes
 * the chosen string and its index. Data must be set before the listener, because show returns
 * without a popup while the list is empty. The context must be an Activity because of the cast.
 */
package com.yu.view.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.quadevan.shuzhihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单列选择：setData 给出选项，设置监听后弹出，确定时回调所选文字和下标
 */
public class PopDateTextViewHelper {

    private final Context context;
    private final List<String> mData = new ArrayList<>();
    private OnClickOkPosListener onClickOkPosListener;
    /**
     * The latest popup, which the button handlers dismiss.
     */
    private PopupWindow popupWindow;

    public interface OnClickOkPosListener {
        void onClickOk(String tip, int pos);
    }

    public PopDateTextViewHelper(Context context) {
        this.context = context;
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the picker.
     */
    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
    }

    /** 设置确定监听并弹出选择框 */
    public void setOnClickOkPosListener(OnClickOkPosListener onClickOkPosListener) {
        this.onClickOkPosListener = onClickOkPosListener;
        show(((Activity) context).getWindow().getDecorView());
    }

    private void show(View parent) {
        if (mData.isEmpty()) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_picker_list, null);
        final NumberPicker npList = popView.findViewById(R.id.np_list);
        npList.setDisplayedValues(null);
        npList.setMinValue(0);
        npList.setMaxValue(mData.size() - 1);
        // The range 0..size-1 is set before the displayed values, so each picker index shows the
        // string at that position in mData.
        npList.setDisplayedValues(mData.toArray(new String[0]));
        // No wrapping, so scrolling stops at the first and last items.
        npList.setWrapSelectorWheel(false);
        npList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is an index into mData because the range starts at 0; picking
                // the third item gives pos 2.
                int pos = npList.getValue();
                if (onClickOkPosListener != null) {
                    onClickOkPosListener.onClickOk(mData.get(pos), pos);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
