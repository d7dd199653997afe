package com.norsaro.voiceengine;

/**
 * Told by the headset plug receiver when a wired or Bluetooth headset, or Bluetooth SCO audio,
 * comes or goes.
 */
interface HeadsetPlugHandler {
    void onHeadsetPlugChange(boolean on);

    void onBluetoothHeadsetPlugChange(boolean on);

    void onBluetoothScoConnected();

    void onBluetoothScoDisconnected();
}
