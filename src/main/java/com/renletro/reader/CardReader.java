/*
 * Declares reader operations: opening and closing the device, reporting state, the ID card steps
 * of find, select and read, and IC card power-on and APDU. Most of these trade Packet frames.
 */
package com.renletro.reader;

import com.renletro.protocol.Packet;

/**
 * 读卡器：打开/关闭设备，身份证（找卡、选卡、读信息）和IC卡（上电、APDU）的指令
 */
public interface CardReader {

    int open();

    int open(String address);

    int close();

    void setStateAdapter(ReaderStateListener listener);

    int state();

    /**找卡*/
    Packet openId();

    int closeId();

    /**选卡：发送选卡指令包*/
    Packet authId(Packet in);

    /**读基本信息：发送读卡指令包*/
    Packet readInfo(Packet in);

    Packet transCmd(Packet in);

    /**IC卡上电*/
    Packet cardPowerOn();

    /**IC卡APDU指令*/
    Packet transmitAPDU(Packet in);
}
