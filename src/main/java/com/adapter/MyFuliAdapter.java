/*
 * Supplies checkable text tags for a FlowLayout from an Attribute's alias names, each sized to a
 * third of a reduced screen width. It also offers a helper that clears the selection and sets a
 * single selected tag.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.quadevan.shuzhihui.R;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.TagAdapter;

/**   职位福利标签适配器
 *
 */
public class MyFuliAdapter extends TagAdapter<String> {
    private LayoutInflater inflater;
    private Context context;
    private CheckedTextView tv;

    public MyFuliAdapter(Attribute attribute, Context mContext) {
        super(attribute);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute attr) {
        // A new view is inflated on every call; the tv field only holds the most recent one.
        tv = (CheckedTextView) inflater.inflate(R.layout.sku_tv_fuli, parent, false);

        // 获得屏幕宽高
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width is the screen width in pixels minus 160, split in three: a 1080 px screen gives
        // 920, so each tag is 306 px wide.
        int width = manager.getDefaultDisplay().getWidth() - 160;
        manager.getDefaultDisplay().getHeight();
         tv.getLayoutParams().width = width / 3;
        tv.setText(attr.aliasName.get(position));
        return tv;
    }


    /**
     * 清空之前选中的标签,设置新的选中项后刷新
     *
     * @param myTag
     * @param position 要设置选中的点的下标,-1表示不选中
     */
    public void TagAdapNotify(MyFuliAdapter myTag, int position) {
        // Acts on the adapter passed in, not on this one; earlier checks are cleared first so at
        // most one tag stays selected, and -1 leaves none selected.
        myTag.getPreCheckedList().clear();

        if (position != -1) myTag.setSelectedList(new int[]{position});

        myTag.notifyDataChanged();

    }

}
