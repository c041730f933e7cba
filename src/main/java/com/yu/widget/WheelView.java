/*
 * Plain View subclass that adds only the two standard constructors, with no drawing or input
 * handling of its own.
 */
package com.yu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件（监听接口中传回的控件）
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
