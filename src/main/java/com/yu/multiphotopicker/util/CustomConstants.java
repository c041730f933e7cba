/*
 * Process-wide mutable state: the picker appends chosen items, the zoom screen removes them, and
 * both raise sIsSelected.
 */
package com.yu.multiphotopicker.util;

import com.yu.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择的共享状态：已选图片列表，以及选择页是否刚选好图片
 */
public class CustomConstants {

    public static List<ImageItem> sImgList = new ArrayList<>();
    public static boolean sIsSelected = false;
}
