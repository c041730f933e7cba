/*
 * Callbacks for card events; each one gets the raising manager, and onCardDetected receives the
 * card type code.
 */
package com.pos.sdk.card;

/**
 * PosCardManager 的事件监听（PosCardManager$EventHandler 按名字调用）
 */
public interface PosCardManager$EventListener {

    void onInfo(PosCardManager manager, int what, int extra);

    void onError(PosCardManager manager, int what, int extra);

    void onCardDetected(PosCardManager manager, int cardType);
}
