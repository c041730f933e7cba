/*
 * Feeds a grid with picked images plus, until the limit is reached, one trailing add cell.
 * getCount decides how many cells exist, and getItem and getView treat any position past the data
 * as the add cell.
 */
package com.yu.multiphotopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadevan.shuzhihui.R;
import com.yu.multiphotopicker.model.ImageItem;

import java.util.List;

/**
 * 发布页的图片格子：已选图片，未满 max 张时最后一格是“添加”图标
 */
public class ImagePublishAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ImageItem> mDataList;
    /**
     * The most cells shown. Once the data reaches it, the add cell disappears.
     */
    private final int mMaxSize;
    private final int mAddIconRes;

    public ImagePublishAdapter(Context context, List<ImageItem> dataList, int maxSize, int addIconRes) {
        mContext = context;
        mDataList = dataList;
        mMaxSize = maxSize;
        mAddIconRes = addIconRes;
    }

    private int getDataSize() {
        // A null list counts as empty, so the grid then shows only the add cell.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getCount() {
        // 未满时多一格“添加”
        return getDataSize() >= mMaxSize ? mMaxSize : getDataSize() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell.
        return position < getDataSize() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_image, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.item_grid_image);
        // Recycled views may come from either kind of cell, so the add overlay's visibility is set
        // on every call.
        convertView.findViewById(R.id.item_grid_add).setVisibility(position < getDataSize() ? View.GONE : View.VISIBLE);
        if (position < getDataSize()) {
            ImageItem item = mDataList.get(position);
            // Prefers the thumbnail and falls back to the source path when there is no thumbnail.
            String path = item.thumbnailPath != null ? item.thumbnailPath : item.sourcePath;
            Glide.with(mContext).load(path).into(imageView);
        } else {
            // Cancels any image load still pending on a recycled view so it cannot replace the add
            // icon.
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(mAddIconRes);
        }
        return convertView;
    }
}
