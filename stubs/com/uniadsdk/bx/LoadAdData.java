/*
 * Stand-in for the ad SDK's loaded-ad data: empty.
 */
package com.uniadsdk.bx;

public class LoadAdData {
}
