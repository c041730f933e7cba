/*
 * Banner adapter over BannerBean list items that builds one full-size ImageView per page and
 * leaves loading to a callback. onBindView passes the holder, the whole item and its position to
 * the callback set through setOnLoadImageCallBack, so the caller chooses which field of the item
 * to load. With no callback set, pages stay empty.
 */
package com.sollerex.shanzhiwang.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.sollerex.shanzhiwang.model.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(imageUrls:List<BannerBean.DataBean.ListBean>) :
    BannerAdapter<BannerBean.DataBean.ListBean, BannerImageAdapter.ImageHolder>(imageUrls) {
    private var mCallBack: OnLoadImageCallBack? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        val imageView = ImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // FIT_XY stretches each banner to the page size, whatever its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: BannerBean.DataBean.ListBean, position: Int, size: Int) {
        if (mCallBack != null) {
            mCallBack!!.convert(holder, data, position)
        }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView

        init {
            // The cast relies on onCreateHolder always passing an ImageView.
            imageView = view as ImageView
        }
    }

    interface OnLoadImageCallBack {
        fun convert(holder: ImageHolder?, data: BannerBean.DataBean.ListBean, position: Int)
    }

    fun setOnLoadImageCallBack(callBack: OnLoadImageCallBack) {
        mCallBack = callBack
    }
}
