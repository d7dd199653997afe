/*
 * Connects Android audio routing to a native audio engine. The constructor reads the device output
 * sample rate, the frames per buffer and the low-latency feature flag, then creates a receiver
 * that turns wired headset, Bluetooth headset and SCO broadcasts into message codes. The receiver
 * replays each code one second later on its own looper thread and calls back into the manager. The
 * manager combines the Bluetooth state with the chosen stream type to start or stop SCO, and it
 * forwards plug and SCO changes to native code with the pointer set by
 * bindNativeObjectNativeManager; until that call, the pointer passed is 0.
 */
package com.norsaro.voiceengine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Exchanger;

// The AudioManager handles tasks that rely on the Android Java API.
class AudioManagerAndroid implements HeadsetPlugHandler {
    private Context context = null;
    private AudioManager audioManager;
    private HeadsetPlugReceiver headsetPlugReceiver = null;

    private int streamType = -1; // -1 means streamType unintialized.

    /**
     * bluetoothConnected mirrors the last Bluetooth headset event. scoStarted records whether this
     * class itself started SCO, so startStopSco acts only when the wanted state differs and
     * finalize stops only SCO it started.
     */
    private boolean bluetoothConnected = false;
    private boolean scoStarted = false;

    //Audio low-latency properties
    private int mNativeOutputSampleRate;
    /**
     * Both start from the defaults below and are overwritten in the constructor when the system
     * reports a value.
     */
    private int mAudioLowLatencyOutputFrameSize;
    private boolean mAudioLowLatencySupported;

    //The native pointer to C AudioManagerAndroid.
    private long native_manager;

    // Audio low-latency defaults
    private static final int DEFAULT_SAMPLING_RATE = 44100;
    private static final int DEFAULT_FRAMES_PER_BUFFER = 256;

