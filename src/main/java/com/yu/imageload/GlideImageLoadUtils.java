/*
 * Static helpers that start a Glide load into an ImageView from either a URL string or an
 * in-memory Bitmap. The same drawable resource is shown while loading and on error. The variants
 * differ only in the RequestOptions they apply: none, Glide's circle crop, or
 * GlideRoundTransform's center crop plus rounded corners. Each call binds the request to the given
 * Context through Glide.with, so the load follows that context's lifecycle.
 */
package com.yu.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片：原样、圆形、圆角；加载中和失败时显示 placeholder
 */
public class GlideImageLoadUtils {

    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void showImageViewToCircle(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void showImageViewToRound(Context context, int placeholder, String url, ImageView imageView) {
        // A new GlideRoundTransform is built on each call. Its equals and hashCode depend only on
        // the radius, so repeated calls at one screen density are treated as the same
        // transformation for caching.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new GlideRoundTransform(context))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void showBitmap(Context context, int placeholder, Bitmap bitmap, ImageView imageView) {
        Glide.with(context).load(bitmap)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void showCircleBitmap(Context context, int placeholder, Bitmap bitmap, ImageView imageView) {
        Glide.with(context).load(bitmap)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
