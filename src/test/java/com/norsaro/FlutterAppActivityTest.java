/*
 * Checks what FlutterAppActivity does at start. With no permission granted, it asks for four
 * storage and Bluetooth permissions, copies package.txt into the external files directory and logs
 * one native Init line. Once all four are granted, it asks for nothing. Each test clears the
 * static init flag first, and nativeInits counts the Init lines logged under ShadowSystemUtil's
 * tag.
 */
package com.norsaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.norsaro.shadows.ShadowSystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FlutterAppActivityTest {
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_CONNECT",
    };

    @Before
    public void freshProcess() {
        // Static fields can outlive a test in Robolectric's sandbox, so clearing this flag makes
        // each test start as a new process would.
        ReflectionHelpers.setStaticField(FlutterAppActivity.class, "systemInitDone", false);
    }

    private long nativeInits() {
        return ShadowLog.getLogsForTag(ShadowSystemUtil.TAG).stream()
                .filter(log -> log.msg.startsWith("Init ")).count();
    }

    @Test
    public void startRequestsPermissionsAndInitsTheSystemOnce() throws Exception {
        FlutterAppActivity activity = Robolectric.buildActivity(FlutterAppActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1872, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        File copied = new File(activity.getExternalFilesDir(null), "package.txt");
        assertTrue(new String(Files.readAllBytes(copied.toPath())).contains("\"display_name\""));
        assertEquals(1, nativeInits());
        String init = ShadowLog.getLogsForTag(ShadowSystemUtil.TAG).get(0).msg;
        // The first log line under the tag is the Init call, and it carries the app id and package
        // name from Constants.
        assertTrue(init, init.contains("app_id:" + Constants.CLASS_ROOM_APP_ID
                + " package_name:" + Constants.CLASS_ROOM_PACKAGE_ID));

        // A second activity in the same process must not init again, so the count stays at 1.
        Robolectric.buildActivity(FlutterAppActivity.class).setup();
        assertEquals(1, nativeInits());
    }

    @Test
    public void noRequestOnceAllPermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the same four permissions that the activity asks for suppresses the request
        // altogether.
        shadowOf(app).grantPermissions(PERMISSIONS);

        FlutterAppActivity activity = Robolectric.buildActivity(FlutterAppActivity.class).setup().get();

        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
