// Stand-in for the newpostech POS SDK's CardManager (com.newpostech.sdk.nfc), the NFC reader of a
// newpostech terminal. This machine has no such reader: a search finds no card and never calls back.
package com.newpostech.sdk.nfc;

import android.content.Context;

public class CardManager {

    private static CardManager instance;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public void searchCard(Context context, int timeoutMillis, CardCallback callback) {
    }

    public void release() {
    }
}
