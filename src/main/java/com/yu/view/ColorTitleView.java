/*
 * Tab title for a MagicIndicator navigator that switches between two text colours when selected
 * and blends them while the pager scrolls between tabs. setNormalColor also paints the text at
 * once, while setSelectedColor only stores its colour until onSelected or onEnter runs.
 */
package com.yu.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 指示器标题（MagicIndicator 标题的样式）：选中时用 selectedColor，未选中时用 normalColor，滑动时渐变
 */
public class ColorTitleView extends AppCompatTextView implements IPagerTitleView {

    private int mSelectedColor;
    private int mNormalColor;
    /**
     * One evaluator is reused for every scroll frame.
     */
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At 0 the text keeps the selected colour and at 1 it reaches the normal colour; 0.5 gives
        // the per-channel midpoint of the two ARGB values. onEnter runs the same blend in the
        // other direction.
        setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
