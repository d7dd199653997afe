/*
 * Binds a Java object to a native room engine and forwards engine events to one bound
 * RoomCallback. The handle returned by the native Construct is kept in address, and a nonzero
 * handle is what makes initialize return true. uninitialize disposes the native side and drops the
 * callback. Each public On... method reads the callback once, returns quietly when none is bound,
 * and converts integer error codes to Room.EngineErrorTypeT through getEngineError. Whiteboard
 * input and settings are native methods here, which WBPaint wraps with enum-to-ordinal conversion.
 */
package com.norsaro.room;

import android.content.Context;

import java.nio.ByteBuffer;

import org.xplatform_util.Logger;

public class RoomEngine {
    private final static  String TAG = "RoomEngine";

    /**
     * 初始化，引擎
     * @param context
     * @param licenseCode
     * @return
     */
    public boolean
    initialize(Context context, long licenseCode, boolean enableMessageChannel)
    {
        // Construct receives both the Context and its package name, so a null context fails here
        // with a NullPointerException before any native call. The returned handle is stored even
        // when it is 0.
        address = Construct(context, licenseCode, context.getPackageName(), enableMessageChannel);
        // A zero handle is the failure signal, so a false return leaves address at 0, the same
        // value getAddress reports before initialize has run.
        if(address!= 0) return true;
        else return false;
    }

    /**
     * 释放引擎并解绑回调
     */
    public void
    uninitialize()
    {
        Dispose();
        // Once the listener is cleared, the forwarding methods below drop later events instead of
        // delivering them.
        callback = null;
    }

    /**
     * getEngineError
     * @param error
     * @return
     */
    public Room.EngineErrorTypeT getEngineError(int error) {
        // Default for any code that matches no constant.
        Room.EngineErrorTypeT r = Room.EngineErrorTypeT.ENGINE_UNKNOWN_ERROR;
        // The linear scan compares the raw code with each constant's declaration index, so the
        // mapping depends on enum order. For example, -1 never equals an ordinal and yields
        // ENGINE_UNKNOWN_ERROR, while 0 yields whichever constant is declared first.
        for (Room.EngineErrorTypeT e : Room.EngineErrorTypeT.values()) {
            if (e.ordinal() == error) {
                r = e;
                break;
            }
        }
        return r;
    }
    /**
     * 方案回调绑定
     * @param c
     * @return
     */
    public boolean
    attachCallback(RoomCallback c)
    {
        Logger.LogI(TAG + " java attachCallback");
        // Binds only when no callback is set. Attaching a second listener while one is bound keeps
        // the first and still returns true, so detachCallback must run before rebinding.
        if(callback == null) callback = c;

        return true;
    }

    /**
     * 方案解绑定
     * @return
     */
    public boolean
    detachCallback()
    {
        Logger.LogI(TAG + " java deattachCallback");
        // Clears the listener unconditionally and returns true even if nothing was bound.
        callback = null;

        return true;
    }

    /**
     * 获取引擎版本
     * @return 版本
     */
    public static native String
    GetEngineVersion();

    /**
     * attch address
     * @return address
     */
    public long
    getAddress()
    {
        // Returns 0 before initialize or after a failed Construct; otherwise returns the native
        // handle.
        return address;
    }

    /**
     * 加入房间
     * @param roomId 房间ID
     * @param userId 用户标识
     * @param profile 用户视频规格
     * @param accessToken 访问令牌
     */
    public native boolean
    Join(String roomId, String userId, Room.Profile profile, String accessToken);
    /**
     * 离开房间
     */
    public native void
    Leave();

    /**
     * 多媒体
     */
    public native boolean
    StartMedia(String playUser, String recordUser, boolean enableVideo);

    public native boolean
    MuteVideo(boolean mute);

    public native void
    setResolution(int width, int height, int maxFPS, boolean useFrontCamera);

    public native boolean
    StopMedia();


    /**
     * 请求视频流
     * @param audioSourceId 源id
     */
    public native void
    RequestVideoStream(String audioSourceId);

    /**
     * 按缩放比例请求视频流
     * @param sourceId 源id
     * @param scaleX 水平缩放
     * @param scaleY 垂直缩放
     */
    public native void
    RequestVideoStreamWidthScale(String sourceId, float scaleX, float scaleY);


    /**
     * 取消视频流
     * @param videoSourceId 视频源id
     */
    public native void
    RejectVideoStream(String videoSourceId);

    /**
     * 删除视频流
     * @param streamHandle 视频流句柄
     */
    public native void
    RemoveVideoStream(long streamHandle);

    /**
     * 添加本地默认视频流
     */
    public native void
    AddLocalDefaultVideoStream();

    /**
     * 删除本地默认视频流
     */
    public native void
    RemoveLocalDefaultVideoStream();

    /**
     * 停止所有视频流
     */
    public native void
    StopAllVideoStream();

