/*
 * Compresses one image file with Luban into the app's cache directory and reports the result
 * through a single-method listener. The callback runs after launch, not before compress returns,
 * and on failure the original file is reported instead. The caller therefore always gets back a
 * usable file.
 */
package com.sollerex.shanzhiwang.utils.luban;

import android.content.Context;

import com.sollerex.shanzhiwang.utils.AppUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩（Luban），压缩后的文件放在缓存目录
 */
public class LuBanUtils {

    /**
     * 小于该大小（KB）的图片不压缩
     */
    private static final int IGNORE_SIZE = 100;

    public static void compress(File file, final onCompressListener listener) {
        // A null file returns without calling the listener at all.
        if (file == null) {
            return;
        }
        Context context = AppUtils.getContext();
        Luban.with(context)
                .load(file)
                .ignoreBy(IGNORE_SIZE)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        if (listener != null) {
                            listener.onSuccess(compressFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //压缩失败则使用原图
                        if (listener != null) {
                            // The error path reuses onSuccess with the original file, so callers
                            // handle one case and cannot tell the two outcomes apart.
                            listener.onSuccess(file);
                        }
                    }
                })
                .launch();
    }

    public interface onCompressListener {
        void onSuccess(File file);
    }
}
