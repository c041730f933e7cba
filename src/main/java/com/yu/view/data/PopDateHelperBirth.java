/*
 * Bottom popup with year, month and day NumberPickers that starts on today's date. On confirm it
 * passes the picked date to the listener as zero-padded yyyy-MM-dd text. One shared change
 * listener keeps the day picker's maximum in step with the chosen year and month. Each show call
 * builds a new popup, and only the context and the listener persist between calls.
 */
package com.yu.view.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.quadevan.shuzhihui.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年月日选择，确定时回调 "yyyy-MM-dd"
 */
public class PopDateHelperBirth {

    private final Context context;
    private OnClickOkListener onClickOkListener;

    public interface OnClickOkListener {
        void onClickOk(String date);
    }

    public PopDateHelperBirth(Context context) {
        this.context = context;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_picker_date, null);
        final NumberPicker npYear = popView.findViewById(R.id.np_year);
        final NumberPicker npMonth = popView.findViewById(R.id.np_month);
        final NumberPicker npDay = popView.findViewById(R.id.np_day);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Years run from 100 before the current year to 10 after it.
        npYear.setMinValue(year - 100);
        npYear.setMaxValue(year + 10);
        npYear.setValue(year);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        npDay.setMinValue(1);
        // The first day range is the length of the current month.
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        npDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener daysOfMonth = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rebuilds the chosen month on day 1. clear removes the current time fields first,
                // so only the picked values count. Example: February has 29 days in a leap year
                // and 28 otherwise.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
                // When the new maximum is smaller, NumberPicker lowers its value to it, so day 31
                // becomes 30 when the month changes to April.
                npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        // The day picker needs no listener because its value does not change any range.
        npYear.setOnValueChangedListener(daysOfMonth);
        npMonth.setOnValueChangedListener(daysOfMonth);
        for (NumberPicker np : new NumberPicker[]{npYear, npMonth, npDay}) {
            np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // focusable true lets the popup take touches and the back key. With the background set,
        // touching outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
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
                if (onClickOkListener != null) {
                    // Each field is zero-padded, so month 3 and day 7 appear as 03 and 07.
                    onClickOkListener.onClickOk(String.format(Locale.CHINA, "%04d-%02d-%02d",
                            npYear.getValue(), npMonth.getValue(), npDay.getValue()));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
