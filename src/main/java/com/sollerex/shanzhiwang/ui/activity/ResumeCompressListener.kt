/*
 * Completes the résumé avatar flow after an image is compressed. The compressed file is uploaded,
 * and when the response has data, its headImgFile is stored in the activity's img field and shown
 * in iv_touxiang. ResumeSubmitClickListener later sends that img value as headImg, so an upload
 * with no data leaves the earlier value in place.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.model.bean.ImageUploadBean
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.sollerex.shanzhiwang.utils.luban.LuBanUtils
import java.io.File

internal class ResumeCompressListener(private val activity: MineResumeActivity) :
    LuBanUtils.onCompressListener {
    override fun onSuccess(file: File) {
        activity.mHttpRequestViewModel.uploadImageIcon(file)
            .observe(activity, object : Observer<ImageUploadBean> {
                override fun onChanged(it: ImageUploadBean?) {
                    it?.let {
                        it.data?.let {
                            activity.img = "${it.headImgFile}"
                            ImageLoadUrlUtils.load(
                                activity.img,
                                activity.findViewById<ImageView>(R.id.iv_touxiang)
                            )
                        }
                    }
                }
            })
    }
}
