/*
 * Shows each option of an Attribute as a checkable tag, one third of the usable screen width wide,
 * and can reset a tag adapter to at most one selected tag.
 */
package com.yu.sku;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.quadevan.shuzhihui.R;

public class MySkuAdapter extends TagAdapter<String> {

    private LayoutInflater inflater;
    private Context context;
    private CheckedTextView tv ;

    public MySkuAdapter(Attribute data, Context context) {
        super(data);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute attribute) {

        // A new view is inflated for every position. Passing the parent with attachToRoot false
        // gives the view layout params, which the width step below changes.
        tv = (CheckedTextView) inflater.inflate(R.layout.sku_tv, parent,
                false);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // each tag takes a third of the screen width minus a fixed margin
        int i = wm.getDefaultDisplay().getWidth() - 160;
        wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // On a 1080-pixel-wide display the usable width is 920, so each tag is 306 pixels wide.
        layoutParams.width = i / 3;
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.LEFT);
        tv.setText(attribute.aliasName.get(position));
        return tv;
    }

    /**
     * Acts on the adapter passed in, not on this one. It clears the pre-checked set, selects only
     * position unless it is -1 (which leaves nothing selected), then redraws.
     */
    public void TagAdapNotify( MySkuAdapter tagAdapter, int position) {
        tagAdapter.getPreCheckedList().clear();
        if (position != -1) {
            tagAdapter.setSelectedList(new int[]{position});
        }
        tagAdapter.notifyDataChanged();
    }
}
