/*
 * Signals that the check of one reader service has finished.
 */
package com.renletro.reader;

/**
 * 一个读卡服务检测完的回调，检测线程结束前在它上面 notifyAll
 */
public interface ServerCheckCallback {

    void onChecked();
}
