/*
 * Tests FlutterRenderPlugin through the calls Dart makes. Each test attaches the plug-in to a
 * fresh engine binding, invokes methods on the FlutterRender.Method channel and records the single
 * reply in a Reply. Render state is read back by reflection from the handler's renders array and
 * from each render's SurfaceTextureRender. Further tests cover the event channel across threads,
 * detaching from the engine, the registerWith path and the activity lifecycle observer.
 */
package com.norsaro.flutter_render_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.LongSparseArray;

import com.norsaro.rendermanager.videoRender.SurfaceTextureRender;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.view.e_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import h5.a_2;
import q5.c_2;
import q5.d_2;
import q5.j_2;
import q5.k_2;
import q5.o_2;

@RunWith(RobolectricTestRunner.class)
public class FlutterRenderPluginTest {
    private static final String METHODS = "FlutterRender.Method";
    private static final String EVENTS = "FlutterRender.Event";

    private final Context context = RuntimeEnvironment.getApplication();
    private final c_2 messenger = new c_2();
    private final FlutterRenderPlugin plugin = new FlutterRenderPlugin();
    private a_2.b_2 binding;

    /** What Dart gets back from one call. */
    static class Reply implements k_2.d_2 {
        Object success;
        String errorCode;
        String errorMessage;
        boolean notImplemented;

        @Override public void success(Object result) { success = result; }

        @Override public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
        }

        @Override public void notImplemented() { notImplemented = true; }
    }

    @Before
    public void attach() {
        binding = new a_2.b_2(context, messenger, new e_2());
        plugin.onAttachedToEngine(binding);
    }

    /**
     * Builds the argument map from alternating keys and values, then returns the Reply as soon as
     * invoke returns. The assertions rely on the plug-in having answered by then.
     */
    private Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        messenger.invoke(METHODS, new j_2(method, arguments), reply);
        return reply;
    }

    private int create() {
        // Fails with NullPointerException if the call replied with an error, since success then
        // stays null.
        return (Integer) ((Map<?, ?>) call("createVideoRender").success).get("textureId");
    }

    /**
     * Reads the handler's renders by reflection; LongSparseArray.get yields null for an id with no
     * render.
     */
    private FlutterVideoRender render(int textureId) {
        Object handler = ReflectionHelpers.getField(plugin, "methodCallHandler");
        LongSparseArray<FlutterVideoRender> renders = ReflectionHelpers.getField(handler, "renders");
        return renders.get(textureId);
    }

    private static String boundStream(FlutterVideoRender render) {
        SurfaceTextureRender surfaceRender = ReflectionHelpers.getField(render, "surfaceTextureRender");
        return ReflectionHelpers.getField(surfaceRender, "streamId");
    }

    /**
     * Every lookup of a missing render, including bind and unbind, answers with the
     * videoRendererDispose code and the id in the message.
     */
    private static void assertNotFound(Reply reply, int textureId) {
        assertEquals("videoRendererDispose", reply.errorCode);
        assertEquals("videoRendererDispose(): render [" + textureId + "] not found !", reply.errorMessage);
    }

    @Test
    public void createVideoRenderRepliesWithItsTextureAndChannel() {
        // Texture ids count up from 0 in creation order, and each render's channel is named
        // FlutterRender/Texture followed by its id.
        assertEquals(0, create());
        assertEquals(1, create());
        assertTrue(messenger.hasHandler("FlutterRender/Texture1"));
    }

    @Test
    public void bindAndUnbindRender() {
        int id = create();

        Reply bind = call("bindRender", "textureId", id, "streamId", "teacher", "disableLipSync", 1);
        assertNull(bind.errorCode);
        assertEquals("teacher", boundStream(render(id)));

        Reply unbind = call("unbindRender", "textureId", id);
        assertNull(unbind.errorCode);
        assertNull(boundStream(render(id)));

        // Id 7 was never created.
        assertNotFound(call("bindRender", "textureId", 7, "streamId", "teacher", "disableLipSync", 0), 7);
        assertNotFound(call("unbindRender", "textureId", 7), 7);
    }

    @Test
    public void destroyVideoRenderReleasesTheTextureAndClearsItsChannel() {
        int id = create();
        // The entry is taken before destroying, because afterwards the render is gone from renders
        // and the second destroy reports it as not found.
        e_2.c_2 entry = ReflectionHelpers.getField(render(id), "entry");

        assertNull(call("destroyVideoRender", "textureId", id).errorCode);

        assertTrue(entry.isReleased());
        assertFalse(messenger.hasHandler("FlutterRender/Texture" + id));
        assertNotFound(call("destroyVideoRender", "textureId", id), id);
    }

    @Test
    public void anyOtherMethodIsNotImplemented() {
        assertTrue(call("startRecording").notImplemented);
    }

    @Test
    public void eventsReachTheListenerOnTheMainThreadUntilItCancels() throws Exception {
        List<Object> events = new ArrayList<>();
        d_2.b_2 sink = events::add;

        // This is sent before any listener exists, so it is dropped.
        plugin.sendEvent("dropped");
        messenger.listen(EVENTS, null, sink);
        // On the main thread the event reaches the sink at once.
        plugin.sendEvent("joined");
        // From another thread the event is posted to the main looper. It is therefore not yet in
        // the list at the next assertion and arrives only after idle().
        Thread engineThread = new Thread(() -> plugin.sendEvent("frame"));
        engineThread.start();
        engineThread.join();
        assertEquals(List.of("joined"), events);
        shadowOf(Looper.getMainLooper()).idle();
        messenger.cancel(EVENTS, null);
        // After cancel the event is dropped, which leaves joined and frame.
        plugin.sendEvent("left");

        assertEquals(List.of("joined", "frame"), events);
    }

    @Test
    public void detachFromEngineClearsChannelsAndReleasesRenders() {
        int id = create();
        // The entry is taken before detaching, which releases it.
        e_2.c_2 entry = ReflectionHelpers.getField(render(id), "entry");
        assertTrue(messenger.hasHandler(METHODS) && messenger.hasHandler(EVENTS));

        plugin.onDetachedFromEngine(binding);

        assertFalse(messenger.hasHandler(METHODS) || messenger.hasHandler(EVENTS));
        assertFalse(messenger.hasHandler("FlutterRender/Texture" + id));
        assertTrue(entry.isReleased());
    }

    @Test
    public void registerWithServesUntilTheViewIsDestroyed() {
        c_2 v1Messenger = new c_2();
        o_2 registrar = new o_2(context, v1Messenger, new e_2());

        FlutterRenderPlugin.registerWith(registrar);
        assertTrue(v1Messenger.hasHandler(METHODS) && v1Messenger.hasHandler(EVENTS));
        // The next activity event reaches the observer that registerWith registered.
        Robolectric.buildActivity(Activity.class).setup().destroy();

        // Once destroyView runs, the plug-in has removed both channel handlers from this
        // messenger.
        registrar.destroyView();
        assertFalse(v1Messenger.hasHandler(METHODS) || v1Messenger.hasHandler(EVENTS));
    }

    @Test
    public void activityLifecycleObserverAddedOnAttachAndRemovedOnDetach() {
        ActivityLifecycle lifecycle = new ActivityLifecycle();

        // Attaching adds exactly one observer to the lifecycle, and detaching removes it again.
        plugin.onAttachedToActivity(new i5.c_2(new HiddenLifecycleReference(lifecycle)));
        assertEquals(1, lifecycle.observers.size());

        plugin.onDetachedFromActivity();
        assertTrue(lifecycle.observers.isEmpty());
    }
}
