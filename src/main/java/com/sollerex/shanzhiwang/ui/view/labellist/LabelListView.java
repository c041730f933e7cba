/*
 * Renders a list of strings as a row of styled TextViews inside the inflated ll_container. Every
 * setLabels call with a non-null list removes all existing children and rebuilds one TextView per
 * string. The TextViews keep the list's order.
 */
package com.sollerex.shanzhiwang.ui.view.labellist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerex.shanzhiwang.R;

import java.util.List;

public class LabelListView extends LinearLayout {
    /**
     * Kept as the same reference that was passed in, and getLabels returns that reference.
     */
    private List<String> labels;
    private LinearLayout linearLayout;

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_label_list, this);
        linearLayout = findViewById(R.id.ll_container);
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * A null list is stored but leaves the existing children on screen.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
        if (labels != null) {
            // Clearing first keeps repeated calls from piling up labels.
            linearLayout.removeAllViews();
            // Both branches build identical TextViews. The second branch runs when the list is
            // empty or its first label is the empty string, and it ignores any exception raised
            // while adding a label. For example, ["a","b"] takes the first branch and gives two
            // views, while an empty list takes the second branch and adds nothing.
            if (!labels.isEmpty() && !labels.get(0).equals("")) {
                for (int i = 0; i < labels.size(); i++) {
                    TextView textView = new TextView(getContext());
                    textView.setText(labels.get(i));
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The margin is in pixels, and setTextSize(12) below uses sp units.
                    layoutParams.setMarginEnd(6);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(getResources().getColor(R.color.BLUE_0091FF));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_corners_stroke_0079ff));
                    // Inserting at index i after the clear keeps the views in the same order as
                    // the list.
                    linearLayout.addView(textView, i);
                }
            } else {
                for (int i = 0; i < labels.size(); i++) {
                    try {
                        TextView textView = new TextView(getContext());
                        textView.setText(labels.get(i));
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setMarginEnd(6);
                        textView.setLayoutParams(layoutParams);
                        textView.setTextColor(getResources().getColor(R.color.BLUE_0091FF));
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_corners_stroke_0079ff));
                        linearLayout.addView(textView, i);
                    } catch (Exception e) {

                    }
                }
            }
        }
        invalidate();
    }
}
