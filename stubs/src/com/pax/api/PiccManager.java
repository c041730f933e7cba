// Stand-in for the PAX POS SDK's PiccManager (com.pax.api), the contactless reader of a PAX terminal.
// This machine is no PAX terminal: the reader opens and closes, and no card is ever in its field.
package com.pax.api;

public class PiccManager {

    private static PiccManager instance;

    public static class PiccCardInfo {
        public byte CardType;
    }

    public static synchronized PiccManager getInstance() throws PiccException {
        if (instance == null) {
            instance = new PiccManager();
        }
        return instance;
    }

    public void piccOpen() throws PiccException {
    }

    /** No card in the field: null. */
    public PiccCardInfo piccDetect(byte mode) throws PiccException {
        return null;
    }

    public void piccClose() throws PiccException {
    }
}