    /**
     *  添加视频流
     * @param width
     * @param height
     * @param FPS
     * @param fourcc
     * @param streamType
     * @param sourceId
     * @return
     */
    public native long
    AddVideoStream(int width, int height, int FPS, int fourcc, int streamType, String sourceId);

    /**
     * 添加数据流
     * @param notify 通知
     * @param type type
     * @param priority priority
     * @param name name
     * @return 数据流句柄
     */
    public native long
    AddDataStream(int notify, int type, int priority, String name);

    /**
     * 添加本地默认音频流
     * @param sourceId 音源id
     */
    public native void
    AddLocalDefaultAudioStream(String sourceId);

    /**
     * 删除本地默认音频流
     */
    public native void
    RemoveLocalDefaultAudioStream();

    /**
     * 设置最大视频发送码率
     * @param maxbps 最大码率
     */
    public native void
    SetVideoSendMaxBitrate(int maxbps);

    /**
     * 设置最大音频发送码率
     * @param maxbps 最大码率
     */
    public native void
    SetAudioSendMaxBitrate(int maxbps);

    public native void
    SetVideoFreezeDetectThreshold(int threshold);

    /**
     * 请求音频流
     * @param sourceId 音源id
     */
    public native void
    RequestAudioStream(String sourceId);

    /**
     * 取消音频流
     * @param sourceId 音源id
     */
    public native void
    RejectAudioStream(String sourceId);

    /**
     * 请求数据流
     * @param dataStreamId 数据Id
     */
    public native void
    RequestDataStream(String dataStreamId);

    /**
     * 取消数据流
     * @param dataStreamId 数据Id
     */
    public native void
    RejectDataStream(String dataStreamId);

    /**
     * 订阅数据流
     */
    public native void
    SubscribeDataStream(String key, String uid);

    public native void
    PushDataStream(String uid, String streamId, String sourceKey, String jsonStr);

    /**
     * 删除数据通道
     * @param sourceKey:数据key值
     */
    public native void
    RemoveDataStream(String sourceKey, String uid);

    /**
     * 加载数据通道
     * @param sourceKey:数据key值
     */
    public native String
    LoadDataStream(String sourceKey, String uid);

    /**
     * 推送视频流数据
     * @param width 视频宽
     * @param height 视频高
     * @param yuv yuv数据
     * @param arrayLen yuvLen
     * @param format format
     * @param rotation rotation
     * @param ts ts
     * @param sourceId sourceId
     */
    public native void
    PushVideoFrameJni(int width, int height, byte[] yuv, int arrayLen, int format, int rotation, long ts, long sourceId);

    /**
     * 获取连麦统计信息
     */
    public native String
    GetReportInfo();

    public native String
    GetStreamStatus();

    /**
     * 静音
     * @param userId 用户标识
     */
    public native void
    MuteRemoteAudio(String userId);

    /**
     * 恢复收听
     * @param userId 用户标识
     */
    public native void
    UnMuteRemoteAudio(String userId);

    /**
     * 设置用户的音量
     * * @param userId 用户标识
     * * @param volume 用户音量
     */
    public native void
    SetUserPlayoutVolume(String userId, double volume);

    /**
     * 获取用户的音量
     * @param userId 用户标识
     */
    public native int
    GetUserPlayoutVolume(String userId);

    /**
     * 静音本地音频
     * @param mute 是否静音
     */
    public native void MuteMicrophone(boolean mute);
    /**
     * 切换角色
     * @param role 角色
     */
    public native void SwitchClientRole(int role);
    public void SwitchClientRole(Room.ClientRole role) {
        // The native side receives the enum's ordinal, so reordering Room.ClientRole constants
        // changes the integer each role is sent as.
        SwitchClientRole(role.ordinal());
    }

    /**
     * 静音所有远端音频
     */
    public native void MuteAllRemoteAudio();

    /**
     * 恢复所有远端音频
     */
    public native void UnMuteAllRemoteAudio();

    /**
     * 开启用户说话音量提示
     * @param interval 说话音量回调周期
     */
    public native void StartVolumeMonitor(int interval);

    /**
     * 关闭用户说话音量提示
     */
    public native void StopVolumeMonitor();

    /**
     * 开启是否说话提示
     */
    public native void StartSpeakingMonitor();
    /**
     * 关闭是否说话提示
     */
    public native void StopSpeakingMonitor();

    /**
     * 是否在房间中
     */
    public native boolean IsInRoom();

    /**
     * 接受视频呼叫。
     *
     */
    public native void acceptCall();

    /**
     * 拒绝视频呼叫。
     *
     */
    public native void declineCall();

