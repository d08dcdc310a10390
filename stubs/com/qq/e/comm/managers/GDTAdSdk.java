package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT ad SDK's set-up: it keeps the app id that ads are loaded for.
 */
public class GDTAdSdk {
    static String appId = "";

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId == null ? "" : appId;
    }

    public static boolean isInitialized() {
        return !appId.isEmpty();
    }
}
