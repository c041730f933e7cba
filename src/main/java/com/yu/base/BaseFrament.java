/*
 * Abstract fragment base that runs subclass setup hooks in a fixed order whenever its view is
 * created, refreshes when it becomes visible, and offers shared helpers for a loading dialog, a
 * translucent status bar and action-based navigation. Subclasses supply initView, initData and
 * addListener. The single Waiting instance is shared by startLoading and stopLoading.
 */
package com.yu.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yu.utils.ScreenUtil;
import com.sollerex.shanzhiwang.ui.view.progress.Waiting;

/**
 * Fragement基类
 */
public abstract class BaseFrament extends Fragment {

    private Waiting wating = new Waiting();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hooks run in this order on every view creation, before the superclass result is
        // returned.
        initView();
        initData();
        addListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refresh runs only when the fragment becomes visible, not when hidden.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
    }

    /**
     * 控件添加监听事件
     */
    public abstract void addListener();

    /**
     * 请求数据时,请求的等待框
     */
    public void startLoading() {
        wating.startProgressDialog(getActivity());
    }

    /**
     * 停止请求数据时的等待框
     */
    public void stopLoading() {
        wating.stopProgressDialog();
    }

    /**
     * 状态栏沉浸,并为状态栏留出顶部内边距
     */
    public void setImmerseLayout(View view) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19; older levels are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            // Overwrites all existing padding, keeping only the status bar height on top.
            view.setPadding(0, statusBarHeight, 0, 0);

        }
    }

    /**
     * 状态栏沉浸
     */
    public void setImmerseLayout() {
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 跳转页面
     */
    protected void mystartActivity(String action, Uri uri) {
        // Implicit intent, so the system picks the handler.
        Intent intent = new Intent(action, uri);
        startActivity(intent);
    }

}
