/*
 * Routes game requests for ad scenes to the ad SDK singleton on the main thread, and turns its
 * listener callbacks into reward success or failure calls on JavaUnity. The single instance holds
 * the isReward flag, which onReward and onAdStyleReward set and onClosed reads and clears. It also
 * holds delayFailRunnable, a failure report that onFailed posts on a static main-looper handler
 * after 800 ms and that onShow cancels when its scene matches, so an ad that shows within that
 * window sends no failure. When y1.v() is true, extra dialogs or toasts are shown around these
 * steps.
 */
package com.google.android.gms;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;
import com.ydtx.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AdManager instance;

    public static AdManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
    public void showAdByScene(String scene) {

        // The toast is requested before the main-thread hop; showToast posts it to the activity's
        // UI thread itself and drops it if no activity has been registered.
        if (decrypt_string.decrypt(new int[]{59295, 220, 211, 222, 214, 210, 192, 205, 218, 200, 222, 205, 219}).equals(scene)) {
            Docking.showToast(decrypt_string.decrypt(new int[]{14186, 28220, 26075, 26901, 25376, 25625, 27500, 26730, 28321, 68, 68, 68}));
        }

        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When y1.v() is true and the scene matches, a SafeCount3Dialog appears before the
                // ad request; it needs the SDK context, so a null context skips the dialog.
                if(y1.v()){
                    if(decrypt_string.decrypt(new int[]{29790, 29, 18, 31, 23, 19, 1, 12, 27, 9, 31, 12, 26}).equals(scene) && YDUniAdSDK.getInstance().getContext() !=null) {
                        // 前置弹窗
                        new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(),decrypt_string.decrypt(new int[]{16888, 6318, 4937, 8071, 5554, 4747, 7678, 7928, 6195, 214, 214, 214}), false).show();
                    }
                }
                // Each call creates a new listener that captures scene, but isReward is one field
                // on the singleton, so overlapping shows share a single flag.
                YDUniAdSDK.getInstance().showAdByScene(
                        YDUniAdSDK.getInstance().getContext(),
                        scene,
                        new IAdListener() {

                            @Override
                            public void onClosed() {
                                // isReward was set by onReward or onAdStyleReward during the show;
                                // without either, only the matching scene reports failure, and
                                // other scenes that close without a reward report nothing.
                                if(isReward){
                                    JavaUnity.RewardCallBackSeccess();
                                }
                                else{
                                    if(scene.equals(decrypt_string.decrypt(new int[]{18236, 127, 112, 125, 117, 113, 99, 110, 121, 107, 125, 110, 120}))){
                                        JavaUnity.RewardCallBackFail();
                                        if(y1.v() && YDUniAdSDK.getInstance().getContext() !=null) {
                                            new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{43478, 63401, 64924, 52988, 52603, 62042})).show();
                                        }
                                    }
                                }
                                // 关闭后重置奖励标记，避免影响下一次奖励判定
                                isReward = false;
                            }

                            @Override
                            public void onClicked() {
                            }

                            @Override
                            public void onSkip() {
                            }

                            @Override
                            public void onReward(String rewardType, int amount) {
                                // Only sets the flag; the game hears of the reward in onClosed,
                                // once the ad is dismissed.
                                isReward = true;
                            }

                            @Override
                            public void onAdStyleReward() {
                                isReward = true;
                            }

                            @Override
                            public void onNativeReward(String rewardType, int amount) {
                            }


                            @Override
                            public void onLoaded() {
                            }

                            @Override
                            public void onShow() {
                                // Cancels a pending delayed failure if the ad shows after all, so
                                // the game gets no fail callback for an ad that played.
                                if(scene.equals(decrypt_string.decrypt(new int[]{41315, 32, 47, 34, 42, 46, 60, 49, 38, 52, 34, 49, 39}))){
                                    MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                                }
                            }

                            @Override
                            public void onFailed(int code, String error) {
                                if(scene.equals(decrypt_string.decrypt(new int[]{63797, 118, 121, 116, 124, 120, 106, 103, 112, 98, 116, 103, 113}))) {
                                    // 延迟提示失败
                                    MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                                    // Removing before posting keeps at most one pending failure,
                                    // so repeated failures restart the 800 ms window instead of
                                    // queueing several fail callbacks.
                                    MAIN_HANDLER.postDelayed(delayFailRunnable, 800);
                                }
                            }

                            @Override
                            public void onLoaded(LoadAdData loadAdData) {
                            }

                            @Override
                            public void onNativeAdLoaded(NativeAdData nativeAdData) {

                            }
                        }
                );
            }
        });


    }
    /**
     * Bound to the main looper, so delayFailRunnable runs on the UI thread, where it can show
     * dialogs and toasts.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set by the reward callbacks, read and cleared in onClosed, and cleared again when a delayed
     * failure fires.
     */
    private boolean isReward = false;
    /**
     * Posted by onFailed with an 800 ms delay. It reports failure to JavaUnity, then shows a
     * SafeCount3Dialog if y1.v() is true and a context exists, and a toast otherwise.
     */
    private Runnable delayFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing here means a reward from an earlier show cannot turn the next close into a
            // success.
            isReward = false;
            JavaUnity.RewardCallBackFail();
            if(y1.v() && YDUniAdSDK.getInstance().getContext() !=null) {
                new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext()).show();
            }
            else {
                Docking.showToast(decrypt_string.decrypt(new int[]{27295, 13257, 14382, 59688, 14665, 13725, 13479, 38291, 57704, 4242, 16017, 15122, 57674}));
            }
        }
    };

    /**
     * Hands the scene and delay straight to the SDK; every callback of this listener is empty, so
     * no reward or failure reaches JavaUnity from this path.
     */
    public void delayShowAdByScene(String sceneId, long delayMillis) {
        YDUniAdSDK.getInstance().delayShowAdByScene(
                YDUniAdSDK.getInstance().getContext(),
                sceneId,
                delayMillis,
                new IAdListener() {
                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onSkip() {
                    }

                    @Override
                    public void onReward(String rewardType, int amount) {
                    }

                    @Override
                    public void onAdStyleReward() {

                    }

                    @Override
                    public void onNativeReward(String rewardType, int amount) {
                    }

                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onFailed(int code, String error) {
                    }

                    @Override
                    public void onLoaded(LoadAdData loadAdData) {
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdData nativeAdData) {
                    }
                }
        );
    }

    public void doLoginReport(String userId, int level, String channel) {
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{63619, 230, 245, 230, 237, 247, 205, 226, 238, 230}), userId);
        map.put(decrypt_string.decrypt(new int[]{27557, 215, 192, 214, 208, 201, 209, 230, 202, 193, 192}), level);
        map.put(decrypt_string.decrypt(new int[]{51386, 200, 223, 201, 207, 214, 206, 247, 201, 221}), channel);
        YDSDK.getInstance().reportLogin(map);
    }
}
