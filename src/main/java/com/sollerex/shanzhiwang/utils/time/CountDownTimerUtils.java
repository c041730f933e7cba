/*
 * CountDownTimer that drives a verification-code button: each tick disables the TextView and shows
 * whole seconds left, and the finish call re-enables it with retry text.
 */
package com.sollerex.shanzhiwang.utils.time;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：倒计时期间按钮不可点，显示剩余秒数，结束后显示“重新获取”
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          获取验证码的按钮
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division rounds down, for example 59999 ms left shows 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
