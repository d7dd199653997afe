/*
 * Hosts the Flutter UI on Android and sets up permissions and native services before the Flutter
 * activity itself is created. onCreate calls checkPermissions, then InitSystem, logs the audio
 * routing state, and only then calls super.onCreate. InitSystem is guarded by the static
 * systemInitDone flag, which every instance in the process shares, so SystemUtil.Init and
 * RenderManager creation happen once per process; later instances keep renderManager null.
 * Permission requests run asynchronously, and nothing here waits for the user's answer.
 */
package com.norsaro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c5.Logger;

import com.norsaro.rendermanager.RenderManager;
import com.norsaro.utils.SystemUtil;

import io.flutter.embedding.android.FlutterActivity;

import java.io.File;


public class FlutterAppActivity extends FlutterActivity {
    private static final String TAG = "FlutterAppActivity";

    /**
     * Passed to requestPermissions; the answer comes back through onRequestPermissionsResult
     * carrying this value.
     */
    private static final int permissionRequestCode = 1872;
    /**
     * The whole array is requested at once whenever any one of the four checks fails, so
     * permissions that are already granted are included too.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_CONNECT",
    };

    /**
     * Static, so it survives activity recreation within the same process and keeps InitSystem from
     * running twice.
     */
    private static boolean systemInitDone = false;
    RenderManager renderManager = null;

    /**********************************************************************************************/
    /**                                 Permission                                              **/
    /**********************************************************************************************/
    private boolean checkPermissions() {
        int version = Build.VERSION.SDK_INT;
        Logger.e(TAG, "Check permission. version:" + version + " VersionM:23");
        // Before API 23 (M), permissions are granted at install time, so no runtime check is made
        // and the method reports success.
        if (version < Build.VERSION_CODES.M) {
            Logger.e(TAG, "The version number is:" + version + ", we doens't call checkSelfPermission");
            return true;
        }

        try {
            int writeStoragePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int readStoragePermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int bluetoothPermission = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH");
            int bluetoothConnectPermission = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT");

            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED
                    || readStoragePermission != PackageManager.PERMISSION_GRANTED
                    || bluetoothPermission != PackageManager.PERMISSION_GRANTED
                    || bluetoothConnectPermission != PackageManager.PERMISSION_GRANTED) {

                // This call is asynchronous and returns before the user answers, so the later true
                // means only that the check ran, not that access was granted.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, permissionRequestCode);
            }

            Logger.e(TAG, "Check the permission finished.");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false only when a check or request throws; onCreate ignores the return
            // value.
            return false;
        }
        return true;
    }

    protected void InitSystem() {
        Logger.e(TAG, "The system util has been init:" + systemInitDone);
        if (systemInitDone == false) {
            String libPath = getApplicationInfo().nativeLibraryDir;
            Logger.e(TAG, "Init the system util.");
            Logger.e(TAG, "The current working folder:" + System.getProperty("user.dir"));
            Logger.e(TAG, "The document folder:" + Environment.DIRECTORY_DOCUMENTS);
            File appFilePath = getContext().getExternalFilesDir(null);
            String tempFilePath = appFilePath.getPath();
            Logger.e(TAG, "The sandbox folder:" + tempFilePath);

            // The sandbox path is passed for both of the last two arguments, together with app ID
            // 100002 and an empty string.
            SystemUtil.Init(getContext(), "", Constants.CLASS_ROOM_APP_ID, tempFilePath, tempFilePath);

            renderManager = new RenderManager(this.getContext());

            Logger.e(TAG, "The flutter app activity created.");
            Logger.e(TAG, "The lib path" + libPath);
            // Set only after every step above finishes, so if SystemUtil.Init or the RenderManager
            // constructor throws, the flag stays false and the next onCreate tries again.
            systemInitDone = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e(TAG, "FlutterActivity onCreate");
        checkPermissions();
        InitSystem();

        // Audio routing is only logged here; no setting is changed.
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        Logger.e(TAG, "isSpeakerOn:" + audioManager.isSpeakerphoneOn() + " isBluetoothScoOn:" + audioManager.isBluetoothScoOn());

        // Called last, so the permission request and native setup happen before FlutterActivity's
        // own creation work.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "The FlutterActivity been destroied.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes straight to the superclass; the request code and grant results are not inspected
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
