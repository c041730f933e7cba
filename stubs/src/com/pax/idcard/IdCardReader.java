// Stand-in for the PAX ID-card SDK's IdCardReader (com.pax.idcard). This machine is no PAX device
// (isPaxDevice() is false) and has no card to talk to, so a command gets no answer (an empty reply).
package com.pax.idcard;

public class IdCardReader {

    /** Detect mode of type B cards (ID cards). */
    private static final byte DETECT_MODE_B = 'B';

    private static IdCardReader instance;

    public static synchronized IdCardReader getInstance() {
        if (instance == null) {
            instance = new IdCardReader();
        }
        return instance;
    }

    public boolean isPaxDevice() {
        return false;
    }

    public byte getDetectMode() {
        return DETECT_MODE_B;
    }

    public byte[] exePiccCommand(byte[] command) {
        return new byte[0];
    }
}
