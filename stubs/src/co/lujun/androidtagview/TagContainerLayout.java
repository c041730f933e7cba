// Stand-in for androidtagview's TagContainerLayout (co.lujun, not served): a row of text tags.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TagContainerLayout extends LinearLayout {

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(String text) {
        // Tags here are plain unstyled TextViews, unlike the library's clickable TagView tags.
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setPadding(8, 4, 8, 4);
        addView(tag);
    }

    public void removeAllTags() {
        removeAllViews();
    }
}
