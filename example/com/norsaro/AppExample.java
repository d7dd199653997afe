/*
 * Runs the app end to end under Robolectric. The activity is taken through create, start and
 * resume, and its permission request and whether package.txt was copied are printed. A
 * FlutterRenderPlugin is then attached to an engine binding and to an activity lifecycle, sent six
 * method calls on the FlutterRender.Method channel, and detached again. The send helper turns
 * key/value pairs into the argument map and prints whichever of success, error or notImplemented
 * the plug-in answers with.
 */
package com.norsaro;

import static org.robolectric.Shadows.shadowOf;

import com.norsaro.flutter_render_manager.ActivityLifecycle;
import com.norsaro.flutter_render_manager.FlutterRenderPlugin;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.view.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import h5.a_2;
import q5.c_2;
import q5.j_2;
import q5.k_2;

/**
 * Starts the app as Android would, then plays the Flutter engine and Dart: attaches the render
 * plug-in to the running activity and sends it Dart's calls.
 * Run: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() {
        FlutterAppActivity activity = Robolectric.buildActivity(FlutterAppActivity.class)
                .create().start().resume().get();
        // This is null when every permission was already granted, as FlutterAppActivityTest shows.
        // A fresh Robolectric application grants none, so the request fields can be read here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions requested with code " + request.requestCode + ": "
                + Arrays.toString(request.requestedPermissions));
        System.out.println("package.txt copied: " + new File(activity.getExternalFilesDir(null), "package.txt").exists());

        // The Flutter engine loads the plug-in.
        c_2 messenger = new c_2();
        a_2.b_2 binding = new a_2.b_2(activity.getContext(), messenger, new e_2());
        FlutterRenderPlugin plugin = new FlutterRenderPlugin();
        plugin.onAttachedToEngine(binding);
        // ActivityLifecycle only collects observers, so the plug-in's observer is added but never
        // sees an event.
        plugin.onAttachedToActivity(new i5.c_2(new HiddenLifecycleReference(new ActivityLifecycle())));

        // Dart calls it.
        send(messenger, "createVideoRender");
        // The first render gets texture id 0, which the three calls below bind, unbind and
        // destroy.
        send(messenger, "bindRender", "textureId", 0, "streamId", "teacher", "disableLipSync", 1);
        send(messenger, "unbindRender", "textureId", 0);
        send(messenger, "destroyVideoRender", "textureId", 0);
        // Id 5 was never created and 0 is gone by now, so this reports the videoRendererDispose
        // not-found error. The startRecording call below is answered as not implemented.
        send(messenger, "bindRender", "textureId", 5, "streamId", "teacher", "disableLipSync", 0);
        send(messenger, "startRecording");

        plugin.onDetachedFromActivity();
        plugin.onDetachedFromEngine(binding);
        // Detaching from the engine removes the method channel handler, so this prints false.
        System.out.println("detached; method channel served: " + messenger.hasHandler("FlutterRender.Method"));
    }

    /**
     * Arguments come in alternating key/value order. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps its last value.
     */
    private static void send(c_2 messenger, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        messenger.invoke("FlutterRender.Method", new j_2(method, arguments), new k_2.d_2() {
            @Override public void success(Object result) {
                System.out.println(method + arguments + " -> success " + result);
            }

            @Override public void error(String code, String message, Object details) {
                System.out.println(method + arguments + " -> error " + code + ": " + message);
            }

            @Override public void notImplemented() {
                System.out.println(method + arguments + " -> not implemented");
            }
        });
    }
}
