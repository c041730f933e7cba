/*
 * Shows each option of an Attribute as a plain text tag, one quarter of the usable screen width
 * wide, with the same single-selection reset helper as the checkable variant.
 */
package com.yu.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

public class MySkuTVAdapter extends TagAdapter<String> {


    private LayoutInflater inflater;
    private Context context;
    private TextView tv ;

    public MySkuTVAdapter(Attribute data, Context context) {
        super(data);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute attribute) {
        // A fresh view is inflated for each position. Inflating against the parent gives it layout
        // params, which the width code below edits.
        tv = (TextView) inflater.inflate(R.layout.sky_tv_2, parent,
                false);

        tv.setText(attribute.aliasName.get(position));

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // each tag takes a quarter of the screen width minus a fixed margin
        int i = wm.getDefaultDisplay().getWidth() - 160;
        wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // On a 1080-pixel display, (1080 - 160) / 4 gives 230 pixels per tag.
        layoutParams.width = i / 4;
        tv.setLayoutParams(layoutParams);

        return tv;
    }

    /**
     * Clears the given adapter's pre-checked set and then selects position alone. Passing -1
     * leaves no tag selected; notifyDataChanged redraws the tags.
     */
    public void TagAdapNotify( MySkuTVAdapter tagAdapter, int position) {
        tagAdapter.getPreCheckedList().clear();
        if (position != -1) {
            tagAdapter.setSelectedList(new int[]{position});
        }
        tagAdapter.notifyDataChanged();
    }
}
