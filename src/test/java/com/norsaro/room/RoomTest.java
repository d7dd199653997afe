/*
 * Tests Room against a Robolectric shadow of RoomEngine that records each engine call in
 * engineCalls and returns values no Room guard would return, so a guarded default shows the call
 * stopped in Room. A Room built with a key is refused by the engine; every guarded method then
 * answers with its default, while the data-stream calls pass through. Engine callbacks are driven
 * by calling RoomEngine's event methods directly. WBPaint is checked for the ordinals it sends and
 * for going quiet after destroy.
 */
package com.norsaro.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsaro.shadows.ShadowRoomEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * For this class, RecordingRoomEngine answers for RoomEngine in place of ShadowRoomEngine, keeping
 * whatever it does not override.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoomTest.RecordingRoomEngine.class)
public class RoomTest {
    /**
     * The list is static so that the shadow, which Robolectric instantiates itself, can reach it;
     * it is cleared before each test.
     */
    static final List<String> engineCalls = new ArrayList<>();

    /**
     * The engine stand-in, recording what reaches it and answering with values that no guard
     * gives. Construct still refuses every licence code.
     */
    @Implements(RoomEngine.class)
    public static class RecordingRoomEngine extends ShadowRoomEngine {
        @Implementation protected boolean Join(String roomId, String userId, Room.Profile profile, String token) {
            engineCalls.add("Join");
            return true;
        }
        @Implementation protected boolean IsInRoom() { engineCalls.add("IsInRoom"); return true; }
        @Implementation protected void Leave() { engineCalls.add("Leave"); }
        @Implementation protected void Dispose() { engineCalls.add("Dispose"); }
        @Implementation protected String GetReportInfo() { engineCalls.add("GetReportInfo"); return "report"; }
        @Implementation protected String GetStreamStatus() { engineCalls.add("GetStreamStatus"); return "status"; }
        @Implementation protected int GetUserPlayoutVolume(String userId) { engineCalls.add("GetUserPlayoutVolume"); return 50; }
        @Implementation protected String LoadDataStream(String key, String uid) { engineCalls.add("LoadDataStream"); return "id"; }
        /**
         * Only the name is recorded, so the arguments Room passes here are not checked.
         */
        @Implementation protected long AddVideoStream(int w, int h, int fps, int fourcc, int type, String id) {
            engineCalls.add("AddVideoStream");
            return 7;
        }
        /**
         * The arguments are recorded in the order received, so the expected strings below show how
         * Room orders them.
         */
        @Implementation protected void PushDataStream(String uid, String streamId, String key, String json) {
            engineCalls.add("PushDataStream " + uid + " " + streamId + " " + key + " " + json);
        }
        @Implementation protected void RemoveDataStream(String key, String uid) {
            engineCalls.add("RemoveDataStream " + key + " " + uid);
        }
        @Implementation protected long AddDataStream(int notify, int type, int priority, String name) {
            engineCalls.add("AddDataStream " + name);
            return 9;
        }
        @Implementation protected void OnPaintEvent(float x, float y, float pressure, int action) {
            engineCalls.add("OnPaintEvent " + action);
        }
        @Implementation protected void OnTextEvent(float width, float height, String url, int action) {
            engineCalls.add("OnTextEvent " + action);
        }
        @Implementation protected void SetWBPaintMode(int mode) { engineCalls.add("SetWBPaintMode " + mode); }
        @Implementation protected void SetWBPaintDrawShapeType(int type) { engineCalls.add("SetWBPaintDrawShapeType " + type); }
        @Implementation protected void SetWBPaintEraseMode(int mode) { engineCalls.add("SetWBPaintEraseMode " + mode); }
        @Implementation protected void SetWBPaintEraseType(int type) { engineCalls.add("SetWBPaintEraseType " + type); }
        @Implementation protected int GetWBPaintMode() { engineCalls.add("GetWBPaintMode"); return 1; }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        engineCalls.clear();
    }

    @Test
    public void roomMadeWithAKeyIsRefusedAndStaysInert() {
        // GetEngineVersion is static and needs no Room; its value comes from the shadow's VERSION.
        assertEquals(ShadowRoomEngine.VERSION, Room.GetEngineVersion());

        Room room = new Room(context, 20261217L, Room.CDNStreamMode.MultiStream);
        // The key given to the constructor shows up in the first log line under the shadow's tag.
        assertTrue(ShadowLog.getLogsForTag(ShadowRoomEngine.TAG).get(0).msg.contains("20261217"));

        // Each result below is the guard's default and never the recording shadow's value (true,
        // 7, "report", 50, "id"), so none of these calls got through.
        assertFalse(room.joinRoom("room", "user", new Room.Profile(), "token"));
        assertFalse(room.IsInRoom());
        assertNull(room.getWhiteboardPaint());
        assertEquals(-1, room.AddVideoStream(640, 360, Room.VideoContentTypeT.CAMERA, 800, 15, ""));
        assertEquals("", room.getReportInfo());
        assertEquals("", room.GetStreamStatus());
        assertEquals(0, room.GetUserPlayoutVolume("user"));
        assertNull(room.loadDataStream("url", ""));
        room.leaveRoom();
        room.destroy();

        // Not even leaveRoom and destroy reach Leave or Dispose on a refused room.
        assertEquals(List.of(), engineCalls);
    }

