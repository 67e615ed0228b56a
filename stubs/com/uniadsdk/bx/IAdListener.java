/*
 * Stand-in for the ad SDK's listener: the callbacks that AdManager overrides.
 */
package com.uniadsdk.bx;

public interface IAdListener {
    void onClosed();

    void onClicked();

    void onSkip();

    void onReward(String rewardType, int amount);

    void onAdStyleReward();

    void onNativeReward(String rewardType, int amount);

    void onLoaded();

    void onShow();

    void onFailed(int code, String error);

    void onLoaded(LoadAdData loadAdData);

    void onNativeAdLoaded(NativeAdData nativeAdData);
}
