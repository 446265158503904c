/*
 * Counts down with Android's CountDownTimer and posts each remaining whole second to a Handler as
 * the message's what code, ending with 0 when the timer finishes. Callers start it with start()
 * and read the seconds in the Handler.
 */
package com.easy.customlibrary.util;

import android.os.CountDownTimer;
import android.os.Handler;

public class TimeCountDown extends CountDownTimer {

    private Handler mHandle;

    public TimeCountDown(long millisInFuture, long countDownInterval, Handler mHandle) {
        super(millisInFuture, countDownInterval);
        this.mHandle = mHandle;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, e.g. 9500 ms left sends 9.
        MessageUtil.sendMessage(mHandle, (int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        MessageUtil.sendMessage(mHandle, 0);
        // cancel after finishing stops any tick that is still pending.
        this.cancel();
    }
}
