/*
 * Bottom popup with year and month NumberPickers, shared as one static instance through
 * getInstance. Each show call inflates a new popup and starts both pickers at the current year and
 * month. On confirm it passes the year and a zero-padded month to the listener, then dismisses.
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
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年月选择（单例，页面销毁时 setInstanceNull），确定时回调年和两位的月
 */
public class PopDataYearMonth {

    private static PopDataYearMonth instance;
    private final Context context;
    private OnClickOkListener onClickOkListener;

    public interface OnClickOkListener {
        void onClickOk(String year, String month);
    }

    private PopDataYearMonth(Context context) {
        this.context = context;
    }

    /**
     * The first context passed in is kept. A context passed to later calls is ignored until
     * setInstanceNull clears the instance.
     */
    public static PopDataYearMonth getInstance(Context context) {
        if (instance == null) {
            instance = new PopDataYearMonth(context);
        }
        return instance;
    }

    public static void setInstanceNull() {
        instance = null;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(TextView view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_picker_year_month, null);
        final NumberPicker npYear = popView.findViewById(R.id.np_year);
        final NumberPicker npMonth = popView.findViewById(R.id.np_month);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The years offered are the current year and the ten before it, so no future year can be
        // picked.
        npYear.setMinValue(year - 10);
        npYear.setMaxValue(year);
        npYear.setValue(year);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // Calendar.MONTH is zero-based, so adding 1 gives a value from 1 to 12, matching the
        // picker range.
        npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // Focus is blocked on the pickers' inner edit fields, so no keyboard opens and values
        // change only by scrolling.
        npYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npMonth.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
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
                    // The month is padded to two digits, so 3 becomes 03. The year is sent as
                    // plain digits.
                    onClickOkListener.onClickOk(String.valueOf(npYear.getValue()),
                            String.format(Locale.CHINA, "%02d", npMonth.getValue()));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
