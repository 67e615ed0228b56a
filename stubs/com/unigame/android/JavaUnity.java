/*
 * Stand-in for the game engine's side: each call logs its name under the tag JavaUnity.
 */
package com.unigame.android;

import android.util.Log;

public class JavaUnity {
    public static void RewardCallBackSeccess() {
        Log.i("JavaUnity", "RewardCallBackSeccess");
    }

    public static void RewardCallBackFail() {
        Log.i("JavaUnity", "RewardCallBackFail");
    }
}
