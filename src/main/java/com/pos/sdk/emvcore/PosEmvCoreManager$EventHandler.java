/*
 * Dispatches queued messages, on the thread of the given Looper, to every listener held in the
 * parent manager's mListeners. Code 1 calls onInfo and code 2 calls onError with arg1 and arg2,
 * code 3 calls onCardDetected with arg1 alone, and any other code is dropped. The listener list is
 * locked for the whole pass, and each call is wrapped so one listener's exception is logged
 * without stopping the others.
 */
package com.pos.sdk.emvcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.PosLog;

import java.util.Iterator;

class PosEmvCoreManager$EventHandler extends Handler
{
  /**
   * Object passed as the first argument of each callback; manager is used only for its listener
   * list and lock.
   */
  private PosEmvCoreManager mEmvCoreManager;

  final PosEmvCoreManager manager;
  
  public PosEmvCoreManager$EventHandler(PosEmvCoreManager parent, PosEmvCoreManager mag, Looper looper)
  {
    super(looper);
    this.manager = parent;
    this.mEmvCoreManager = mag;
  }

  /**
   * Listeners run synchronously inside this method, so a slow callback delays every later listener
   * and every later message on this Looper.
   */
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    	synchronized (manager.mListeners)
        {
          Iterator localIterator = manager.mListeners.iterator();
          while (localIterator.hasNext())
          {
        	  PosEmvCoreManager$EventListener localEventListener = 
        			  (PosEmvCoreManager$EventListener)localIterator.next();
            try
            {
            	// DEBUG controls only the trace line, not whether the callback runs.
            	if (PosEmvCoreManager.DEBUG) {
            		PosLog.d("PosEmvCoreManager", "onInfo listener= " + localEventListener);
            	}
                localEventListener.onInfo(mEmvCoreManager, message.arg1, message.arg2);
            }
            catch (Exception localException)
            {
            	PosLog.e("PosEmvCoreManager", "Listener for onInfo failed", localException);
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
        	  PosEmvCoreManager$EventListener localEventListener = 
        			  (PosEmvCoreManager$EventListener)localIterator.next();
            try
            {
            	if (PosEmvCoreManager.DEBUG) {
            		PosLog.d("PosEmvCoreManager", "onError listener= " + localEventListener);
            	}
                localEventListener.onError(mEmvCoreManager, message.arg1, message.arg2);
            }
            catch (Exception localException2)
            {
            	PosLog.e("PosEmvCoreManager", "Listener for onError failed", localException2);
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
        	  PosEmvCoreManager$EventListener localEventListener = 
        			  (PosEmvCoreManager$EventListener)localIterator.next();
            try
            {
            	if (PosEmvCoreManager.DEBUG) {
            		PosLog.d("PosEmvCoreManager", "onCardDetected listener= " + localEventListener);
            	}
                // Only arg1 reaches onCardDetected; any arg2 set on a code 3 message is ignored.
                localEventListener.onCardDetected(mEmvCoreManager, message.arg1);
            }
            catch (Exception localException3)
            {
            	PosLog.e("PosEmvCoreManager", "Listener for onCardDetected failed", localException3);
            }
          }
        }
    	break;

    }
  }
}
