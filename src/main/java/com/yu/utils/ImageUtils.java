/*
 * Loads a remote URL or a local resource into an ImageView with Glide, showing the banner drawable
 * while loading and on failure.
 */
package com.yu.utils;

import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quadevan.shuzhihui.R;

public class ImageUtils {

    public static void load(   String resUrl, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner);
        // The Glide request is tied to the current top activity from ActivityUtils, not to the
        // view's own context.
        Glide.with(ActivityUtils.getTopActivity()).load( resUrl).apply(options).into(imageView);
    }

    /**
     * Same as the URL overload, but the image comes from a resource id.
     */
    public static void load(int resId, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner);
        Glide.with(ActivityUtils.getTopActivity()).load( resId).apply(options).into(imageView);
    }
}
