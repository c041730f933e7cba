/*
 * Callbacks for EMV kernel events, each given the raising manager; onCardDetected carries the card
 * type code.
 */
package com.pos.sdk.emvcore;

/**
 * PosEmvCoreManager 的事件监听（PosEmvCoreManager$EventHandler 按名字调用）
 */
public interface PosEmvCoreManager$EventListener {

    void onInfo(PosEmvCoreManager manager, int what, int extra);

    void onError(PosEmvCoreManager manager, int what, int extra);

    void onCardDetected(PosEmvCoreManager manager, int cardType);
}
