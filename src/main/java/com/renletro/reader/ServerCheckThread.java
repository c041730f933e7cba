/*
 * Measures one server on a background thread: it polls the service's busy flag every second until
 * clear, calls checkServerNetWork, stores the result as the server's priority, then calls
 * onChecked and wakes every thread waiting on the shared callback.
 */
package com.renletro.reader;

class ServerCheckThread extends Thread {
    final ReaderManagerService service;
    final ReaderServerInfo info;
    final ServerCheckCallback callback;

    ServerCheckThread(ReaderManagerService service, ReaderServerInfo info, ServerCheckCallback callback) {
        this.service = service;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Wait until the service is no longer busy
        while(this.service.busy) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        int checkResult = this.service.checkServerNetWork(this.info, 3);
        // A non-positive check result becomes Integer.MAX_VALUE, so -1 turns into 2147483647,
        // while a result such as 120 is kept as is.
        int priority = checkResult > 0 ? checkResult : 2147483647;
        this.info.priority(priority);
        Logger.log(ReaderManagerService.TAG, "网络检测结果  " + this.info.host() + "   \t" + this.info.priority() + "毫秒");
        // Calling onChecked and notifyAll under the callback's monitor keeps waiters from missing
        // the update.
        synchronized(this.callback) {
            this.callback.onChecked();
            this.callback.notifyAll();
        }

    }
}
