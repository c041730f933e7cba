/*
 * Holds a duplicate-free listener list and hands every reported event to a handler created with
 * the looper passed in at construction. Registration changes lock the list itself. postEvent only
 * queues a message, so it does not wait for listeners to run.
 */
package com.pos.sdk.emvcore;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * EMV内核管理：设备的事件（what 1 信息，2 错误，3 检测到卡）经 PosEmvCoreManager$EventHandler 在 looper 线程上交给每个监听
 */
public class PosEmvCoreManager {

    static boolean DEBUG = false;

    final List<PosEmvCoreManager$EventListener> mListeners = new ArrayList<>();

    private final PosEmvCoreManager$EventHandler mEventHandler;

    public PosEmvCoreManager(Looper looper) {
        mEventHandler = new PosEmvCoreManager$EventHandler(this, this, looper);
    }

    public void registerListener(PosEmvCoreManager$EventListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(PosEmvCoreManager$EventListener listener) {
        synchronized (mListeners) {
            // Removing a listener that was never registered just leaves the list unchanged.
            mListeners.remove(listener);
        }
    }

    /**设备上报的事件*/
    public void postEvent(int what, int arg1, int arg2, Object obj) {
        mEventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
