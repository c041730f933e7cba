/*
 * Receives a read ID card in separate parts: photo bytes, the parsed card, the raw text and a
 * delay value.
 */
package com.renletro.reader;

import com.renletro.icardreader.model.IdentityCardZ;

/**
 * 读身份证的回调：文字信息、照片、原始文字信息、网络延时
 */
public interface IdCardReadListener {

    void idImage(byte[] avatar);

    void idInfo(IdentityCardZ card);

    void idInfoText(byte[] originalBytes);

    void onNetDelayChange(long delay);
}
