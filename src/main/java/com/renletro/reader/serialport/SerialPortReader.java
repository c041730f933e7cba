/*
 * Implements CardReader over a fixed serial device, with the protocol work done by native methods
 * from a library loaded when the class initialises. open creates the SerialPort and sets state 3,
 * and close releases streams and port and sets state 0, notifying any listener each time. The
 * Packet methods call a native routine with the open port and copy a reply of at least 7 bytes
 * into a new Packet. Exceptions are printed and yield null.
 */
package com.renletro.reader.serialport;

import android.content.Context;
import android.nfc.tech.NfcB;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.renletro.protocol.Packet;
import com.renletro.reader.CardReader;
import com.renletro.reader.ReaderStateListener;
import com.renletro.util.ByteUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortReader implements CardReader {

    static {
        // System.loadLibrary throws UnsatisfiedLinkError during class initialisation if the
        // library cannot be found, so no native method can be reached without it.
        System.loadLibrary("serialPortReader");
    }

    private SerialPort mSerialPort = null;
    private OutputStream mSerialOutputStream;
    private InputStream mSerialInputStream;
    /**
     * 0 before open and after close, 3 after a successful open.
     */
    private int state;
    private ReaderStateListener stateAdapter;

    /**
     * The listener is called synchronously on the caller's thread for every change, including a
     * repeat of the same value.
     */
    private void setState(int state) {
        this.state = state;
        if (stateAdapter != null) {
            stateAdapter.stateChanged(state);
        }
    }


    public native int getFailCode();

    public native int getRegisterNo(Context context);


    public native void setServer(byte[] authCode, int port);


    public native byte[] authId(SerialPort serialPort, byte[] data);

    public native byte[] openId(SerialPort serialPort);

    public native byte[] cardPowerOn(SerialPort serialPort);

    public native byte[] cardPowerOff(SerialPort serialPort);

    public native byte[] readInfo(SerialPort serialPort, byte[] data);

    public native byte[] transmitAPDU(SerialPort serialPort, byte[] data);

    public native byte[] nfcSend(Context context, NfcB nfcB);


    @Override
    public int open(String address) {
        return 0;
    }

    @Override
    public int open() {
        try {
            // The device path and the 115200 baud rate are fixed; the third constructor argument
            // is passed as 0.
            mSerialPort = new SerialPort(new File("/dev/ttyS1"),115200,0);
            mSerialInputStream = mSerialPort.getInputStream();
            mSerialOutputStream = mSerialPort.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the method returns -1 and leaves the state unchanged.
            return -1;
        }
        setState(3);
        return 0;
    }

    @Override
    public int close() {
        // Stream close errors are printed but do not stop the port from being closed and the
        // fields cleared; state becomes 0 even when nothing was open.
        try {
            if (mSerialInputStream != null) {
                mSerialInputStream.close();
            }
            if (mSerialOutputStream != null) {
                mSerialOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSerialInputStream = null;
        mSerialOutputStream = null;
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
        setState(0);
        return 0;
    }

    @Override
    public void setStateAdapter(ReaderStateListener listener) {
        this.stateAdapter = listener;
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public Packet openId() {
        Packet packet = null;
        try {
            packet = new Packet();
            byte[] result = openId(mSerialPort);
            // A reply shorter than 7 bytes, or null, still returns a Packet, but one on which
            // setBytes was never called, so callers must check its contents rather than test for
            // null.
            if ((result != null) && (result.length >= 7)) {
                packet.setBytes(result);
                Log.e("SerialPortReader", ByteUtils.toHexString(result,0,0,result.length));
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int closeId() {
        return 0;
    }

    public int resetId() {
        return 0;
    }

    @Override
    public Packet authId(Packet in) {
        Packet packet = null;
        try {
            packet = new Packet();
            // in must be non-null, because its bytes are read before the native call, and a null
            // in ends in the catch, which returns null.
            byte[] result = authId(mSerialPort,in.getBytes());
            if ((result != null) && (result.length >= 7)) {
                packet.setBytes(result);
                Log.e("SerialPortReader", ByteUtils.toHexString(result,0,0,result.length));
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Forwards to the native getFailCode.
     */
    public int getResultCode() {
        return getFailCode();
    }

    @Override
    public Packet readInfo(Packet in) {
        Packet packet = null;
        try {
            packet = new Packet();
            byte[] result = readInfo(mSerialPort,in.getBytes());
            if ((result != null) && (result.length >= 7)) {
                packet.setBytes(result);
                Log.e("SerialPortReader", ByteUtils.toHexString(result,0,0,result.length));
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public Packet transCmd(Packet in) {
        return null;
    }

    @Override
    public Packet cardPowerOn() {
        Packet packet = null;
        try {
            packet = new Packet();
            byte[] result = cardPowerOn(mSerialPort);
            // Besides the 7-byte minimum, the byte at index 5 must be 0; for example, a 10-byte
            // reply with result[5] == 1 gives null instead of a Packet.
            if ((result != null) && (result[5] == 0) && (result.length >= 7)) {
                packet.setBytes(result);
                Log.e("SerialPortReader", ByteUtils.toHexString(result,0,0,result.length));
            } else {
                packet = null;
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public Packet transCmd(int poweroffFlag, byte[] sendData) {
        return null;
    }


    @Override
    public Packet transmitAPDU(Packet in) {
        Packet packet = null;
        try {
            byte[] result = transmitAPDU(mSerialPort, in.getBytes());
            packet = new Packet();
            // Unlike openId, authId and readInfo, a reply shorter than 7 bytes gives null here,
            // and successful replies are not logged.
            if ((result != null) && (result.length >= 7)) {
                packet.setBytes(result);
            } else {
                packet = null;
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
