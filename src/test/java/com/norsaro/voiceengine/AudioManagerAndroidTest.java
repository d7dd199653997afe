/*
 * Builds AudioManagerAndroid the way native code does, through its private constructor, and binds
 * the native handle 42. The tests then send system broadcasts and check three things: the native
 * callbacks, which ShadowAudioManagerAndroid logs with their handle; the SCO start and stop calls,
 * which RecordingAudioManager records; and AudioManager's mode, SCO and speaker state. A broadcast
 * reaches the manager's headsetPlugReceiver on the main looper, then works through the receiver's
 * own handler. broadcastAndWaitOneSecond checks that nothing reaches the native side before one
 * second has passed on that handler. Another test drops the manager and expects finalization to
 * stop the receiver's thread and unregister it.
 */
package com.norsaro.voiceengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.norsaro.shadows.ShadowAudioManagerAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioManagerAndroidTest.RecordingAudioManager.class)
public class AudioManagerAndroidTest {
    /**
     * Static because Robolectric creates the shadow instance and the test holds no reference to
     * it; it is cleared before each test.
     */
    static final List<String> scoCalls = new ArrayList<>();

    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * These replace AudioManager's SCO methods, so each call is recorded in order instead of
         * being carried out.
         */
        @Implementation protected void startBluetoothSco() { scoCalls.add("start"); }
        @Implementation protected void stopBluetoothSco() { scoCalls.add("stop"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private AudioManagerAndroid manager;

    /** Made as the native voice engine makes it, through JNI, which ignores private. */
    @Before
    public void makeAsTheNativeSideDoes() throws Exception {
        scoCalls.clear();
        // getDeclaredConstructor with setAccessible reaches the private Context constructor that
        // native code would call.
        Constructor<AudioManagerAndroid> constructor = AudioManagerAndroid.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        manager = constructor.newInstance(context);
        // The native-side log lines echo this value as handle:42, which shows the bound handle is
        // passed back on each callback.
        manager.bindNativeObjectNativeManager(42L);
    }

    private void broadcastAndWaitOneSecond(Intent intent) {
        context.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver hands its work to its own handler, reached here by reflection, whose looper
        // has to be advanced separately from the main one.
        Object receiver = ReflectionHelpers.getField(manager, "headsetPlugReceiver");
        Handler handler = ReflectionHelpers.getField(receiver, "handler");
        // Advancing 999 ms and then 1 ms pins the delay: nothing may reach the native side before
        // the full second, and the work has run once it passes.
        shadowOf(handler.getLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of(), nativeSide());
        shadowOf(handler.getLooper()).idleFor(Duration.ofMillis(1));
    }

    private static Intent headsetPlug(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    /**
     * Reading clears the whole log, so each check sees only callbacks logged since the previous
     * read.
     */
    private static List<String> nativeSide() {
        List<String> seen = ShadowLog.getLogsForTag(ShadowAudioManagerAndroid.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return seen;
    }

    @Test
    public void headsetPlugAndUnplugReachTheNativeSideUnlessA2dpIsOn() {
        broadcastAndWaitOneSecond(headsetPlug(1));
        assertEquals(List.of("headsetPlugStateChanged on:true handle:42"), nativeSide());

        // With A2DP on, the unplug must not reach the native side; once A2DP is off, the same
        // unplug goes through with on:false.
        audioManager.setBluetoothA2dpOn(true);
        broadcastAndWaitOneSecond(headsetPlug(0));
        assertEquals(List.of(), nativeSide());

        audioManager.setBluetoothA2dpOn(false);
        broadcastAndWaitOneSecond(headsetPlug(0));
        assertEquals(List.of("headsetPlugStateChanged on:false handle:42"), nativeSide());
    }

    @Test
    public void bluetoothHeadsetStartsAndStopsScoForVoiceCalls() {
        // The headset events below are sent while the voice-call stream has put AudioManager into
        // MODE_IN_COMMUNICATION; switching to STREAM_MUSIC later returns it to MODE_NORMAL.
        manager.setStreamType(AudioManager.STREAM_VOICE_CALL);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());

        broadcastAndWaitOneSecond(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertEquals(List.of("start"), scoCalls);

        broadcastAndWaitOneSecond(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertEquals(List.of("start", "stop"), scoCalls);

        manager.setStreamType(AudioManager.STREAM_MUSIC);
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void scoAudioStateSwitchesScoAndReachesTheNativeSide() {
        broadcastAndWaitOneSecond(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        // A SCO state update switches Bluetooth SCO in AudioManager and is also passed to the
        // native side, carrying handle 42.
        assertTrue(audioManager.isBluetoothScoOn());
        assertEquals(List.of("bluetoothHeadsetPlugStateChanged on:true handle:42"), nativeSide());

        broadcastAndWaitOneSecond(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        assertFalse(audioManager.isBluetoothScoOn());
        assertEquals(List.of("bluetoothHeadsetPlugStateChanged on:false handle:42"), nativeSide());
    }

    @Test
    public void aDroppedManagerIsFinalizedAndStopsItsReceiverAndThread() throws Exception {
        // The receiver's thread is taken before the last reference is dropped, so it can still be
        // watched afterwards.
        Thread thread = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "headsetPlugReceiver"), "thread");
        manager = null;
        // Up to 50 rounds of GC, finalization and a 100 ms join allow about five seconds, since no
        // single call is guaranteed to collect and finalize the manager.
        for (int i = 0; i < 50 && thread.isAlive(); i++) {
            System.gc();
            System.runFinalization();
            thread.join(100);
        }
        assertFalse(thread.isAlive());
        // After finalization, no receiver for a headset-plug intent may remain registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(headsetPlug(1)));
    }

    @Test
    public void loudspeakerStaysOffWhileAWiredHeadsetIsIn() {
        // With a wired headset in, setLoudspeakerStatus(true) leaves the speaker off; after
        // unplugging, the same call turns it on.
        audioManager.setWiredHeadsetOn(true);
        manager.setLoudspeakerStatus(true);
        assertFalse(audioManager.isSpeakerphoneOn());

        audioManager.setWiredHeadsetOn(false);
        manager.setLoudspeakerStatus(true);
        assertTrue(audioManager.isSpeakerphoneOn());
    }
}
