/*
 * Stand-in for the SDK bridge: runs work on the main looper and logs each entry of a login report.
 */
package com.ydtx.rhsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class YDSDK {
    private static final YDSDK INSTANCE = new YDSDK();

    public static YDSDK getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void reportLogin(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Log.i("YDSDK", entry.getKey() + "=" + entry.getValue());
        }
    }
}
