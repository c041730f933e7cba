/*
 * Two graphics helpers: linear blending between two ARGB colors, and tinting a drawable with a
 * color state list.
 */
package com.yu.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 图片、颜色
 */
public class BitmapUtils {

    /**
     * 两个颜色之间按 fraction(0~1) 取过渡色
     */
    public static int evaluateColor(int startValue, int endValue, float fraction) {
        if (fraction <= 0) {
            return startValue;
        }
        if (fraction >= 1) {
            return endValue;
        }
        // Each channel is unpacked to 0..255, interpolated separately and repacked; e.g.
        // 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0 + (int)(0.5 * 255) = 127 per color, so
        // 0xFF7F7F7F.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return ((startA + (int) (fraction * (endA - startA))) << 24)
                | ((startR + (int) (fraction * (endR - startR))) << 16)
                | ((startG + (int) (fraction * (endG - startG))) << 8)
                | (startB + (int) (fraction * (endB - startB)));
    }

    /**
     * 给图片着色
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables from the same resource; callers must use the returned drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
