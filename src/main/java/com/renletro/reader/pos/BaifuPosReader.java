/*
 * Adapts one POS terminal's contactless hardware to IPOSCardReader for ID cards only, while the
 * IC-card methods are stubs that return false, an empty array or nothing. init must run first to
 * obtain the PiccManager. findIDCard then opens the field and starts a background polling task
 * that reports a detected card to the reader callback with a null tag. transceive sends raw
 * commands through the IdCardReader and appends a zero byte to each reply, and stopFindIDCard
 * closes the field.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.pax.api.PiccException;
import com.pax.api.PiccManager;
import com.pax.api.PiccManager.PiccCardInfo;
import com.pax.idcard.IdCardReader;

/**
 * 百富Pos机封装
 */
public class BaifuPosReader implements IPOSCardReader {
    String TAG = getClass().getName();
    PiccManager piccManager;
    IdCardReader idCardReader;
    /**
     * Detection asks the IdCardReader singleton whether the running device belongs to that vendor.
     */
    public static boolean isBaifuPos() {
        return IdCardReader.getInstance().isPaxDevice();
    }

    @Override
    public void init() {
        try {
            // A PiccException is logged with its code and swallowed, leaving piccManager unset.
            piccManager = PiccManager.getInstance();
        } catch (PiccException e) {
            Log.d(TAG, "Picc errCode="+e.exceptionCode);
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean findICCard() {
        return false;
    }

    private boolean foundCard = false;

    @Override
    public boolean findIDCard(final NfcAdapter.ReaderCallback readerCallback) {
        try {
            // The field is opened before polling starts; a PiccException here returns false and no
            // task is started.
            piccManager.piccOpen();
            // init PaxReader
            if(idCardReader == null)
                idCardReader = IdCardReader.getInstance();
            findCardInAsyncTask(readerCallback);
            // True only means the polling task was queued; whether a card was found is reported
            // later through the callback.
            return true;
        } catch (PiccException e) {
            Log.d(TAG, "Picc errCode="+e.exceptionCode);
            e.printStackTrace();
        }
        return false;
    }

    public void findCardInAsyncTask(final NfcAdapter.ReaderCallback callback){
        new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] objects) {
                boolean found = false;
                final long time = System.currentTimeMillis();
                try {
                    // Polls for up to 60000 ms, sleeping 30 ms between detect calls, so at most
                    // about 2000 attempts when each detect returns quickly.
                    while (System.currentTimeMillis()-time < 60000){
                        Log.d(TAG, "searching card...");
                        PiccCardInfo piccCardInfo = piccManager.piccDetect(idCardReader.getDetectMode());
                        if(piccCardInfo!=null){
                            Log.d(TAG, "CardType="+piccCardInfo.CardType);
                            found = true;
                            break;
                        }
                        SystemClock.sleep(30);
                    }
                } catch (PiccException e) {
                    Log.d(TAG, "Picc errCode="+e.exceptionCode);
                    e.printStackTrace();
                }catch (Throwable e) {
                    return false;
                }
                return found;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, and the callback fires only on a true
                // result with a null Tag, so card data must be exchanged through transceive.
                if(callback != null && Boolean.TRUE.equals(result)){
                    callback.onTagDiscovered(null);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    public void stopFindIDCard() {
        try {
            piccManager.piccClose();
        } catch (PiccException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopFindICCard() {

    }

    @Override
    public boolean icCardPowerOn() {
        return false;
    }

    @Override
    public byte[] icCardTransmitApdu(byte[] bytes) {
        return new byte[0];
    }

    @Override
    public byte[] transceive(byte[] bytes) {
        byte[] retByte = idCardReader.exePiccCommand(bytes);
        // The reply gets one extra trailing zero byte: a 3-byte reply {a,b,c} becomes the 4-byte
        // array {a,b,c,0}.
        byte[] tem = new byte[retByte.length + 1];
        System.arraycopy(retByte, 0, tem, 0, retByte.length);
        tem[tem.length-1] = 0;
        return tem;
    }

    @Override
    public void icCardPowerOff() {

    }
}
