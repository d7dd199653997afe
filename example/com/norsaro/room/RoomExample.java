package com.norsaro.room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Room library in use. The native engine's stand-in refuses every licence code, so the Room
 * stays inert; the unguarded data-stream calls still reach the engine.
 * Run: mvn -q test -Dtest=RoomExample
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExample {
    @Test
    public void run() {
        System.out.println("engine version: " + Room.GetEngineVersion());

        Room room = new Room(RuntimeEnvironment.getApplication(), 20261217L, Room.CDNStreamMode.MultiStream);
        System.out.println("joinRoom: " + room.joinRoom("room-1", "user-1", new Room.Profile(), "token"));
        System.out.println("IsInRoom: " + room.IsInRoom());
        System.out.println("getWhiteboardPaint: " + room.getWhiteboardPaint());
        System.out.println("AddVideoStream: " + room.AddVideoStream(640, 360, Room.VideoContentTypeT.CAMERA, 800, 15, ""));
        System.out.println("getReportInfo: \"" + room.getReportInfo() + "\"");
        System.out.println("GetStreamStatus: \"" + room.GetStreamStatus() + "\"");
        System.out.println("loadDataStream: " + room.loadDataStream("rtmp://example/live", ""));
        System.out.println("addDataStream (unguarded, reaches the engine): " + room.addDataStream(15, 800, 0, "board"));
        room.destroy();
    }
}
