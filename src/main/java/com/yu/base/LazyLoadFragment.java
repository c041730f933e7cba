/*
 * Base fragment whose subclasses supply a layout, view setup, argument reading, listeners and a
 * data load that runs once per created view. onCreate builds a fragment-scoped CommonViewModel and
 * then reads arguments; onCreateView inflates getLayoutId and calls initView before initEvent.
 * isLoaded gates initData so it runs on whichever comes first: a resume while not hidden, or
 * becoming visible while resumed. onDestroyView resets the gate.
 */
package com.yu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.sollerex.shanzhiwang.ui.view.progress.Waiting;
import com.yu.utils.ToastUtils;
import com.yu.vm.CommonViewModel;

/**
 * 懒加载Fragment：布局由 getLayoutId 给出，第一次显示时才加载数据
 */
public abstract class LazyLoadFragment extends Fragment {

    protected CommonViewModel mCommonViewModel;
    private Waiting waiting = new Waiting();
    /** 数据是否已加载 */
    private boolean isLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment rather than the activity; created before getBundleData so
        // subclasses can use it there.
        mCommonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        getBundleData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers fragments that are visible as soon as they resume; hidden ones wait for
        // onHiddenChanged.
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers a hidden fragment being shown while already resumed; isLoaded stops a second load
        // if onResume already ran initData.
        if (!isLoaded && !hidden && isResumed()) {
            isLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view gets a fresh initData on its next visible resume.
        isLoaded = false;
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView(View view);

    /**
     * 取传入的参数
     */
    protected abstract void getBundleData();

    /**
     * 加载数据（第一次可见时）
     */
    protected abstract void initData();

    /**
     * 控件添加监听事件
     */
    protected abstract void initEvent();

    /**
     * 请求数据时,请求的等待框
     */
    public void startLoading() {
        // Tied to the current activity; getActivity() returns null once the fragment is detached.
        waiting.startProgressDialog(getActivity());
    }

    /**
     * 停止请求数据时的等待框
     */
    public void stopLoading() {
        waiting.stopProgressDialog();
    }

    protected void toast(String msg) {
        ToastUtils.showToast(msg, 100);
    }
}
