/*
 * Declares a POS terminal reader that finds ID cards through an NFC ReaderCallback. It powers IC
 * cards on and off and exchanges raw bytes or APDUs with them.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

/**
 * Pos机读卡的封装：找到身份证后回调 ReaderCallback，再由 transceive 收发身份证指令
 */
public interface IPOSCardReader {

    void init();

    boolean isConnected();

    boolean findICCard();

    boolean findIDCard(NfcAdapter.ReaderCallback readerCallback);

    void stopFindIDCard();

    void stopFindICCard();

    boolean icCardPowerOn();

    byte[] icCardTransmitApdu(byte[] bytes);

    /**返回的数据末尾多一个0字节*/
    byte[] transceive(byte[] bytes);

    void icCardPowerOff();
}
