/*
 * Shows each option of an Attribute as a text tag from the tag_tv_upload layout, labelled from
 * aliasName at the same position, with no size or selection handling.
 */
package com.yu.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

public class MyUploadTagAdapter extends TagAdapter<String> {

    private LayoutInflater inflater;
    private TextView tv ;

    public MyUploadTagAdapter(Attribute data, Context context) {
        super(data);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute attribute) {

        // Each call inflates a new view; the tv field is overwritten and only holds the last view
        // built.
        tv = (TextView) inflater.inflate(R.layout.tag_tv_upload, parent,
                false);

        tv.setText(attribute.aliasName.get(position));

        return tv;
    }

}
