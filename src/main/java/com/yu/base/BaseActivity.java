/*
 * Activity base that runs setup hooks in a fixed order, shows a shared waiting dialog, and offers
 * translucent status bar helpers. Subclasses must set their content view before calling
 * super.onCreate, because the hooks run inside it and need the views to exist.
 */
package com.yu.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerex.shanzhiwang.ui.view.progress.Waiting;
import com.yu.utils.ScreenUtil;

/**
 * Activity基类：子类先 setContentView（及 ButterKnife.bind），再调用 super.onCreate，
 * 由这里依次执行 initView、initData、addListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One Waiting instance per activity, so stopLoading closes the dialog that startLoading
     * opened.
     */
    private Waiting waiting = new Waiting();
    /** 是否允许右滑返回 */
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, then data, then listeners, so listeners are attached after the data is
        // in place.
        initView();
        initData();
        addListener();
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 控件添加监听事件
     */
    public abstract void addListener();

    /**
     * 请求数据时,请求的等待框
     */
    public void startLoading() {
        waiting.startProgressDialog(this);
    }

    /**
     * 停止请求数据时的等待框
     */
    public void stopLoading() {
        waiting.stopProgressDialog();
    }

    /**
     * 状态栏沉浸,并为状态栏留出顶部内边距
     */
    public void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            // The top padding equals the status bar height, so the content starts below the
            // translucent bar; the other paddings become 0.
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * 状态栏沉浸
     */
    public void setImmerseLayout() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置是否允许右滑返回（本工程没有右滑返回库，只记下开关）
     */
    public void setSwipeBackEnable(boolean enable) {
        // The flag is only stored here.
        swipeBackEnable = enable;
    }
}