    /**
     * 本地RTC用户加入频道成功回调.
     *
     */
    public void OnLocalUserJoined() {
        // Reading the field once into a local means the null check and the call use the same
        // reference even if detachCallback clears the field in between. Every forwarding method
        // below follows this pattern.
        RoomCallback c = callback;
        if(c != null) {
            c.OnLocalUserJoined();
        }
    }

    /**
     * 本地RTC用户离开频道回调.
     *
     */
    public void OnLocalUserLeaved(int error) {
        RoomCallback c = callback;
        if(c != null) {
            // The raw native code is mapped through getEngineError, so codes outside the enum
            // arrive as ENGINE_UNKNOWN_ERROR.
            c.OnLocalUserLeaved(getEngineError(error));
        }
    }

    public void OnError(String deviceId, int error)
    {
        // Logs the code and its mapped constant even when no callback is bound, so errors still
        // appear in the log after detach.
        Logger.LogI("Java OnError: " + error + " " + getEngineError(error));
        RoomCallback c = callback;
        if(c != null)
            c.OnError(deviceId, getEngineError(error));
    }

    /**
     * Passes the integer and text through unmapped, unlike OnError, so listeners get the raw code
     * rather than an enum constant.
     */
    public void OnEvent(int errorId, String errorVar)
    {
        RoomCallback c = callback;
        if(c != null)
            c.OnEvent(errorId, errorVar);
    }

    public void OnCallNeedRejoin()
    {
        RoomCallback c = callback;
        if (c != null)
            c.OnCallNeedRejoin();
    }

    public void OnDataMessage(String deviceId, String uid, String streamId, String data)
    {
        // Logs the full JSON payload on every message before forwarding, whether or not a listener
        // is bound.
        Logger.LogI(TAG + " java callback OnDataMessage" + ", uid:" + uid + "sreamId:" + streamId + ",json:" + data);
        RoomCallback c = callback;
        if(c != null)
            c.OnDataMessage(deviceId, uid, streamId, data);
    }

    public void
    onFirstDataFrameReceived(String uid, String streamId) {
        RoomCallback c = callback;
        if(c != null)
            c.onFirstDataFrameReceived(uid, streamId);
    }

    public void
    onFirstVideoFrameReceived(String uid, String sourceId, String primaryServiceId)
    {
        RoomCallback c = callback;
        if (c != null)
            c.onFirstVideoFrameReceived(uid, sourceId, primaryServiceId);
    }

