/*
 * Adapts another POS terminal's card SDK to IPOSCardReader, gated by a time check. init starts a
 * thread that connects to the URL from AppServer.url and compares the response Date header, in
 * seconds, with maxTime, setting isAuthOK. findIDCard starts a 60-second SDK search only when that
 * flag is true. It keeps the NFcB handle the SDK reports and signals the stored callback with a
 * null tag, and transceive then exchanges bytes over that handle.
 */
package com.renletro.reader.pos;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.newpostech.sdk.nfc.CardCallback;
import com.newpostech.sdk.nfc.CardManager;
import com.newpostech.sdk.nfc.NFcB;
import com.yu.utils.AppServer;

import java.net.URL;
import java.net.URLConnection;

/**
 * 华智融Pos机封装
 */

public class HuazhirongPosReader implements IPOSCardReader {
    NfcAdapter.ReaderCallback readerCallback;
    NFcB nFcB;
    final static String TAG = "HuazhirongPosReader";
    /**
     * Written on init's background thread and read by findIDCard; because it starts false,
     * findIDCard returns false until the check has completed successfully.
     */
    private boolean isAuthOK = false;
    private Context mContext;

    public HuazhirongPosReader(Context mContext) {
        this.mContext = mContext;
    }

    //2018年5月19日
    final static long maxTime = 1526730000;
    final void getNetTime() {
        try {
            URL url = new URL(AppServer.url("http://www.baidu.com"));//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect();
            // URLConnection.getDate gives milliseconds since the epoch, or 0 when the header is
            // absent; dividing by 1000 gives seconds to compare with maxTime.
            long ld = uc.getDate()/1000;
            Log.i(TAG, ld+"");
            if(ld > maxTime){
                isAuthOK = false;
                Log.e(TAG, "授权已过期，请替换新的SDK");
            }else{
                isAuthOK = true;
            }
        } catch (Exception e) {
            // Any URL, connection or other exception clears the flag, so without network access
            // the reader stays disabled.
            isAuthOK = false;
            e.printStackTrace();
        }
    }


    @Override
    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //通过百度服务器的返回头来获取时间
                getNetTime();
            }
        }).start();
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean findICCard() {
        return false;
    }

    @Override
    public boolean findIDCard(final NfcAdapter.ReaderCallback readerCallback) {
        try{
            if(isAuthOK){
                this.readerCallback = readerCallback;
                // The search timeout is 60 * 1000 = 60000 ms; the callback is stored in a field so
                // the anonymous CardCallback can reach it.
                CardManager.getInstance().searchCard(mContext, 60 * 1000, new CardCallback() {
                    @Override
                    public void onCardInfo(NFcB b, int search_status) {
                        // Each report replaces the stored handle and invokes the callback,
                        // whatever search_status holds.
                        nFcB = b;
                        Log.i(TAG, "onCardInfo: " + search_status);
                        if(HuazhirongPosReader.this.readerCallback != null){
                            HuazhirongPosReader.this.readerCallback.onTagDiscovered(null);
                        }
                    }
                });
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void stopFindIDCard() {
        // Releases the SDK's card manager, which ends the search started in findIDCard.
        CardManager.getInstance().release();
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
        byte[] retBytes = nFcB.transceive(bytes);
        byte[] tmp = null;
        // A null reply is returned as null; otherwise one zero byte is appended, as the other POS
        // reader does.
        if (retBytes != null) {
            tmp = new byte[retBytes.length + 1];
            System.arraycopy(retBytes, 0, tmp, 0, retBytes.length);
            tmp[tmp.length - 1] = 0;
        }
        return tmp;
    }

    @Override
    public void icCardPowerOff() {

    }


}
