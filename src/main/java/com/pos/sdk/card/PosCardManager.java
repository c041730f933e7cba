/*
 * Stores listeners without duplicates and converts each device report into a message for a handler
 * created with the looper given at construction. Register and unregister lock the list itself.
 * postEvent returns immediately since delivery is queued.
 */
package com.pos.sdk.card;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片管理：设备的事件（what 1 信息，2 错误，3 检测到卡）经 PosCardManager$EventHandler 在 looper 线程上交给每个监听
 */
public class PosCardManager {

    static boolean DEBUG = false;

    final List<PosCardManager$EventListener> mListeners = new ArrayList<>();

    private final PosCardManager$EventHandler mEventHandler;

    public PosCardManager(Looper looper) {
        mEventHandler = new PosCardManager$EventHandler(this, this, looper);
    }

    public void registerListener(PosCardManager$EventListener listener) {
        synchronized (mListeners) {
            // The contains check compares with equals, so an equal listener registered twice is
            // stored only once.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(PosCardManager$EventListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**设备上报的事件*/
    public void postEvent(int what, int arg1, int arg2, Object obj) {
        mEventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
