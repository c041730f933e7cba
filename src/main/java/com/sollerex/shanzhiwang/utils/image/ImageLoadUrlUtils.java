/*
 * Wraps Glide so callers load an image into an ImageView from a URL string, resource id, Uri or
 * File in one call, with optional circle or rounded-corner cropping. Each loader returns without
 * touching the view when its source is null or 0. Each request is built on the application context
 * from Utils.getApp(), so loads are not tied to any activity lifecycle. Two helpers outside Glide
 * encode a file as Base64 and resolve a Uri to a File.
 */
package com.sollerex.shanzhiwang.utils.image;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sollerex.shanzhiwang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe 网络图片加载工具类
 */
public class ImageLoadUrlUtils {

    /**
     * All three constants name the same mipmap, so the loading and failed states show the same
     * image.
     */
    private static final int error = R.mipmap.iv_placeholder;
    private static final int icon = R.mipmap.iv_placeholder;
    private static final int placeholder = R.mipmap.iv_placeholder;

    /**
     * @param url       设置ImageView显示图片
     * @param imageView 显示控件
     */
    public static void load(String url, ImageView imageView) {

        // A null URL leaves the view showing whatever it had before.
        if (url == null) {
            return;
        }
        Glide.with(Utils.getApp())
                .load(url)
                .override(0)
                .placeholder(icon)
                .error(error)
                .into(imageView);

    }


    /**
     * @param url       设置ImageView显示图片
     * @param imageView 显示控件
     */
    public static void load2icon(String url, ImageView imageView) {

        // Builds exactly the same request as load(String, ImageView).
        if (url == null) {
            return;
        }
        Glide.with(Utils.getApp())
                .load(url)
                .override(0)
                .placeholder(icon)
                .error(error)
                .into(imageView);

    }

    /**
     * @param id        设置ImageView显示图片
     * @param imageView 显示控件
     */
    public static void load(int id, ImageView imageView) {

        // Resource id 0 is never valid on Android, so it means no image.
        if (id == 0) {
            return;
        }
        Glide.with(Utils.getApp())
                .load(id)
                .placeholder(icon)
                .error(error)
                .into(imageView);

    }

    /**
     * uri 图片
     */
    public static void load2Uri(Uri uri, ImageView ivPicture) {

        if (uri == null) {
            return;
        }
        // Uses new CircleDrawable instances instead of the mipmap for both placeholder and error.
        Glide.with(Utils.getApp())
                .load(uri)
                .placeholder(new CircleDrawable())
                .error(new CircleDrawable())
                .into(ivPicture);

    }

    /**
     * 设置圆形头像
     */
    public static void load2Circle(int id, ImageView imageView) {

        if (id == 0) {
            return;
        }

        // circleCropTransform gives options with CircleCrop, merged into the request by apply.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(Utils.getApp())
                .load(id)
                .placeholder(icon)
                .error(error)
                .apply(options)
                .into(imageView);
    }


    /**
     * 设置圆形头像
     */
    public static void load2Circle(String url, ImageView imageView) {

        if (url == null) {
            return;
        }
        // DATA caches only the original downloaded bytes on disk, so the transforms are re-applied
        // when loading from disk; CenterCrop fills the view bounds before CircleCrop masks the
        // result to a circle.
        Glide.with(Utils.getApp())
                .load(url)
                .placeholder(icon)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new CircleCrop())
                .into(imageView);
    }


    public static void load2Circle(File file, ImageView imageView) {

        if (file == null) {
            return;
        }
        Glide.with(Utils.getApp())
                .load(file)
                .placeholder(icon)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new CircleCrop())
                .into(imageView);
    }

    /**
     * 设置圆角图片 10dp
     */
    public static void load2Corners(int id, ImageView imageView) {

        if (id == 0) {
            return;
        }
        // dp2px scales by screen density, so 10 dp at density 3.0 gives 30 px; unlike the URL
        // overloads, this request sets no placeholder or error image.
        int radius = SizeUtils.dp2px(10);  //dp
        Glide.with(Utils.getApp())
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }


    /**
     * dp 设置圆角
     */
    public static void load2RadiusCorners(String url, int dp, ImageView imageView) {

        if (url == null) {
            return;
        }
        // The caller picks the radius in dp; at density 2.0, dp 8 gives 16 px.
        int radius = SizeUtils.dp2px(dp);  //dp
        Glide.with(Utils.getApp())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }


    /**
     * 设置圆角10dp
     */
    public static void load2Corners(String url, ImageView imageView) {

        if (url == null) {
            return;
        }
        // Same as load2RadiusCorners with dp fixed at 10.
        int radius = SizeUtils.dp2px(10);  //dp
        Glide.with(Utils.getApp())
                .load(url)
                .placeholder(icon)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }


    /**
     * 图片转成Base64
     */
    public static String imageToBase64(String imgPath) {
        // Null or empty paths return null without opening a file.
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        byte[] data = null;
        FileInputStream fis = null;
        String sign = null;
        try {
            fis = new FileInputStream(imgPath);
            // The buffer is sized from available() and filled by a single read call.
            data = new byte[fis.available()];
            fis.read(data);
            // NO_CLOSE only affects Base64 streams; since NO_WRAP is absent, the encoded text is
            // wrapped onto lines of 76 characters.
            sign = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            // Any failure leaves sign null, so null is returned.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sign;
    }


    /**
     * Uri 转换 File
     */
    public static File getFile(Uri uri) {

        // Returns UriUtils.uri2File's result unchanged.
        File file = UriUtils.uri2File(uri);
        return file;
    }


}
