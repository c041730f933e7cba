/*
 * Keeps a duplicate-free list of listeners and turns each reported event into a message for a
 * handler created with the looper given at construction. Listeners are added and removed under the
 * list's own lock. postEvent returns at once because delivery is queued rather than run on the
 * caller's thread.
 */
package com.pos.sdk.accessory;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件管理：设备的事件（what 1 信息，2 错误，3 原始指令的应答）经 PosAccessoryManager$EventHandler 在 looper 线程上交给每个监听
 */
public class PosAccessoryManager {

    static boolean DEBUG = false;

    /**
     * Guarded by its own monitor, so any code that walks this list should lock it too.
     */
    final List<PosAccessoryManager$EventListener> mListeners = new ArrayList<>();

    private final PosAccessoryManager$EventHandler mEventHandler;

    public PosAccessoryManager(Looper looper) {
        mEventHandler = new PosAccessoryManager$EventHandler(this, this, looper);
    }

    public void registerListener(PosAccessoryManager$EventListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(PosAccessoryManager$EventListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**设备上报的事件*/
    public void postEvent(int what, int arg1, int arg2, Object obj) {
        mEventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
