/*
 * Stand-in for the SDK bridge: runs work on the main looper.
 */
package com.ydtx.rhsdk;

import android.os.Handler;
import android.os.Looper;

public class YDSDK {
    private static final YDSDK INSTANCE = new YDSDK();

    public static YDSDK getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
