// Stand-in for the newpostech POS SDK's NFcB (com.newpostech.sdk.nfc), a found type-B card.
// No card is ever found here (see CardManager), so nothing answers: transceive returns null.
package com.newpostech.sdk.nfc;

public class NFcB {

    public byte[] transceive(byte[] command) {
        return null;
    }
}
