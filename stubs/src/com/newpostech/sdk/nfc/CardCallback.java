// Stand-in for the newpostech POS SDK's CardCallback (com.newpostech.sdk.nfc): the result of a card search.
package com.newpostech.sdk.nfc;

public interface CardCallback {

    void onCardInfo(NFcB card, int searchStatus);
}
