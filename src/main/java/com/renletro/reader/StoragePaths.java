/*
 * Supplies the external storage root that Logger builds its log folder under.
 */
package com.renletro.reader;

import android.os.Environment;

/**
 * 存储路径
 */
public class StoragePaths {

    /**外部存储的根目录*/
    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
