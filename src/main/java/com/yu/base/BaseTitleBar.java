/*
 * Builds a reusable title bar by inflating the base_title_bar layout into itself, then looks up
 * its parts once in the constructor. Every setter after that acts on one of those cached views,
 * changing text, color, image, visibility or click listener.
 */
package com.yu.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

/**
 * 标题栏：左边返回（btn_title_left），中间标题，右边图片按钮（btn_title_right）和文字按钮（btn_title_right2）
 */
public class BaseTitleBar extends FrameLayout {

    /** 整个标题栏，沉浸式状态栏时为它留出顶部内边距 */
    public View layout_title;
    /**
     * The three tappable areas: left, right image, and right text. Each setter below chooses which
     * of them it affects.
     */
    private View btn_title_left;
    private View btn_title_right;
    private View btn_title_right2;
    /**
     * Shares its view with btn_title_left. It is not looked up on its own.
     */
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    private TextView tv_title;
    private TextView tv_title_left;
    private TextView tv_title_right2;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs to this one, so both creation paths inflate
     * the same layout.
     */
    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the root, so the layout's views become children of this
        // FrameLayout and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this);
        layout_title = findViewById(R.id.layout_title);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_right2 = findViewById(R.id.btn_title_right2);
        // The left button itself is the image, so the cast needs btn_title_left to be an ImageView
        // in the layout.
        iv_title_left = (ImageView) btn_title_left;
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_right2 = (TextView) findViewById(R.id.tv_title_right2);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleColor(int color) {
        // Takes a resolved color int, not a color resource id.
        tv_title.setTextColor(color);
    }

    /**
     * 右边文字的颜色
     */
    public void setTitleRigthColor(int color) {
        // Colors the text of the second right button, tv_title_right2, not the centre title.
        tv_title_right2.setTextColor(color);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        // The listener goes on the whole left button, so a tap anywhere on it fires.
        btn_title_left.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        btn_title_left.setVisibility(visibility);
        // Also applies the visibility to the left text, so hiding the left side hides both the
        // icon and its label.
        tv_title_left.setVisibility(visibility);
    }

    public void setLeftImageResource(int resId) {
        iv_title_left.setImageResource(resId);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        btn_title_right.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener2(OnClickListener listener) {
        // The right text button has its own listener, separate from the right image button.
        btn_title_right2.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        // Affects only the right image button. Use setRightLayoutVisibility2 for the text button.
        btn_title_right.setVisibility(visibility);
    }

    public void setRightLayoutVisibility2(int visibility) {
        btn_title_right2.setVisibility(visibility);
    }

    public void setRightImageResource(int resId) {
        iv_title_right.setImageResource(resId);
    }

    /**
     * Sets only the text. Showing the button is done separately with setRightLayoutVisibility2.
     */
    public void setRightTxt(String text) {
        tv_title_right2.setText(text);
    }
}
