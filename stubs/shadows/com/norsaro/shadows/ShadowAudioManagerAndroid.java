package com.norsaro.shadows;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native voice engine's callbacks from AudioManagerAndroid, which can't be had:
 * each logs the state and the native handle it was given.
 */
@Implements(className = "com.norsaro.voiceengine.AudioManagerAndroid")
public class ShadowAudioManagerAndroid {
    public static final String TAG = "NativeVoiceEngine";

    @Implementation
    protected void headsetPlugStateChanged(boolean on, long native_manager) {
        Log.i(TAG, "headsetPlugStateChanged on:" + on + " handle:" + native_manager);
    }

    @Implementation
    protected void bluetoothHeadsetPlugStateChanged(boolean on, long native_manager) {
        Log.i(TAG, "bluetoothHeadsetPlugStateChanged on:" + on + " handle:" + native_manager);
    }
}
