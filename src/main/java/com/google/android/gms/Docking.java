/*
 * Static bridge that the app lifecycle and the game call into: it stores the application context
 * and current activity, forwards scene names to AdManager, and posts toasts on the activity's UI
 * thread. Each menu or game-event entry point calls log with a label and then requests the ad for
 * a fixed decrypted scene name. On activity creation it shows or updates a floating
 * PandaFloatHelper in mode 1 when isBlackListUser returns true and mode 0 otherwise, and in mode 1
 * it also calls Helper.onShield. Steps that need the activity do nothing until
 * fromActivityOnCreate has supplied one.
 */
package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.enen.common.PandaFloatHelper;
import com.tendcloud.tenddata.y1;
import com.unigame.android.Helper;

public class Docking {
    private static final boolean DEBUG = false;
    private static final String TAG = "BigAndroid";
    private static Activity mActivity;
    private static Context mContext;
    /**
     * Compares the wall clock in epoch milliseconds with a fixed constant and returns true once
     * the current time is past it; an exception while reading the time also yields true.
     */
    static boolean isTimeReady(){
                try {
                    long timeCurrent = System.currentTimeMillis();
                    long timeTrigger = 164489045500L;
                    return timeCurrent > timeTrigger;
                } catch (Exception e) {
                    return true;
                }
    }
    static void showAdByScene(String scene){
        AdManager.getInstance().showAdByScene(scene);
    }

    /**
     * Returns y1.v() unchanged; the helper mode, Helper.onShield and the TakeItem toast in this
     * class all depend on it.
     */
    public static boolean isBlackListUser() {
        return y1.v();
    }
    public static void log(String message) {
    }

    public static void fromApplicationOnCreate(Application application) {
        mContext = application;
    }

    public static void fromApplicationAttachBaseContext(Context base) {
    }
    /**
     * Must run before showToast or toShieldgo can act, since both need mActivity.
     */
    public static void fromActivityOnCreate(Activity activity) {
        mActivity = activity;
        toShield();
    }

    /**
     * toShieldgo runs first so the floating helper is updated, and only then is Helper.onShield
     * called when isBlackListUser is true.
     */
    public static void toShield() {
        toShieldgo();
        if(Docking.isBlackListUser()){
            Helper.onShield();
        }
    }

    static PandaFloatHelper pandaFloatHelper;
    /**
     * Last mode passed to the float helper. The start value -1000 matches neither 0 nor 1, so the
     * first toShieldgo call that has an activity always shows the helper.
     */
    static int helperMode = -1000;

