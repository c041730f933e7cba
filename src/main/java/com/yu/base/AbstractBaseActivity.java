/*
 * Activity base that only offers the translucent status bar with a top inset.
 */
package com.yu.base;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.yu.utils.ScreenUtil;

/**
 * 只提供沉浸式状态栏的Activity基类
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {

    /**
     * 状态栏沉浸,并为状态栏留出顶部内边距
     */
    public void setImmerseLayout(View view) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on. The padding also sets left, right and
        // bottom padding to 0.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
