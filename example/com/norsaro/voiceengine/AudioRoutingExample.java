/*
 * Runs the voice engine's audio routing without native code. An AudioManagerAndroid is built
 * through reflection, bound to a handle, switched to the voice-call stream type and sent a
 * headset-plug broadcast. Whatever ShadowAudioManagerAndroid logged for the native side is then
 * printed.
 */
package com.norsaro.voiceengine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.norsaro.shadows.ShadowAudioManagerAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;

/**
 * Plays the native voice engine: makes an AudioManagerAndroid as JNI would, binds a handle, sets
 * the voice-call stream type and plugs a headset in.
 * Run: mvn -q test -Dtest=AudioRoutingExample
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoutingExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setAccessible lets the constructor be called even when it is not public.
        Constructor<AudioManagerAndroid> constructor = AudioManagerAndroid.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        AudioManagerAndroid manager = constructor.newInstance(context);
        manager.bindNativeObjectNativeManager(42L);

        manager.setStreamType(AudioManager.STREAM_VOICE_CALL);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("audio mode: " + audioManager.getMode() + " (MODE_IN_COMMUNICATION is "
                + AudioManager.MODE_IN_COMMUNICATION + ")");

        // State 1 in the headset-plug intent means plugged in.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Robolectric delivers the broadcast only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "headsetPlugReceiver"), "handler");
        // The receiver hands its work to its own handler. Advancing that handler's looper by one
        // second runs what was posted there, including messages delayed by up to a second.
        shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(1));

        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(ShadowAudioManagerAndroid.TAG)) {
            System.out.println("native side got: " + log.msg);
        }
    }
}
