/*
 * Delivers events from a message queue to registered listeners on the thread of the given Looper.
 * Message code 1 becomes onInfo and 2 becomes onError, each with arg1 and arg2, and 3 becomes
 * onTransmitRawCmdRet with obj as a byte array; other codes are ignored. Every listener in the
 * parent manager's mListeners is called in iteration order while that list's lock is held, and an
 * exception from one listener is logged so the rest still run.
 */
package com.pos.sdk.accessory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.PosLog;

import java.util.Iterator;

class PosAccessoryManager$EventHandler extends Handler {
    /**
     * Passed as the first argument of every callback, while manager supplies the listener list and
     * its lock; the constructor stores each as given.
     */
    private PosAccessoryManager mAccessoryManager;

    final PosAccessoryManager manager;
    
    public PosAccessoryManager$EventHandler(PosAccessoryManager parent, PosAccessoryManager ic, Looper looper) {
        super(looper);
        this.manager = parent;
        this.mAccessoryManager = ic;
    }

    /**
     * Runs on the Looper's thread, so every callback below runs there and not on the thread that
     * sent the message.
     */
    public void handleMessage(Message message) {
    	switch (message.what) {
    	case 1:
    		// Holding the list's monitor for the whole loop makes other code that synchronizes on
    		// mListeners wait until all listeners have returned.
    		synchronized (manager.mListeners) {
                Iterator localIterator = manager.mListeners.iterator();
                while (localIterator.hasNext()) {
                	PosAccessoryManager$EventListener listener = 
                			(PosAccessoryManager$EventListener) localIterator.next();
                    try {
                    	if (PosAccessoryManager.DEBUG) {
                    		PosLog.d("PosAccessoryManager", "onInfo listener= " + listener +
                    				", msg.arg1= " + message.arg1 + ", msg.arg2=" + message.arg2);
                    	}
                        listener.onInfo(mAccessoryManager, message.arg1, message.arg2);
                    } catch (Exception localException4) {
                    	PosLog.e("PosAccessoryManager", "Listener for onInfo failed", localException4);
                    }
                }
            }
    		break;
    		
    	case 2:
    		synchronized (manager.mListeners) {
                Iterator localIterator = manager.mListeners.iterator();
                while (localIterator.hasNext()) {
                	PosAccessoryManager$EventListener listener = 
                			(PosAccessoryManager$EventListener) localIterator.next();
                    try {
                    	if (PosAccessoryManager.DEBUG) {
                    		PosLog.d("PosAccessoryManager", "onError listener= " + listener +
                    				", msg.arg1= " + message.arg1 + ", msg.arg2=" + message.arg2);
                    	}
                        listener.onError(mAccessoryManager, message.arg1, message.arg2);
                    } catch (Exception localException) {
                    	PosLog.e("PosAccessoryManager", "Listener for onError failed", localException);
                    }
                }
            }
    		break;
    		
    	case 3:
    		synchronized (manager.mListeners) {
                Iterator localIterator = manager.mListeners.iterator();
                while (localIterator.hasNext()) {
                	PosAccessoryManager$EventListener listener = 
                			(PosAccessoryManager$EventListener) localIterator.next();
                    try {
                    	if (PosAccessoryManager.DEBUG) {
                    		PosLog.d("PosAccessoryManager", "onTransmitRawCmdRet listener= " + listener);
                    	}
                        // obj is cast without a check, so a code 3 message whose obj is not a byte
                        // array throws ClassCastException inside the try, which is logged per
                        // listener like any callback failure.
                        listener.onTransmitRawCmdRet(mAccessoryManager, (byte[]) message.obj);
                    } catch (Exception localException) {
                    	PosLog.e("PosAccessoryManager", "Listener for onTransmitRawCmdRet failed", localException);
                    }
                }
            }
    		break;
    		
    	}
    }
}
