/*
 * ViewPager that lets a nested ViewPager take horizontal swipes first. canScroll asks the inner
 * pager whether it can still scroll in the swipe direction, and uses the default check for other
 * views.
 */
package com.yu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager：页内有横向滚动的控件（如 ViewPager）时把横向滑动交给它
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewPager && v != this) {
            // dx is finger movement, so -dx is the scroll direction. A left swipe (dx < 0) asks
            // whether the inner pager can move on to a later page.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
