/*
 * Declares the notifications a conference-room client receives about remote streams and sources,
 * users joining or leaving, errors, login, events, messages, frames and volume. Removal calls pass
 * only the two identifying strings, without the database id that creation calls add.
 */
package com.norsaro.room;

import java.nio.ByteBuffer;

public interface RoomCallback {
    void onRemoteVideoStreamCreated(String generatorId, String tag, String databaseId);
    void onRemoteVideoStreamRemoved(String streamGeneratorId, String streamTagId);

    void OnRemoteAudioSourceAdded(String generatorId, String tagId, String databaseId);
    void OnRemoteAudioSourceRemoved(String streamGeneratorId, String streamTagId);

    void OnRemoteDataStreamCreated(String label, String src_jid, String database_id);
    void OnRemoteDataStreamRemoved(String streamGeneratorId, String streamTagId);
    void onRemoteVideoStreamUpdated(String streamGeneratorId, String streamTagId, String databaseId);
    /**
     * Reports a failure as JSON text plus a Room.EngineErrorTypeT, the same type OnLocalUserLeaved
     * uses for its reason.
     */
    void OnError(String json, Room.EngineErrorTypeT errorType);
    void OnLoginSuccessed();
    void OnEvent(int eventId, String json);

    void OnRemoteDataSourceAdded(String label, String sourceId, String databaseId);
    void OnRemoteDataSourceRemoved(String label, String sourceId);

    void OnRemoteVideoSourceAdded(String generatorId, String tagId, String databaseId);
    void OnRemoteVideoSourceRemoved(String streamGeneratorId, String streamTagId);

    void OnRemoteUserJoined(String uid);
    void OnRemoteUserLeaved(String uid);

    /**
     * Callback of joined conference room successful.
     */
    void OnLocalUserJoined();

    /**
     * Callback of left conference room.
     * @param reason The reason of left room.
     */
    void OnLocalUserLeaved(Room.EngineErrorTypeT reason);

    /**
     * Delivers a data-channel message keyed by label and source id, with a separate extra string.
     */
    void OnDataMessage(String label, String sourceId, String message, String extra);

    void OnStreamVideoFreezed(String jid, String durationTitle, int duration);

    void OnSpeakingStatusChanged(String uid, boolean speaking);

    /**
     * Reports several users' volumes at once, one UserVolume entry per user.
     */
    void OnUsersVolumeChanged(UserVolume[] list);

    /**
     * Raw audio arrives in a ByteBuffer; channels, dataType and sampleRate describe how to read
     * it.
     */
    void OnAudioFrameStereo(ByteBuffer rawDataBuffer, int channels, int dataType, int sampleRate);

    /**
     * Callback when the call needs to be rejoined.
     */
    void OnCallNeedRejoin();

    void onRemoteVideoResize(String jid, String streamTagId, int width, int height);

    void onFirstDataFrameReceived(String id, String label);

    void onFirstVideoFrameReceived(String generatorId, String tagId, String databaseId);

    /**
     * Pairs a user id with a volume level in public fields that are set directly.
     */
    public static class UserVolume {
        public String uid;
        public int volume;
    }
}
