/*
 * Keeps one Bluetooth RFCOMM socket to a reader and trades whole Packet frames over it, one
 * command and its reply at a time. connect opens the socket and stores its streams. exchange
 * writes a command and blocks while it reads the reply. powerOn, powerOff and transmit wrap the IC
 * card commands around exchange. A null output stream means not connected, the state that close
 * restores.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.renletro.format.HexFormatter;
import com.renletro.protocol.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙读卡器的连接（SPP串口）：收发 Packet，IC卡上电、下电、APDU
 */
public class BluetoothPosConnection {

    private static final String TAG = "BluetoothPosConnection";
    /**
     * The well-known Serial Port Profile service UUID, used to open the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;

    public BluetoothPosConnection(Context context) {
        this.context = context;
    }

    /**连接指定地址的蓝牙读卡器*/
    public boolean connect(String address) {
        // Closes any earlier socket first, so a reconnect does not leave two sockets open.
        close();
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter == null) {
                Log.e(TAG, "没有蓝牙");
                return false;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up or throws. The catch turns a throw into false after
            // clearing the fields.
            socket.connect();
            input = socket.getInputStream();
            output = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "连接失败 " + address, e);
            close();
            return false;
        }
    }

    public boolean isConnected() {
        // True from a successful connect until close, since only those two methods set output.
        return output != null;
    }

    /**发一个指令包，收它的应答包；未连接或连接断开返回 null*/
    public synchronized Packet exchange(Packet command) {
        if (output == null) {
            return null;
        }
        try {
            output.write(command.getBytes());
            output.flush();
            // Blocks until a full frame arrives or the stream ends. A frame that fails isValid is
            // still returned, and getStatus then gives -1.
            return Packet.read(input);
        } catch (IOException e) {
            Log.e(TAG, "收发失败", e);
            return null;
        }
    }

    /**IC卡上电*/
    public boolean powerOn() {
        Packet answer = exchange(Packet.command(Packet.CMD_IC_POWER_ON, null));
        // Success needs SW3 0x90. A missing reply or any other status counts as failure.
        return answer != null && answer.getStatus() == Packet.SW_SUCCESS;
    }

    /**IC卡下电*/
    public void powerOff() {
        // The reply is read and then discarded, so its status is not looked at.
        exchange(Packet.command(Packet.CMD_IC_POWER_OFF, null));
    }

    /**发送十六进制的APDU，返回十六进制的应答（数据+SW1 SW2），失败返回 null*/
    public String transmit(String apdu) {
        // The hex is parsed first, so odd length or a non-hex character returns null before
        // anything is sent.
        byte[] command = HexFormatter.toBytes(apdu);
        if (command == null) {
            return null;
        }
        Packet answer = exchange(Packet.command(Packet.CMD_IC_APDU, command));
        if (answer == null || answer.getStatus() != Packet.SW_SUCCESS) {
            return null;
        }
        byte[] data = answer.getData();
        // A separator of 0 gives the reply data as one unbroken run of uppercase hex.
        return HexFormatter.toHex(data, 0, 0, data.length);
    }

    public void close() {
        // The fields are cleared even when closing throws, so isConnected reads false afterwards.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        input = null;
        output = null;
    }
}
