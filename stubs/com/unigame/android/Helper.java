/*
 * Stand-in for the game's shield helper: onShield logs its name under the tag Helper.
 */
package com.unigame.android;

import android.util.Log;

public class Helper {
    public static void onShield() {
        Log.i("Helper", "onShield");
    }
}
