/*
 * Models a link to an IC card that takes APDU command bytes and can power the card off.
 */
package com.renletro.card;

/**
 * IC卡（SIM卡、银行卡）的通道：发送APDU，收到应答（数据+SW1 SW2）
 */
public interface CardChannel {

    void cardPowerOff();

    byte[] transmitCard(byte[] command);
}