    /**
     * Blocks until another thread calls exchange on the same exchanger. Interruption is rethrown
     * unchecked, so callers need no checked handling.
     */
    private static <T> T exchange(Exchanger<T> exchanger, T obj) {
        try {
            return exchanger.exchange(obj);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Takes a raw Exchanger so the looper thread can hand over its Handler as a plain Object; the
     * constructor receives it typed as Handler.
     */
    static Object exchangeObject(Exchanger exchanger, Object object) {
        return AudioManagerAndroid.<Object>exchange(exchanger, object);
    }

    // Static, and holding the manager weakly, so that the registered receiver and its running
    // thread leave the manager to be finalized, which unregisters and stops them.
    private static class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Registered in the filter, but onReceive has no branch for it, so such a broadcast posts
         * -1, which HeadsetMessageHandler drops in its default case.
         */
        public static final String ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER = "action_media_keyevent_headsethoot_recevier";
        /**
         * These are internal codes, not Android constants: the 200s are for wired headsets and the
         * 210s for the Bluetooth headset profile and SCO.
         */
        public static final int MSG_EARPHONE_PLUGGED = 200;
        public static final int MSG_EARPHONE_UNPLUGGED = 201;
        public static final int MSG_ACCEPT_BY_EARPHONE = 202;

        public static final int MSG_BLUETOOTH_HEADSET_CONNECTED = 210;
        public static final int MSG_BLUETOOTH_HEADSET_DISCONNECTED = 211;
        public static final int MSG_SCO_AUDIO_STATE_CONNECTED = 212;
        public static final int MSG_SCO_AUDIO_STATE_DISCONNECTED = 213;

        private final Context context;
        private final WeakReference<HeadsetPlugHandler> callback;
        private boolean mIsBluetoothHeadsetAvailable = false;

        private AudioManager mAudioManager = null;
        private BluetoothHeadset mBluetoothHeadset;
        MessageHandlerThread thread;
        private Handler handler;

        HeadsetPlugReceiver(HeadsetPlugHandler callback, Context context) {
            Log.i("AudioManagerAndroid" + this, "HeadsetPlugReceiver construct");
            this.callback = new WeakReference<>(callback);
            this.context = context;
            
            // Handshake: the constructor blocks here until the new thread has prepared its Looper
            // and built a Handler, so handler is non-null before any broadcast or profile callback
            // posts to it.
            Exchanger<Handler> handlerExchanger = new Exchanger<Handler>();
            thread = new MessageHandlerThread(handlerExchanger);
            thread.start();
            handler = AudioManagerAndroid.exchange(handlerExchanger, null);

            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            //Bluetooth android api
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            try{
                if (adapter != null) {
                    // The proxy arrives later through mProfileListener, which sets
                    // mBluetoothHeadset; until then isBluetoothHeadsetConnected reports false.
                    adapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
                }
            }catch(SecurityException e){
                Log.i("AudioManagerAndroid" + this, "The app  bluetooth permissions denied");
            }

            //headset and bluetooth event
            IntentFilter filter = new IntentFilter(HeadsetPlugReceiver.ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            // Registration comes last, after the handler exists, because onReceive posts to it
            // straight away.
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        }

        /**
         * Runs on the looper thread. If the manager has been collected, the message is dropped,
         * and unknown codes such as -1 do nothing.
         */
        public void HeadsetMessageHandler(int msg_ac) {
            HeadsetPlugHandler callback = this.callback.get();
            if (callback == null) return;
            switch (msg_ac) {
            case MSG_BLUETOOTH_HEADSET_CONNECTED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_BLUETOOTH_HEADSET_CONNECTED");
                callback.onBluetoothHeadsetPlugChange(true);
                break;
            case MSG_BLUETOOTH_HEADSET_DISCONNECTED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_BLUETOOTH_HEADSET_DISCONNECTED");
                callback.onBluetoothHeadsetPlugChange(false);
                break;
            case MSG_SCO_AUDIO_STATE_CONNECTED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_SCO_AUDIO_STATE_CONNECTED");
                callback.onBluetoothScoConnected();
                break;
            case MSG_SCO_AUDIO_STATE_DISCONNECTED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_SCO_AUDIO_STATE_DISCONNECTED");
                callback.onBluetoothScoDisconnected();
                break;
            case MSG_EARPHONE_PLUGGED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_EARPHONE_PLUGGED");
                callback.onHeadsetPlugChange(true);
                break;
            case MSG_EARPHONE_UNPLUGGED:
                Log.i("AudioManagerAndroid" + this, "updateAudioDevice: MSG_EARPHONE_UNPLUGGED");
                // Ignore the unplug while audio is routed to Bluetooth A2DP.
                if (!mAudioManager.isBluetoothA2dpOn())
                  callback.onHeadsetPlugChange(false);
                break;
            default:
                break;
            }
        }

        /**
         * Every event is delayed by 1000 ms. Because every post uses the same delay, the order is
         * kept: for example, a plug and then an unplug 200 ms later run at about 1.0 s and 1.2 s.
         */
        public void HeadsetMessageHandlerAsync(int message) {
            Log.i("HeadsetMessageHandlerAsync" + this, "message:" + message);
            handler.postDelayed(new Runnable(){  
                public void run() {
                    HeadsetMessageHandler(message);
                } 
            },1000);
        }

        /**
         * Unregistering first stops new posts. Quitting the looper discards any delayed messages
         * still pending, and join waits for the thread to end.
         */
        public void destroy(){
            Log.i("AudioManagerAndroid" + this, "destroy ");
            context.unregisterReceiver(this);
            if (mBluetoothHeadset != null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            }

            this.thread.quitLoop();
            try {
                this.thread.join();
            } catch (InterruptedException e) {
                Log.i("AudioManagerAndroid" + this, "thread join error:" + e);
            }
        }

        /**
         * Returns true at the first device in STATE_CONNECTED and false when there is no proxy or
         * no connected device.
         */
        public boolean isBluetoothHeadsetConnected(){
            boolean ret = false;
            if(mBluetoothHeadset != null){
                List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                for(BluetoothDevice dev: devices){
                    int connectionState = mBluetoothHeadset.getConnectionState(dev);
                    if(connectionState == BluetoothProfile.STATE_CONNECTED){
                        ret = true;
                        break;
                    }
                }
            }
            return ret;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the work once the weakly held manager is gone.
            if (this.callback.get() == null) return;
            int msg_ac = -1;
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // 0 means unplugged and 1 means plugged; any other value leaves msg_ac at -1.
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                case 0:
                    msg_ac = MSG_EARPHONE_UNPLUGGED;
                    break;
                case 1:
                    msg_ac = MSG_EARPHONE_PLUGGED;
                    break;
                default:
                    break;
                }
            }else if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())){
                // The fallback 10 matches neither case, so a missing extra, like the connecting
                // and disconnecting states, yields -1.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 10);
                switch(state){
                case BluetoothProfile.STATE_CONNECTED:
                    msg_ac = MSG_BLUETOOTH_HEADSET_CONNECTED;
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    msg_ac = MSG_BLUETOOTH_HEADSET_DISCONNECTED;
                    break;
                default:
                    break;
                }
            }else if(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())){
                // A missing extra counts as SCO disconnected; the connecting state yields -1.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                switch(state){
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    msg_ac = MSG_SCO_AUDIO_STATE_CONNECTED;
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    msg_ac = MSG_SCO_AUDIO_STATE_DISCONNECTED;
                    break;
                default:
                    break;
                }
            }

            // Posted even when msg_ac is -1; the handler ignores it later.
            HeadsetMessageHandlerAsync(msg_ac);
        }

        /**
         * An inner class, so quitLoop reaches the outer receiver's handler field.
         */
        private class MessageHandlerThread extends Thread {
            private Exchanger<Handler> handlerExchanger;
  
            public MessageHandlerThread(Exchanger<Handler> handlerExchanger) {
                this.handlerExchanger = handlerExchanger;
            }

            public void quitLoop() {
                // Quit the looper of this thread, not the one of the caller.
                handler.getLooper().quit();
            }
  
            @Override
            public void run() {
                Looper.prepare(); // Must be called before a handler is created.
                // The Handler is created after Looper.prepare, so it is bound to this thread's
                // looper. The exchange blocks until the constructor takes it.
                AudioManagerAndroid.exchangeObject(handlerExchanger, new Handler());
                Looper.loop(); // Blocks the current (non-main) thread.
            }
        }

        private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.HEADSET) {
                    Log.i("AudioManagerAndroid" + this, "updateAudioDevice onServiceConnected");
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    // Covers a headset that was already connected when the receiver registered, by
                    // posting CONNECTED itself.
                    if (isBluetoothHeadsetConnected()) {
                        Log.i("AudioManagerAndroid" + this, "isBluetoothHeadsetConnected");
                        HeadsetMessageHandlerAsync(MSG_BLUETOOTH_HEADSET_CONNECTED);
                    }
                }
            }
         
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    Log.i("AudioManagerAndroid" + this, "updateAudioDevice onServiceDisconnected");
                    HeadsetMessageHandlerAsync(MSG_BLUETOOTH_HEADSET_DISCONNECTED);
                    // Cleared after posting; the posted message does not use the proxy.
                    mBluetoothHeadset = null;
                }
            }
        };
    }

    /**
     * Creates the receiver at most once; it holds this manager only weakly.
     */
    private void registerHeadsetPlugReceiver() {
        if (headsetPlugReceiver == null){
            headsetPlugReceiver = new HeadsetPlugReceiver(this, this.context);
        }
    }

    /**
     * Defaults are replaced by system properties when they are present. For example, "48000" gives
     * 48000 and a null property keeps 44100; a non-numeric string would throw
     * NumberFormatException from parseInt.
     */
    private AudioManagerAndroid(Context context) {
        Log.i("AudioManagerAndroid" + this, "AudioManagerAndroid construct");
        this.context = context;

        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mNativeOutputSampleRate = DEFAULT_SAMPLING_RATE;
        mAudioLowLatencyOutputFrameSize = DEFAULT_FRAMES_PER_BUFFER;

        String sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        if (sampleRateString != null) {
            mNativeOutputSampleRate = Integer.parseInt(sampleRateString);
        }

        String framesPerBufferString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        if (framesPerBufferString != null) {
            mAudioLowLatencyOutputFrameSize = Integer.parseInt(framesPerBufferString);
        }

        mAudioLowLatencySupported = context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);

        registerHeadsetPlugReceiver();
    }

    /**
     * Can run only after collection, which the weak reference in the receiver allows. It destroys
     * the receiver, stops SCO only if this class started it and it is still on, and restores
     * MODE_NORMAL only if setStreamType was ever called. Any exception is swallowed.
     */
    @Override
      protected void finalize() {
          try {
              Log.i("AudioManagerAndroid" + this, "Unregister the plugin event receiver.");
              headsetPlugReceiver.destroy();

              if(scoStarted){
                  AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                  if (aManager.isBluetoothScoOn()) {
                    aManager.setBluetoothScoOn(false);
                    aManager.stopBluetoothSco();
                  }
              }

              if(streamType != -1) {
                  audioManager.setMode(AudioManager.MODE_NORMAL);
              }
          } catch (Exception e) {
              //ignore
          }

      }

    /**
     * Synchronized like the other callbacks and setStreamType, so looper-thread events and
     * caller-thread stream changes do not interleave on bluetoothConnected, streamType and
     * scoStarted.
     */
    @Override
      public synchronized void onHeadsetPlugChange(boolean on)
      {
          //callback to the C layer
          headsetPlugStateChanged(on, native_manager);
      }

    @Override
      public synchronized void onBluetoothHeadsetPlugChange(boolean on)
      {
          // Example: a headset connects while streamType is STREAM_VOICE_CALL; startStopSco then
          // sees the wanted state true and scoStarted false, so it starts SCO.
          this.bluetoothConnected = on;
          startStopSco();
      }

    @Override
      public synchronized void onBluetoothScoConnected(){
          Log.i("AudioManagerAndroid" + this, "onBluetoothScoConnected");

          AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
          // Routes audio to SCO before telling native code, so native code sees the new route
          // already set.
          aManager.setBluetoothScoOn(true);
          //callback to the C layer
          bluetoothHeadsetPlugStateChanged(true, native_manager);
      }

    @Override
      public synchronized void onBluetoothScoDisconnected(){
          Log.i("AudioManagerAndroid" + this, "onBluetoothScoDisconnected");
          AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
          aManager.setBluetoothScoOn(false);
          //callback to the C layer
          bluetoothHeadsetPlugStateChanged(false, native_manager);
      }

    public synchronized void bindNativeObjectNativeManager(long native_manager) {
        this.native_manager = native_manager;
    }

    /**
     * Called only from synchronized methods. SCO is wanted only with a Bluetooth headset and a
     * voice-call stream. Example: with SCO started, setStreamType(STREAM_MUSIC) makes the wanted
     * state false while scoStarted is true, so SCO is stopped.
     */
    private void startStopSco(){
        AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        boolean startSco = this.bluetoothConnected && this.streamType == AudioManager.STREAM_VOICE_CALL;
        Log.i("AudioManagerAndroid" + this, " startStopSco shouldStartSco:" + startSco
                + " scoStarted:" + scoStarted + " streamType:" + streamType + " bluetoothConnected:" + bluetoothConnected);

        if(startSco == scoStarted)
            return;
        else if(startSco){
            aManager.startBluetoothSco();
            Log.i("AudioManagerAndroid" + this, " startBluetoothSco.");
            scoStarted = true;
        }else{
            aManager.stopBluetoothSco();
            Log.i("AudioManagerAndroid" + this, "stopBluetoothSco.");
            scoStarted = false;
        }

    }

    public void setLoudspeakerStatus(boolean enable) {
        AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        // The microphone is unmuted on every call, whatever enable is.
        aManager.setMicrophoneMute(false);

        boolean isOnSpeaker = aManager.isSpeakerphoneOn();
        Log.i("AudioManagerAndroid" + this, "isSpeakerphoneOn " + isOnSpeaker);
		
        // Turning the speaker on is refused while a wired headset or SCO is active; turning it off
        // is always applied.
        if (aManager.isWiredHeadsetOn() || aManager.isBluetoothScoOn()) {
            if (enable)
                return;
        }
		
        aManager.setSpeakerphoneOn(enable);
        Log.i("AudioManagerAndroid" + this, "setSpeakerphoneOn " + enable);
    }


    /**
     * Always sets STREAM_MUSIC, whatever streamType is, and always returns 0. The level is passed
     * to Android unchecked.
     */
    public int setSpeakerVolume(int volumeLevel) {
        AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        Log.i("set speaker volume:", "set volume level:" + Integer.toString(volumeLevel));      

        aManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_PLAY_SOUND);
        return 0;
    }

    /**
     * Voice call selects MODE_IN_COMMUNICATION and every other type selects MODE_NORMAL; SCO is
     * then re-evaluated, since it depends on the stream type.
     */
    public synchronized int setStreamType(int streamType) {
        Log.i("AudioManagerAndroid" + this, "Steam type changed from " + this.streamType + " to " + streamType);
        this.streamType = streamType;

        AudioManager aManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if(this.streamType == AudioManager.STREAM_VOICE_CALL)
            aManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        else
            aManager.setMode(AudioManager.MODE_NORMAL);

        startStopSco();
        return 0;
    }

    /**
     * These accessors return values fixed in the constructor.
     */
    private boolean isAudioLowLatencySupported() {
        return mAudioLowLatencySupported;
    }

    private int getNativeOutputSampleRate() {
        return mNativeOutputSampleRate;
    }

    private int getAudioLowLatencyOutputFrameSize() {
        return mAudioLowLatencyOutputFrameSize;
    }

    // callback to C
    private native void headsetPlugStateChanged(boolean on, long native_manager);
    /**
     * Both native callbacks receive the pointer stored by bindNativeObjectNativeManager, which is
     * 0 if it was never bound.
     */
    private native void bluetoothHeadsetPlugStateChanged(boolean on, long native_manager);
}
