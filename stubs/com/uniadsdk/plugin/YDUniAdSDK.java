/*
 * Stand-in for the ad service: each scene is a plain AlertDialog titled with the scene, whose
 * buttons play the SDK's callbacks (Watch: reward and close, Skip: skip and close, Fail: no fill).
 */
package com.uniadsdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uniadsdk.bx.IAdListener;

public class YDUniAdSDK {
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();
    private Context context;

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void showAdByScene(Context context, String scene, IAdListener listener) {
        if (context == null) {
            listener.onFailed(-1, "no context");
            return;
        }
        listener.onLoaded();
        new AlertDialog.Builder(context)
                .setTitle(scene)
                .setCancelable(false)
                .setPositiveButton("Watch", (dialog, which) -> {
                    listener.onReward("reward", 1);
                    listener.onClosed();
                })
                .setNegativeButton("Skip", (dialog, which) -> {
                    listener.onSkip();
                    listener.onClosed();
                })
                .setNeutralButton("Fail", (dialog, which) -> listener.onFailed(204, "no fill"))
                .show();
        listener.onShow();
    }

    public void delayShowAdByScene(Context context, String scene, long delayMillis, IAdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showAdByScene(context, scene, listener), delayMillis);
    }
}
