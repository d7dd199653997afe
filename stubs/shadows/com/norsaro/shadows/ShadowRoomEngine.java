package com.norsaro.shadows;

import android.content.Context;
import android.util.Log;

import com.norsaro.room.RoomEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native room engine, libNorsaroRoom, which can't be had: it reports its own
 * version and refuses every licence code, so no engine is ever made. Every other native keeps
 * Robolectric's default answer.
 */
@Implements(RoomEngine.class)
public class ShadowRoomEngine {
    public static final String TAG = "libNorsaroRoom";
    public static final String VERSION = "stand-in 0.0";

    @Implementation
    protected static String GetEngineVersion() {
        return VERSION;
    }

    @Implementation
    protected long Construct(Context context, long licenseCode, String packageName, boolean enableMessageChannel) {
        Log.e(TAG, "Construct: licence code " + licenseCode + " of " + packageName + " refused");
        return 0;
    }
}