    @Test
    public void unguardedDataStreamCallsReachTheEngine() {
        Room room = new Room(context, 1L, Room.CDNStreamMode.SingleStream);

        // These three calls have no guard, so they reach the engine even though the room was
        // refused.
        room.pushDataStream("{}", "t1", "path", "hello");
        room.removeDataStream("{}", "path");
        // Room returns AddDataStream's value unchanged, 9 here.
        assertEquals(9, room.addDataStream(15, 800, 0, "board"));

        // Arguments arrive in the order they were passed; for example, pushDataStream("{}", "t1",
        // "path", "hello") becomes PushDataStream {} t1 path hello.
        assertEquals(List.of("PushDataStream {} t1 path hello", "RemoveDataStream {} path", "AddDataStream board"),
                engineCalls);
    }

    @Test
    public void engineEventsReachTheAttachedCallback() {
        Room room = new Room(context, 1L, Room.CDNStreamMode.SingleStream);
        // Engine events are raised by calling the callback methods directly on the room's own
        // engine.
        RoomEngine engine = ReflectionHelpers.getField(room, "mRoomEngine");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();

        assertTrue(room.attachCallback(recorder(first)));
        // Both attaches report true, yet only the first callback receives events, as the last
        // assertion shows.
        assertTrue(room.attachCallback(recorder(second)));
        // Reason 1 gives ENGINE_CONNECTION_LOST. Of the error codes, 2 maps to ENGINE_KEY_ERROR,
        // while 4 and -1 both fall back to ENGINE_UNKNOWN_ERROR.
        engine.OnLocalUserLeaved(1);
        engine.OnError("device", 2);
        engine.OnError("device", 4);
        engine.OnError("device", -1);
        // There are three volumes for two uids; pairing stops at the shorter array, so 99 is
        // dropped.
        engine.OnUsersVolumeChanged(new String[]{"a", "b"}, new int[]{30, 70, 99});
        engine.OnRemoteUserJoined("c");
        room.detachCallback();
        // After detachCallback the event reaches no callback.
        engine.OnLocalUserJoined();

        assertEquals(List.of(
                "OnLocalUserLeaved [ENGINE_CONNECTION_LOST]",
                "OnError [device, ENGINE_KEY_ERROR]",
                "OnError [device, ENGINE_UNKNOWN_ERROR]",
                "OnError [device, ENGINE_UNKNOWN_ERROR]",
                "OnUsersVolumeChanged [a=30, b=70]",
                "OnRemoteUserJoined [c]"), first);
        assertEquals(List.of(), second);
    }

    /**
     * A dynamic proxy records each callback as its method name and arguments. A UserVolume array
     * is shown as uid=volume pairs, for example [a=30, b=70].
     */
    private static RoomCallback recorder(List<String> events) {
        return (RoomCallback) Proxy.newProxyInstance(RoomCallback.class.getClassLoader(),
                new Class<?>[]{RoomCallback.class}, (proxy, method, args) -> {
                    Object[] shown = args[0] instanceof RoomCallback.UserVolume[]
                            ? Arrays.stream((RoomCallback.UserVolume[]) args[0]).map(v -> v.uid + "=" + v.volume).toArray()
                            : args;
                    events.add(method.getName() + " " + Arrays.toString(shown));
                    return null;
                });
    }

    @Test
    public void whiteboardSendsOrdinalsUntilDestroyed() {
        // The WBPaint is built straight on an engine, since a refused Room hands out none.
        WBPaint paint = new WBPaint(new RoomEngine());

        paint.OnPaintEvent(1f, 2f, 0.5f, WBPaint.WBPaintEvent.UP);
        paint.OnTextEvent(10f, 20f, "hi", WBPaint.WBPaintEvent.MOVE);
        paint.setWBPaintMode(WBPaint.WBPaintMode.ZOOM);
        paint.setWBPaintDrawShapeType(WBPaint.WBPaintShapeType.Smart_Doodle);
        paint.setWBPaintEraseMode(WBPaint.WBPaintEraseMode.ERASE_HIGH_LIGHTER);
        paint.setWBPaintEraseType(WBPaint.WBPaintEraseType.SELF_ONLY);
        assertSame(WBPaint.WBPaintMode.ERASE, paint.GetPaintMode());
        // Enum values cross as ordinals: UP is 2, MOVE 1, ZOOM 3, Smart_Doodle 10,
        // ERASE_HIGH_LIGHTER 2 and SELF_ONLY 1. The engine's answer of 1 comes back as ERASE.
        assertEquals(List.of("OnPaintEvent 2", "OnTextEvent 1", "SetWBPaintMode 3", "SetWBPaintDrawShapeType 10",
                "SetWBPaintEraseMode 2", "SetWBPaintEraseType 1", "GetWBPaintMode"), engineCalls);

        engineCalls.clear();
        // Once destroyed, setters and events are dropped without reaching the engine, and
        // GetPaintMode answers CANCEL.
        paint.destroy();
        paint.setWBPaintMode(WBPaint.WBPaintMode.DRAW);
        paint.OnPaintEvent(1f, 2f, 0.5f, WBPaint.WBPaintEvent.DOWN);
        assertSame(WBPaint.WBPaintMode.CANCEL, paint.GetPaintMode());
        assertEquals(List.of(), engineCalls);

        // Out-of-range ordinals throw instead of mapping to a default.
        assertThrows(IndexOutOfBoundsException.class, () -> WBPaint.WBPaintMode.valueOf(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> WBPaint.WBPaintMode.valueOf(5));
    }
}
