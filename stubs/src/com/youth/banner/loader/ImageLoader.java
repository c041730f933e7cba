// Stand-in for banner 1.4's com.youth.banner.loader.ImageLoader (not served): the 1.4 loader, made the
// image adapter of the served banner 2.2.2, so a 1.4 caller passes it to setAdapter and its pictures to setDatas.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

public abstract class ImageLoader extends BannerImageAdapter<Object> {

    public ImageLoader() {
        super(null);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    @Override
    public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
        displayImage(holder.itemView.getContext(), data, holder.imageView);
    }
}
