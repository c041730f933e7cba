/*
 * Settings row that inflates its own layout into itself and fills the left text and the optional
 * icon from the LSettingView styleable attributes. Clicks anywhere on the row go to a single
 * listener. The listener is read at click time, so it can be set or replaced after construction;
 * with no listener set, a click does nothing.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

/**
 * 设置页的一行：左图标、左文字、右箭头，整行可点击
 */
public class LSettingItem extends RelativeLayout {

    private final ImageView mIvLeftIcon;
    private final TextView mTvLeftText;
    private OnLSettingItemClick mOnLSettingItemClick;

    public interface OnLSettingItemClick {
        void click(LSettingItem item);
    }

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout. This
        // must happen before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.settingitem, this, true);
        mIvLeftIcon = findViewById(R.id.lefticon);
        mTvLeftText = findViewById(R.id.lefttext);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LSettingView);
        mTvLeftText.setText(a.getString(R.styleable.LSettingView_leftText));
        // Without a leftIcon attribute the icon is GONE and takes no space; setLeftImageVisibility
        // can change this later.
        if (a.hasValue(R.styleable.LSettingView_leftIcon)) {
            mIvLeftIcon.setImageDrawable(a.getDrawable(R.styleable.LSettingView_leftIcon));
        } else {
            mIvLeftIcon.setVisibility(GONE);
        }
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLSettingItemClick != null) {
                    mOnLSettingItemClick.click(LSettingItem.this);
                }
            }
        });
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick onLSettingItemClick) {
        mOnLSettingItemClick = onLSettingItemClick;
    }

    public void setLeftText(String info) {
        mTvLeftText.setText(info);
    }

    public void setLeftImageVisibility(int visibility) {
        mIvLeftIcon.setVisibility(visibility);
    }
}