    /**
     * 用户说话状态变化回调.
     *
     * @param uid       参会用户.
     * @param speaking  是否正在说话.
     */
    public void
    OnSpeakingStatusChanged(String uid, boolean speaking) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnSpeakingStatusChanged(uid, speaking);
        }
    }

    public void
    onRemoteVideoStreamCreated(String uid, String streamId, String device) {
        RoomCallback c = callback;
        if(c != null) {
            c.onRemoteVideoStreamCreated(uid, streamId, device);
        }
    }

    public void
    onRemoteVideoStreamUpdated(String uid, String streamId, String device) {
        RoomCallback c = callback;
        if(c != null) {
            c.onRemoteVideoStreamUpdated(uid, streamId, device);
        }
    }

    public void
    onRemoteVideoResize(String deviceId, String rtcUserId, int width, int height) {
        RoomCallback c = callback;
        if(c != null) {
            c.onRemoteVideoResize(deviceId, rtcUserId, width, height);
        }
    }

    public void
    onRemoteVideoStreamRemoved(String uid, String streamId) {
        RoomCallback c = callback;
        if(c != null) {
            c.onRemoteVideoStreamRemoved(uid, streamId);
        }
    }

    public void
    OnLoginSuccessed()
    {
        RoomCallback c = callback;
        if(c != null) {
            c.OnLoginSuccessed();
        }
    }

    /**
    * room可用报流状态回调.
    *
    * @param uid       参会用户.
    */
    public void
    OnRemoteDataStreamCreated(String uid, String flowId, String data) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteDataStreamCreated(uid, flowId, data);
        }
    }

    /**
    * room不可用报流状态回调.
    *
    * @param uid       参会用户.
    */
    public void
    OnRemoteDataStreamRemoved(String uid, String flowId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteDataStreamRemoved(uid, flowId);
        }
    }

    /**
     * 用户加入回调.
     *
     * @param uid       用户id.
     */
    public void
    OnRemoteUserJoined(String uid) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteUserJoined(uid);
        }

    }

    /**
     * 用户离开回调.
     *
     * @param uid       用户id.
     */
    public void
    OnRemoteUserLeaved(String uid) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteUserLeaved(uid);
        }
    }

    /**
     * 音量变化回调.
     *
     */
    public void OnUsersVolumeChanged(String[] uids, int[] volumes) {
        RoomCallback c = callback;
        if(c != null) {
            // The result size follows uids alone, so volumes must have at least as many entries or
            // the loop throws ArrayIndexOutOfBoundsException. The arrays are only walked when a
            // callback is bound.
            int size = uids.length;
            RoomCallback.UserVolume[] uvs = new RoomCallback.UserVolume[size];
            // Pairs entries by index: for uids {"a","b"} and volumes {30,70}, the listener gets
            // two UserVolume objects, a with 30 and b with 70.
            for (int i = 0; i < size; i++) {
                RoomCallback.UserVolume uv = new RoomCallback.UserVolume();
                uv.uid = uids[i];
                uv.volume = volumes[i];
                uvs[i] = uv;
            }
            c.OnUsersVolumeChanged(uvs);
        }
    }

    /**
    * room可用报流状态回调.
    *
    * @param uid       参会用户.
    */
    public void
    OnRemoteDataSourceAdded(String uid, String streamId, String deviceId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteDataSourceAdded(uid, streamId, deviceId);
        }
    }

    /**
    * room不可用报流状态回调.
    *
    * @param uid       参会用户.
    */
    public void
    OnRemoteDataSourceRemoved(String uid, String streamId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteDataSourceRemoved(uid, streamId);
        }
    }

    /**
     * room可用报流状态回调.
     *
     * @param uid       参会用户.
     */
    public void
    OnRemoteVideoSourceAdded(String uid, String streamId, String deviceId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteVideoSourceAdded(uid, streamId, deviceId);
        }
    }

    /**
     * room不可用报流状态回调.
     *
     * @param uid       参会用户.
     */
    public void
    OnRemoteVideoSourceRemoved(String uid, String flowId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteVideoSourceRemoved(uid, flowId);
        }
    }

    public void
    OnRemoteAudioSourceAdded(String uid, String streamId, String deviceId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteAudioSourceAdded(uid, streamId, deviceId);
        }
    }

    public void
    OnRemoteAudioSourceRemoved(String uid, String flowId) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnRemoteAudioSourceRemoved(uid, flowId);
        }
    }

    /**
     * Buffer, length, sample rate and channel count pass through unchanged, and the listener
     * receives the same ByteBuffer reference given to this method.
     */
    public void OnAudioFrameStereo(ByteBuffer buf, int len, int sampleRate, int channels)
    {
        RoomCallback c = callback;
        if(c != null)
            c.OnAudioFrameStereo(buf, len, sampleRate, channels);
    }

    /**
    * 用户视频卡顿回调.
    *
    * @param uid       参会用户.
    */
    public void
    OnStreamVideoFreezed(String uid, String streamId, int freezeCount) {
        RoomCallback c = callback;
        if(c != null) {
            c.OnStreamVideoFreezed(uid, streamId, freezeCount);
        }
    }

    // 白板事件
    public native void
    OnTextEvent(float width, float height, String url, int action);

    public native void
    OnPaintEvent(float x, float y, float pressure, int action);

    public native void
    OnImageEvent(float width, float height, float length, float angle, String url);

    public native void OnWBScale(float sc, float x, float y);

    public native void OnWBDrag(float x, float y);

    public native void OnWBDoubleTap(float x, float y);


    public native void OnWBSingleTap(float x, float y);

    // 修改白板
    public native void SetWBPaintDrawShapeType(int drawShapeType);
    /**
     * SetWBPaintEraseMode and SetWBPaintEraseType take raw ints, which WBPaint fills from enum
     * ordinals.
     */
    public native void SetWBPaintEraseMode(int eraseType);
    public native void SetWBPaintEraseType(int eraseType);
    public native void SetWBPaintFillColor(String fillColor);
    public native void SetWBPaintMode(int paintMode);
    public native void SetWBPaintStrokeColor(String strokeColor);
    public native void SetWBPaintStrokeWidth(int strokeWidth);
    public native void SetWBPaintTextSize(int textSize);
    // 白板操作
    public native void WBPaintEraseAll();
    public native void WBPaintUndo();
    /**
     * Returns an int that WBPaint.GetPaintMode turns back into a WBPaintMode by ordinal.
     */
    public native int GetWBPaintMode();
    public native long GetWhiteBoardPaint();

    /**
     * Native handle from Construct; 0 means no engine has been constructed.
     */
    private long address = 0;
    /**
     * The single listener for forwarded events, set by attachCallback and cleared by
     * detachCallback or uninitialize.
     */
    private RoomCallback callback;

    /**
     * Zeroing the handle makes getAddress report the value that initialize treats as construction
     * failure. The log line prints the new value, which is always 0.
     */
    private void resetAddress() {
        address = 0;
        Logger.LogI(TAG + " reset address " + address);
    }
    /**
     * Native constructor behind initialize; a nonzero return is treated as a live handle.
     */
    public native long
    Construct(Context context, long licenseCode, String packageName, boolean enableMessageChannel);
    /**
     * Native teardown that uninitialize calls before clearing the callback.
     */
    public native void
    Dispose();
}
