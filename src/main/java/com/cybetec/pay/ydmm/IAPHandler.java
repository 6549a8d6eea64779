/*
 * A Handler bound to the main looper, so Runnables posted to it run on the UI thread.
 */
package com.cybetec.pay.ydmm;

import android.content.Context;
import android.os.Handler;

/**
 * 把计费结果送回主线程
 */
public class IAPHandler extends Handler {

    public IAPHandler(Context context) {
        super(context.getMainLooper());
    }
}
