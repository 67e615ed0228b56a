/*
 * Stand-in for the analytics SDK: a device id made once per process, and the blacklist flag read
 * from the system property tenddata.blacklist.
 */
package com.tendcloud.tenddata;

import java.util.UUID;

public class y1 {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String u() {
        return DEVICE_ID;
    }

    public static boolean v() {
        return Boolean.getBoolean("tenddata.blacklist");
    }
}