    static void toShieldgo(){
        try {
            int mode = Docking.isBlackListUser()?1:0;
            // 防护：必须已提供 Activity
            if (mActivity == null) {
                return;
            }
            // Only a change of mode reaches the UI thread, so repeated activity creations with the
            // same result do not show the helper again.
            if (mode != helperMode) {
                helperMode = mode;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The helper is built once and reused, and its click listener reads
                        // helperMode when the click happens, not the value at creation.
                        if (pandaFloatHelper == null) {
                            pandaFloatHelper = new PandaFloatHelper(mActivity);
                            pandaFloatHelper.setOnPandaClickListener(
                                    ()->{
                                        // A click builds a code from a decrypted prefix plus at
                                        // most the last 12 characters of y1.u(), then shows it
                                        // inside a toast message.
                                        String code = decrypt_string.decrypt(new int[]{11529, 86}) + getLast12Chars(y1.u());
                                        String message = decrypt_string.decrypt(new int[]{32940, 52766, 62109, 63016, 22672, 24365}) + code + decrypt_string.decrypt(new int[]{45418, 49859, 60124, 96, 74, 74, 51255, 53698, 65473, 58045, 53698, 51182, 57170, 54117, 54428, 57379, 20075, 58314, 56787, 20075});
                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                        // Unless the mode is 1, the helper is destroyed and
                                        // cleared after the click, so the next mode change builds
                                        // a fresh one.
                                        if(helperMode!=1) {
                                            pandaFloatHelper.destroy();
                                            pandaFloatHelper = null;
                                        }
                                    }
                            );

                        }
                        pandaFloatHelper.show(helperMode);
                    }
                });
            }
        }

        catch (Exception e){

        }
    }
    /**
     * Example: a 20-character input gives substring(8), its last 12 characters. An input of 12 or
     * fewer characters comes back unchanged, and null maps to a decrypted constant.
     */
    static String getLast12Chars(String input) {
        if (input == null) {
            return decrypt_string.decrypt(new int[]{34727});
        }
        int len = input.length();
        if (len <= 12) {
            return input;
        }
        // 使用字符计数（非 codepoint）
        int start = len - 12;
        return input.substring(start);
    }
    /**
     * Posts the toast to the UI thread when an activity is set and drops it otherwise; it returns
     * a decrypted constant either way, and the callers shown here ignore that value.
     */
    static String showToast(String text){
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        catch (Exception e){

        }
        return decrypt_string.decrypt(new int[]{62045});
    }
    static void ShowRewardVideo()
    {
        // log has an empty body, so the only effect of this method is the ad request for the
        // decrypted scene.
        log(decrypt_string.decrypt(new int[]{53958, 149, 174, 169, 177, 148, 163, 177, 167, 180, 162, 144, 175, 162, 163, 169}));
        showAdByScene(decrypt_string.decrypt(new int[]{3729, 210, 221, 208, 216, 220, 206, 195, 212, 198, 208, 195, 213}));

    }
    public static void ShowGiftMenu() {
        log(decrypt_string.decrypt(new int[]{46412, 54130, 52342, 52336, 50981, 49152, 8750}));
        showAdByScene(decrypt_string.decrypt(new int[]{51871, 204, 247, 240, 232, 207, 237, 240, 239, 236, 202, 214}));

    }
    public static void ShowInventoryMenu() {
        log(decrypt_string.decrypt(new int[]{23094, 15368, 8972, 56058, 2355, 12154, 52564}));
        showAdByScene(decrypt_string.decrypt(new int[]{30773, 102, 93, 90, 66, 101, 71, 90, 69, 70, 96, 124}));

    }
    public static void ShowSettingsWindow(){
        log(decrypt_string.decrypt(new int[]{11544, 19238, 21538, 42662, 21110, 22612, 47738}));
        showAdByScene(decrypt_string.decrypt(new int[]{52092, 47, 20, 19, 11, 47, 25, 8, 8, 21, 18, 27, 41, 53}));
    }

    public static void GameFail() {
        log(decrypt_string.decrypt(new int[]{37694, 64774, 61745, 51727, 7707}));
        showAdByScene(decrypt_string.decrypt(new int[]{39232, 7, 33, 45, 37, 6, 33, 41, 44}));
    }

    public static void GameFailOnClickNext() {
        log(decrypt_string.decrypt(new int[]{29908, 6892, 5851, 11749, 63985, 1133, 9519, 15071, 15060, 8113}));
        showAdByScene(decrypt_string.decrypt(new int[]{913, 222, 255, 210, 253, 248, 242, 250, 195, 244, 226, 229, 240, 227, 229, 211, 229, 255}));
    }

    public static void OpenMainMenuScene(){
        log(decrypt_string.decrypt(new int[]{26970, 1890, 2901, 10103, 59022, 16260, 10081, 61743}));
        showAdByScene(decrypt_string.decrypt(new int[]{14466, 205, 236, 193, 238, 235, 225, 233, 192, 227, 225, 233, 202, 237, 239, 231, 192, 246, 236}));
    }

    public static void OnClickStartGame(){
        log(decrypt_string.decrypt(new int[]{17996, 6476, 8071, 10356, 9283}));
        showAdByScene(decrypt_string.decrypt(new int[]{55103, 120, 94, 82, 90, 108, 75, 94, 77, 75}));
    }

    /**
     * Requests no ad; it shows a toast only when isBlackListUser is true, and the toast also needs
     * a registered activity.
     */
    public static void TakeItem()
    {
        log(decrypt_string.decrypt(new int[]{12705, 28321, 26730, 24473, 21422}));
        if(Docking.isBlackListUser()){
            showToast(decrypt_string.decrypt(new int[]{17903, 4807, 5255, 11022, 13163, 9514, 5210, 3044, 6633, 3042, 53999, 52334, 50776, 5689, 206}));
        }
    }
      /**
       * Forwards to AdManager, whose listener for delayed shows ignores every callback.
       */
      static void delayShowAdByScene(String sceneId,long delayMillis){
        AdManager.getInstance().delayShowAdByScene(sceneId, delayMillis);
    }
}
