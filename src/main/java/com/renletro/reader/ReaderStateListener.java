package com.renletro.reader;

/**
 * 读卡器状态变化的监听（0 关闭，3 已打开）
 */
public interface ReaderStateListener {

    void stateChanged(int state);
}
