/*
 * Kotlin extensions that load an image URL or a drawable resource into an ImageView through Glide.
 * Both show the placeholder while loading and again on failure.
 */
package com.sollerex.shanzhiwang.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sollerex.shanzhiwang.R

/**
 * 加载网络图片
 */
fun String?.load(imageView: ImageView) {
    // A null URL returns at once, so the view keeps whatever it already showed.
    this ?: return
    Glide.with(imageView)
        .load(this)
        .placeholder(R.mipmap.iv_placeholder)
        .error(R.mipmap.iv_placeholder)
        .into(imageView)
}

/**
 * 加载本地资源图片
 */
fun Int.load(imageView: ImageView) {
    // 0 is never a valid resource id, so it is skipped the same way.
    if (this == 0) return
    Glide.with(imageView)
        .load(this)
        .placeholder(R.mipmap.iv_placeholder)
        .error(R.mipmap.iv_placeholder)
        .into(imageView)
}
