/*
 * Pass-through to CacheUtils for reading the combined cache size as text and for clearing the
 * caches; no logic of its own.
 */
package com.yu.utils;

import android.content.Context;

import com.sollerex.shanzhiwang.utils.cache.CacheUtils;

/**
 * 缓存大小与清除缓存（与闪职网的 CacheUtils 是同一件事）
 */
public class DataCleanManager {

    /**
     * 内部和外部缓存的总大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        return CacheUtils.getTotalCacheSize(context);
    }

    /**
     * 清除内部和外部缓存
     */
    public static void clearAllCache(Context context) {
        CacheUtils.clearAllCache(context);
    }
}
