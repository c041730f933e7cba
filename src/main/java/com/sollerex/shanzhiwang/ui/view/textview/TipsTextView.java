/*
 * Colors the first character of a TextView's construction-time text, such as text set in a layout,
 * dark red. Every constructor chains into the three-argument one, which does the coloring, so text
 * set later gets none from this class.
 */
package com.sollerex.shanzhiwang.ui.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TipsTextView extends TextView {

    public TipsTextView(Context context) {
        this(context, null);
    }

    public TipsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getText());
        //设置第一个字符的颜色
        if (spannableStringBuilder.length() > 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_red_dark));
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the first character take the
            // color too; the length check above avoids a bounds error on empty text.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setText(spannableStringBuilder);
        invalidate();
    }
}
