/*
 * Routes messages handled on the given Looper to every listener in the parent manager's
 * mListeners, calling them one after another under that list's lock. Code 1 maps to onInfo and 2
 * to onError, both passing arg1 and arg2; code 3 maps to onCardDetected with arg1 only; other
 * codes do nothing. A listener that throws is logged and skipped so later listeners are still
 * notified.
 */
package com.pos.sdk.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.PosLog;

import java.util.Iterator;

class PosCardManager$EventHandler extends Handler
{
  /**
   * Source object handed to every callback; the listener list itself is read from manager.
   */
  private PosCardManager mCardManager;

  final PosCardManager manager;
  
  public PosCardManager$EventHandler(PosCardManager parent, PosCardManager mag, Looper looper)
  {
    super(looper);
    this.manager = parent;
    this.mCardManager = mag;
  }

  public void handleMessage(Message message) {
    switch (message.what) {
    case 1:
    	// The lock on mListeners is held for the whole pass, so other code that synchronizes on
    	// the list waits until all listeners have returned.
    	synchronized (manager.mListeners)
        {
          Iterator localIterator = manager.mListeners.iterator();
          while (localIterator.hasNext())
          {
        	  PosCardManager$EventListener localEventListener = 
        			  (PosCardManager$EventListener)localIterator.next();
            try {
            	if (PosCardManager.DEBUG) {
            		// The debug trace names only the listener, not the message arguments.
            		PosLog.d("PosCardManager", "onInfolistener= " + localEventListener);
            	}
                localEventListener.onInfo(mCardManager, message.arg1, message.arg2);
            } catch (Exception localException) {
            	PosLog.e("PosCardManager", "Listener for onInfo failed", localException);
            }
          }
        }
    	break;

    case 2:
    	synchronized (manager.mListeners)
        {
          Iterator localIterator = manager.mListeners.iterator();
          while (localIterator.hasNext())
          {
        	  PosCardManager$EventListener localEventListener = 
        			  (PosCardManager$EventListener)localIterator.next();
            try {
            	if (PosCardManager.DEBUG) {
            		PosLog.d("PosCardManager", "onError listener= " + localEventListener);
            	}
                localEventListener.onError(mCardManager, message.arg1, message.arg2);
            } catch (Exception localException2) {
            	PosLog.e("PosCardManager", "Listener for onError failed", localException2);
            }
          }
        }
    	break;
    	
    case 3:
    	synchronized (manager.mListeners)
        {
          Iterator localIterator = manager.mListeners.iterator();
          while (localIterator.hasNext())
          {
        	  PosCardManager$EventListener localEventListener = 
        			  (PosCardManager$EventListener)localIterator.next();
            try {
            	if (PosCardManager.DEBUG) {
            		PosLog.d("PosCardManager", "onCardDetected listener= " + localEventListener);
            	}
                // arg2 of a code 3 message is not forwarded to onCardDetected.
                localEventListener.onCardDetected(mCardManager, message.arg1);
            } catch (Exception localException3) {
            	PosLog.e("PosCardManager", "Listener for onCardDetected failed", localException3);
            }
          }
        }
    	break;

    }
  }
}
