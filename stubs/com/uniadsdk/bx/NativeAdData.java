/*
 * Stand-in for the ad SDK's native-ad data: empty.
 */
package com.uniadsdk.bx;

public class NativeAdData {
}
