/*
 * Callbacks for accessory events; each one gets the manager that raised it, and raw command
 * replies arrive as bytes.
 */
package com.pos.sdk.accessory;

/**
 * PosAccessoryManager 的事件监听（PosAccessoryManager$EventHandler 按名字调用）
 */
public interface PosAccessoryManager$EventListener {

    void onInfo(PosAccessoryManager manager, int what, int extra);

    void onError(PosAccessoryManager manager, int what, int extra);

    void onTransmitRawCmdRet(PosAccessoryManager manager, byte[] data);
}
