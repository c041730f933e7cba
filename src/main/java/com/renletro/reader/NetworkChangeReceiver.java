/*
 * Listens for broadcasts and, when the service reports the network as usable, clears the service's
 * wait timers and signals its networkLock so that a thread blocked on that lock can resume; any
 * failure is logged, not rethrown.
 */
package com.renletro.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
    final ReaderManagerService service;

    NetworkChangeReceiver(ReaderManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context != null) {
            try {
                if(this.service.isNetWorkEnable(context)) {
                    // Network is back: reset the wait timers and wake the waiting worker
                    this.service.waitTime = 0L;
                    this.service.lastWaitTime = 0L;
                    synchronized(this.service.networkLock) {
                        // The notify call must hold networkLock's monitor, and it wakes at most
                        // one waiting thread.
                        this.service.networkLock.notify();
                    }
                }
            } catch (Exception e) {
                Logger.logError(ReaderManagerService.TAG, "检查失败", e);
            }

        }
    }
}
