/*
 * Wraps a RoomEngine as the app-facing entry point for joining an audio/video conference room and
 * for managing local and remote media streams, data streams, volume monitors and the whiteboard
 * paint. The constructor builds the engine and a WBPaint bound to it, then initializes the engine
 * at once; mContext records whether that worked. Most public methods check mContext first and
 * return a neutral value (false, "", null, 0 or -1) when it is null; otherwise they forward their
 * arguments to the matching engine call. destroy tears down paint and engine and clears mContext,
 * after which the guarded methods refuse, since init is reachable only from the constructor.
 */
package com.norsaro.room;

import android.content.Context;
import android.util.Log;

import org.xplatform_util.Logger;

public class Room {

    /**
     * CDN Stream Mode
     */
    public enum CDNStreamMode
    {
        /**
         * Read only in the constructor: MultiStream becomes enableMultiStream=true for
         * RoomEngine.initialize, and SingleStream becomes false.
         */
        SingleStream,
        MultiStream
    }

    /**
     * Client role in room
     */
    public enum ClientRole
    {
        /**
         * SwitchClientRole passes the enum itself to the engine, but its log prints the ordinal,
         * so CLIENT_ROLE_VIEWER shows up as 2 and CLIENT_ROLE_ATTENDEE as 3.
         */
        CLIENT_ROLE_UNKNOWN,
        CLIENT_ROLE_COHOST,
        CLIENT_ROLE_VIEWER,
        CLIENT_ROLE_ATTENDEE

    };

    /**
     * specifies profile need to be used in a conference
     */
    public static class Profile
    {
        /**
         * Fields are public and set directly by the caller; joinRoom passes the whole object on to
         * RoomEngine.Join without reading it.
         */
        public ClientRole clientRole;
        public String userNumber;
        public int participantsNumber;
        public int videoWidth;
        public int videoHeight;
        public boolean enableAdaptiveResolution;
        public boolean dropCachedAudioFrame;
        public boolean dropCachedVideoFrame;
        public boolean autoRequestStream;
        public int temporalLayers;
        public int spatialLayers;
        public int sendMaxBitrate;
        public String serverAddress;
        public String externalJsonConfig;
        public String settingJson;
        public String dataChannelTemplatePath;
        public int keyFrameInterval;

        public Profile()
        {
            // Only clientRole gets a non-default start value; the numbers begin at 0, the flags at
            // false and the strings at null, so a fresh Profile asks for videoWidth 0 and
            // serverAddress null unless the caller fills them in.
            clientRole = ClientRole.CLIENT_ROLE_ATTENDEE;
        }
    }

    public enum VideoContentTypeT
    {
        /**
         * AddVideoStream sends the ordinal rather than the enum: CAMERA goes as 0, FILM as 1 and
         * SCREEN as 2.
         */
        CAMERA,
        FILM,
        SCREEN
    }

    public enum EngineErrorTypeT
    {
        ENGINE_NO_ERROR,
        ENGINE_CONNECTION_LOST,
        ENGINE_KEY_ERROR,
        ENGINE_UNKNOWN_ERROR,
    }

    private static final String TAG = "Room";

    /**
     * Created once in the constructor and never replaced; destroy uninitializes it but keeps the
     * reference, and every call made past an mContext check lands here.
     */
    private RoomEngine mRoomEngine;
    /**
     * Built on the same engine instance; getWhiteboardPaint hands it out only while mContext is
     * set.
     */
    private WBPaint mPaint;

    /** Context passed in init(); null while the engine is not initialized. */
    private Context mContext;

    /**
     * Static, so it needs neither a Room instance nor an initialized engine.
     */
    public static String GetEngineVersion()
    {
        Logger.LogI("Room get Engine Version!!!!");
        return RoomEngine.GetEngineVersion();
    }

    /**
     *
     *  @param context
     *  @param key The application key.
     *  @param mode Whether or not to enable use multi stream interface.
     */
    public Room(Context context,long key, CDNStreamMode mode)
    {
        mRoomEngine = new RoomEngine();
        mPaint = new WBPaint(mRoomEngine);
        // init's boolean result is dropped here. A failed initialize leaves mContext null, so the
        // caller learns of it only when later calls log "please init the engine first" and return
        // their neutral values.
        init(context,key, mode==CDNStreamMode.MultiStream );

    }

    private boolean init(Context context,long key, boolean enableMultiStream) {
        Logger.LogI("Initializing voip engine...");
        // Guards against initializing twice; when reached from the constructor mContext is still
        // null, so init goes on to the engine.
        if (mContext != null) {
            Logger.LogE("Roominit error, please destroy the engine first");
            return false;
        }


        if (mRoomEngine.initialize(context,key, enableMultiStream)) {
            Logger.LogI("Monitor Successed: On load succeeded.");
            // mContext serves as the initialized flag: it is set only after initialize reports
            // success, and each guarded method below tests it.
            mContext = context;
            return true;
        } else {
            Logger.LogE("Monitor Failed:On load failed.");
            mContext = null;
            return false;
        }
    }

    /**
     * 获取Whiteboard接口对象。
     *
      * @return 返回Whiteboard对象。
     */
    public WBPaint getWhiteboardPaint()
    {
        Logger.LogI("RoomgetWhiteboardPaint");
        // Both checks must pass; with the engine uninitialized the paint is withheld even though
        // the object still exists.
        if (null == mContext)
        {
            Logger.LogE("Room getWhiteboardPaint error, please init the engine first");
            return null;
        }

        if (null != mPaint)
        {
            return mPaint;
        }
        else
        {
            Logger.LogE("Room getWhiteboardPaint error, paint is null, please init the engine first");
            return null;
        }
    }

    /**
     * 销毁实例化对象。
     */
    public void destroy()
    {
        Logger.LogI("destorying voip engine...");
        if (null == mContext)
        {
            Logger.LogE("Roomdestroy error, please init the engine first");
            return;
        }
        // The paint, which was built on mRoomEngine, is destroyed before the engine is
        // uninitialized, and clearing mContext last makes every guarded method refuse afterwards.
        // A second destroy only logs an error and returns.
        mPaint.destroy();
        mRoomEngine.uninitialize();
        mContext = null;
        Logger.LogI("destory voip engine done");
    }

    /**
     * 开始进入房间。
     * <p> application starts entering a video/audio conference room.
     *  @param connectionParam The server url param of the video/audio conference room.
     *  @param key The application key.
     *  @param profile indicates the profile that needs to be used to enter the video conference
     *  @param cdnTrigger the cdn trigger path.
     */
    public boolean joinRoom(String connectionParam,String key, Profile profile, String cdnTrigger)
    {
        Logger.LogI("joining room, roomId:" + connectionParam);
        if (null == mContext) {
            Logger.LogE("Room joinRoom error, please init the engine first");
            return false;
        }

        // Success is whatever RoomEngine.Join reports; the connection parameter, key, profile and
        // CDN trigger path are passed through as given.
        if (mRoomEngine.Join(connectionParam,key, profile, cdnTrigger))
        {
            Logger.LogI("join room succeeded");
            return true;

        }
        else
        {
            Logger.LogE("Roomjoin room failed");
            return false;
        }

    }

    /**
     * 退出房间。
     * <p> call this api to let application leaves a entered video/audio conference room.
     */
    public void leaveRoom()
    {
        Logger.LogI("leaving conference room");
        if (null == mContext)
        {
            Logger.LogE("RoomleaveRoom error, please init the engine first");
            return;
        }
        mRoomEngine.Leave();
        Logger.LogI("leave conference room done");
    }

    /**
     * 检查是否成功加入了房间。
     * <p>
     * @return Return whether the current account is in the conference room
     */
    public boolean IsInRoom()
    {
        Logger.LogI("RoomIsInRoom");

        if (null == mContext)
        {
            Logger.LogE("Room IsInRoom error, please init the engine first");
            return false;
        }

        // Before init this returns false, the same answer as an initialized engine that has not
        // joined, so false alone does not tell the two apart.
        return mRoomEngine.IsInRoom();

    }

    /**
     * 开启本地摄像头。
     */
    public void addLocalDefaultVideoStream()
    {
        Logger.LogI("RoomAddLocalDefaultVideoStream");

        if (null == mContext)
        {
            Logger.LogE("Room AddLocalDefaultVideoStream error, please init the engine first");
            return;
        }
        mRoomEngine.AddLocalDefaultVideoStream();
    }

    /**
     *  关闭本地摄像头。
     */
    public void removeLocalDefaultVideoStream()
    {
        Logger.LogI("RoomRemoveLocalDefaultVideoStream");

        if (null == mContext)
        {
            Logger.LogE("Room RemoveLocalDefaultVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RemoveLocalDefaultVideoStream();
    }

    /**
     * 静音当前房间的视频流。
     *
     *  @return If succeeded, true will return. Otherwise, return false.
     */
    public boolean muteVideo()
    {
        Logger.LogI("muting video...");
        if (mContext == null)
        {
            Logger.LogE("RoommuteVideo error, please init the engine first");
            return false;
        }

        // MuteVideo(true) mutes here and MuteVideo(false) unmutes in unMuteVideo; both pass the
        // engine's boolean back to the caller.
        if(mRoomEngine.MuteVideo(true))
        {
            Logger.LogI("mute video succeeded");
            return  true;
        }
        else
        {
            Logger.LogE("Roommute video failed");
            return  false;
        }

    }

    public void addLocalDefaultAudioStream(String audioId)
    {
        Logger.LogI("RoomAddLocalDefaultAudioStream");
        if (null == mContext)
        {
            Logger.LogE("Room AddLocalDefaultAudioStream error, please init the engine first");
            return;
        }
         mRoomEngine.AddLocalDefaultAudioStream(audioId);
    }

    public void removeLocalDefaultAudioStream( )
    {
        Logger.LogI("RoomRemoveLocalDefaultAudioStream");
        if (null == mContext)
        {
            Logger.LogE("Room RemoveLocalDefaultAudioStream error, please init the engine first");
            return;
        }
        mRoomEngine.RemoveLocalDefaultAudioStream( );
    }

    public boolean muteMicrophone()
    {
        Logger.LogI("muting Microphone...");
        if (mContext == null)
        {
            Logger.LogE("RoommuteMic error, please init the engine first");
            return false;
        }
        // Unlike muteVideo, no result is read from the engine here, so once initialized this
        // method reports true.
        mRoomEngine.MuteMicrophone(true);
        Logger.LogI("mute Microphone succeeded");
        return true;
    }

    public boolean unMuteVideo()
    {
        Logger.LogI("unmuting video...");
        if (mContext == null)
        {
            Logger.LogE("RoomunMuteVideo error, please init the engine first");
            return false;
        }
        if(mRoomEngine.MuteVideo(false))
        {
            Logger.LogI("unmute video succeeded");
            return  true;
        }
        else
        {
            Logger.LogE("Roomunmute video failed");
            return  false;
        }
    }


    public boolean unMuteMicrophone()
    {
        Logger.LogI("unmuting unMuteMicrophone...");
        if (mContext == null)
        {
            Logger.LogE("RoomunMuteMic error, please init the engine first");
            return false;
        }
        // As in muteMicrophone, true is returned whenever the engine is initialized, whatever
        // MuteMicrophone(false) did.
        mRoomEngine.MuteMicrophone(false);
        Logger.LogI("unmute unMuteMicrophone succeeded");
        return true;
    }

    /**
     * 请求指定用户的音频流。
     */
    public void requestAudioStream(String user_id)
    {
        Logger.LogI("RoomRequestAudioStream");

        if (null == mContext)
        {
            Logger.LogE("Room RequestAudioStream error, please init the engine first");
            return;
        }

        // The stream is addressed by user id; rejectAudioStream takes the same id form.
        mRoomEngine.RequestAudioStream( user_id);
    }

    /**
     *
     *  拒绝指定用户的音频流。
     */
    public void rejectAudioStream(String user_id)
    {
        Logger.LogI("RoomRejectAudioStream");

        if (null == mContext)
        {
            Logger.LogE("Room RejectAudioStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectAudioStream( user_id);
    }

    /**
     * 订阅房间的数据流。
     *
     *  @param custom_json: The custom json for requesting data stream
     *  @param template_path: The data channel template path
     */
    public void subscribeDataStream(String custom_json,String template_path)
    {
        Logger.LogI("RoomsubscribeDataStream" + custom_json + template_path );
        if (null == mContext)
        {
            Logger.LogE("Room subscribeDataStream error, please init the engine first");
            return;
        }

        // The JSON and template path go to the engine as given; the log line joins them with no
        // separator.
        mRoomEngine.SubscribeDataStream(custom_json,template_path);
    }

    /**
     * 推送数据流数据。
     *
     *  @param custom_json: The custom json that could be parsed by the backend
     *  @param template_id: The custom template id
     *  @param template_path: The path of the custom template path
     *  @param message: The message body
     */
    public void pushDataStream(String custom_json,String template_id , String template_path , String message)
    {
        // Goes straight to RoomEngine.PushDataStream with the arguments in the same order, without
        // consulting mContext and without logging.
        mRoomEngine.PushDataStream(custom_json,template_id,template_path, message);
    }

    /**
     * 移除房间的数据流。
     *
     *  @param custom_json: The custom json form that need to be removed
     *  @param template_path: The data channel template path
     */
    public void removeDataStream(String custom_json,String template_path )
    {
        // Also calls the engine directly with no mContext check; custom_json and template_path are
        // passed in that order.
        mRoomEngine.RemoveDataStream(custom_json,template_path);
    }

    /**
     * 请求数据流。
     *
     *  @param custom_json: the custom json of the requested data stream
     */
    public void requestDataStream( String custom_json)
    {
        Logger.LogI("RoomrequestDataStream" );
        if (null == mContext)
        {
            Logger.LogE("Room requestDataStream error, please init the engine first");
            return;
        }

        mRoomEngine.RequestDataStream(custom_json);
    }

    /**
     *
     *  拒绝数据流。
     *
     *  @param custom_json: the custom json that need to be rejected
     */
    public void rejectDataStream( String custom_json)
    {
        Logger.LogI("RoomrejectDataStream" );
        if (null == mContext)
        {
            Logger.LogE("Room rejectDataStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectDataStream(custom_json);
    }

    /**
     * call this api to stop all video streams.
     */
    public void StopAllVideoStream()
    {
        Logger.LogI("RoomStopAllVideoStream");
        if (null == mContext)
        {
            Logger.LogE("Room StopAllVideoStream error, please init the engine first");
            return;
        }
         mRoomEngine.StopAllVideoStream();
    }

    /**
     * 请求指定用户的视频流。
     */
    public void requestVideoStream(String user_id)
    {
        Logger.LogI("RoomRequestVideoStream");

        if (null == mContext)
        {
            Logger.LogE("Room RequestVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RequestVideoStream( user_id);
    }

    /**
     * 按宽高比例请求视频流。
     */
    public void requestVideoStreamWidthScale(String stream_id, float width_scale, float height_scale)
    {
        // Unlike requestVideoStream, the stream is named by stream_id rather than by user id; both
        // scale factors reach the engine unchanged.
        Logger.LogI("RoomRequestVideoStreamWidthScale streamId:" + stream_id);

        if (null == mContext)
        {
            Logger.LogE("Room SetVideoSendMaxBitrate error, please init the engine first");
            return;
        }

        mRoomEngine.RequestVideoStreamWidthScale(stream_id, width_scale, height_scale);
    }

    /**
     * 推送外部视频帧。
     */
    public void pushVideoFrame(int width, int height, byte[] nv21, int stride_y, int stride_u, int stride_v, long timestamp, long ntp_time_ms)
    {

        // No log line comes before this check, unlike the other guarded calls, so repeated
        // per-frame calls add nothing to the log once initialized.
        if (null == mContext)
        {
            Logger.LogE("Roompush extra YUV frame error, please init the engine first");
            return;
        }
        // The frame buffer, its Y/U/V strides and both timestamps go to the JNI entry unchanged;
        // Room checks none of the sizes against the buffer length.
        mRoomEngine.PushVideoFrameJni(width, height, nv21, stride_y, stride_u, stride_v, timestamp, ntp_time_ms);
    }

    /**
     *
     *  拒绝视频流。
     */
    public void rejectVideoStream( String user_id)
    {
        Logger.LogI("RoomRejectVideoStream");

        if (null == mContext)
        {
            Logger.LogE("Room RejectVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectVideoStream( user_id);
    }

    /**
     *
     *  User status report json string;
     * <p> 获取上报状态，比如掉线、丢包率等。
     */
    public String getReportInfo()
    {
        Logger.LogI("RoomgetReportInfo");
        if (null == mContext)
        {
            Logger.LogE("Room getReportInfo error, please init the engine first");
            // Before init the caller gets an empty string rather than JSON, so a parser must treat
            // "" as no report.
            return "";
        }

        return mRoomEngine.GetReportInfo();
    }


    /**
     *
     * 设置本地编码器输出的分辨率。
     *
     *  @param width the video width.
     *  @param height The video height.
     *  @param frameRate The video frame rate.
     *  @param support_adaptive_resolution Whether to support adaptive resolution.
     */
    public void setResolution(int width,int height,int frameRate,boolean support_adaptive_resolution)
    {
        Logger.LogI("Room setResolution to width:" + width + " height:" + height + " frameRate:" + frameRate + " fallbackResolution:" + support_adaptive_resolution);

        if (null == mContext)
        {
            Logger.LogE("Room setResolution error, please init the engine first");
            return;
        }

        // Size, frame rate and the adaptive-resolution flag go in one engine call; the log labels
        // that flag fallbackResolution.
        mRoomEngine.setResolution(width,height,frameRate,support_adaptive_resolution);
    }

    /**
     * 设置视频的上行最大码流。
     *
     *  @param video_max_bps the max video send bitrate
     */
    public void setVideoSendMaxBitrate(int video_max_bps)
    {
        Logger.LogI("RoomSetVideoSendMaxBitrate bps:" + video_max_bps);

        if (null == mContext)
        {
            Logger.LogE("Room SetVideoSendMaxBitrate error, please init the engine first");
            return;
        }

        // The bitrate is logged and passed as given; Room applies no bounds and does not compare
        // it with Profile.sendMaxBitrate.
        mRoomEngine.SetVideoSendMaxBitrate(video_max_bps);
    }

    /**定义音频上行最大码流
     *
     *  @param audio_max_bps the audio max bitrate.
     */
    public void setAudioSendMaxBitrate(int audio_max_bps)
    {
        Logger.LogI("RoomSetAudioSendMaxBitrate");

        if (null == mContext)
        {
            Logger.LogE("Room SetAudioSendMaxBitrate error, please init the engine first");
            return;
        }

        mRoomEngine.SetAudioSendMaxBitrate(audio_max_bps);
    }

    /**
     * 设置视频卡顿时间阈值。
     *
     *  @param freeze_time_ms the video freeze time threshold
     */
    public void setVideoFreezeDetectThreshold(int freeze_time_ms)
    {
        Logger.LogI("Roomset caton time");

        if (null == mContext)
        {
            Logger.LogE("Room SetVideoFreezeDetectThreshold error, please init the engine first");
            return;
        }

        // The threshold in milliseconds goes to the engine unchanged; Room itself detects nothing.
        mRoomEngine.SetVideoFreezeDetectThreshold(freeze_time_ms);
    }

    /**
     * 启动媒体。
     *
     *  @param video_path the video path
     *  @param secondary_video_path the secondary video path
     *  @param enable_camera_capture Whether to enable the camera.
     */
    public boolean StartMedia(String video_path, String secondary_video_path, boolean enable_camera_capture)
    {
        Logger.LogI("RoomStartMedia");
        if (null == mContext)
        {
            Logger.LogE("Room StartMedia error, please init the engine first");
            return false;
        }
        // Both paths and the camera flag are forwarded; the boolean result is the engine's.
        return mRoomEngine.StartMedia(video_path,secondary_video_path, enable_camera_capture);
    }

    /**
     * 关闭媒资。
     * @return If succeeded, true will return. Otherwise, return false.
     */
    public boolean StopMedia()
    {
        Logger.LogI("RoomStopMedia");

        if (null == mContext)
        {
            Logger.LogE("Room StopMedia error, please init the engine first");
            return false;
        }

        return mRoomEngine.StopMedia();
    }

    /**
     * 获取流列表状态。
     * @return status json string
     */
    public String GetStreamStatus()
    {
        Logger.LogI("RoomGetStreamStatus");
        if (null == mContext)
        {
            Logger.LogE("Room GetStreamStatus error, please init the engine first");
            // Empty string before init, the same neutral value getReportInfo uses.
            return "";
        }
        return mRoomEngine.GetStreamStatus();
    }

    /**
     * 取消静音指定用户的远端音频。
     * @param name owner of the stream
     */
    public void UnMuteRemoteAudio(String name)
    {
        Logger.LogI("RoomunMute remote audio of user:" + name);

        if (null == mContext)
        {
            Logger.LogE("Room UnMuteRemoteAudio error, please init the engine first");
            return;
        }
        // Remote audio is addressed by user name; MuteAllRemoteAudio and UnMuteAllRemoteAudio act
        // on all users in one call.
        mRoomEngine.UnMuteRemoteAudio(name);
    }


    /**
     * 静音所有远端音频。
     */
    public void MuteAllRemoteAudio()
    {
        Logger.LogI("Roommute all remote audio of user:");
        if (null == mContext)
        {
            Logger.LogE("Room MuteAllRemoteAudio error, please init the engine first");
            return;
        }
        mRoomEngine.MuteAllRemoteAudio();
    }


    /**
     * 取消静音所有远端音频。
     */
    public void UnMuteAllRemoteAudio()
    {
        Logger.LogI("RoomunMute all remote audio");
        if (null == mContext)
        {
            Logger.LogE("Room UnMuteAllRemoteAudio error, please init the engine first");
            return;
        }
        mRoomEngine.UnMuteAllRemoteAudio();
    }

    /**
     * 静音指定用户的远端音频。
     *
     *  @param name User's name.
     */
    public void MuteRemoteAudio(String name)
    {
        Logger.LogI("Roommute remote audio of user:" + name);
        if (null == mContext)
        {
            Logger.LogE("Room MuteRemoteAudio error, please init the engine first");
            return;
        }
        mRoomEngine.MuteRemoteAudio(name);
    }


    /**
     * 获取用户播放音量。
     *
     *  @param name User's name.
     *  @return Returns user playout volume.
     */
    public int GetUserPlayoutVolume(String name)
    {
        Logger.LogI("Room get participants name: " + name + " volume!");
        if (null == mContext)
        {
            Logger.LogE("Room getParticipantsVolume error, please init the engine first");
            // 0 before init, which looks the same to a caller as a real playout volume of 0.
            return 0;
        }
        return mRoomEngine.GetUserPlayoutVolume(name);
    }

    /**
     * 切换客户端角色。
     *
     *  @param role role.enum ClientRole
     */
    public void SwitchClientRole(ClientRole role)
    {
        // role.ordinal() runs before the guard, so a null role throws NullPointerException even
        // when the engine is uninitialized.
        Logger.LogI("RoomSwitchClientRole:" + role.ordinal());
        if (null == mContext)
        {
            Logger.LogE("Room SwitchClientRole error, please init the engine first");
            return;
        }
        mRoomEngine.SwitchClientRole(role);
    }

    /**
     * Set user's playout volume.
     *
     *  @param name User name.
     *  @param volume The user volume.
     */
    public void SetUserPlayoutVolume(String name,double volume)
    {
        Logger.LogI("Room set user name: " + name + " volume: " + volume);
        if (null == mContext)
        {
            Logger.LogE("Room setVolume error, please init the engine first");
            return;
        }
        // The volume is passed as a double, as given; Room does not clamp it.
        mRoomEngine.SetUserPlayoutVolume(name,volume);
    }

    /**
     * 设置音量监听事件
     *
     *  @param duration the monitor interval.
     */
    public void StartVolumeMonitor(int duration)
    {
        Logger.LogI("Room StartVolumeMonitor, monitorInterval: " + duration);
        if (null == mContext)
        {
            Logger.LogE("Room StartVolumeMonitor error, please init the engine first");
            return;
        }
        // The interval is handed to the engine unchanged; StopVolumeMonitor ends the monitoring.
        mRoomEngine.StartVolumeMonitor(duration);
    }

    /**
     * 关闭音量监听事件
     */
    public void StopVolumeMonitor()
    {
        Logger.LogI("Room StopVolumeMonitor ");
        if (null == mContext)
        {
            Logger.LogE("Room StopVolumeMonitor error, please init the engine first");
            return;
        }
        mRoomEngine.StopVolumeMonitor();
    }

    /**
     * 启动说话状态监听
     */
    public void StartSpeakingMonitor()
    {
        Logger.LogI("Room StartSpeakingMonitor ");
        if (null == mContext)
        {
            Logger.LogE("Room StartSpeakingMonitor error, please init the engine first");
            return;
        }
        mRoomEngine.StartSpeakingMonitor();
    }

    /**
     * 关闭说话状态监听
     */
    public void StopSpeakingMonitor()
    {
        Logger.LogI("Room StopSpeakingMonitor ");
        if (null == mContext)
        {
            Logger.LogE("Room StopSpeakingMonitor error, please init the engine first");
            return;
        }
        mRoomEngine.StopSpeakingMonitor();
    }

    /**
     * Attaches the engine event callback.
     *
     *  @param engineCallback an engineCallback.
     */
    public boolean attachCallback(RoomCallback engineCallback)
    {
        Log.d(TAG, " java attachCallback");

        // The engine keeps the callback; this call is made whether or not init succeeded, and the
        // method reports true in every case.
        mRoomEngine.attachCallback(engineCallback);
        return true;
    }
    /**
     * Detaches the engine event callback.
     */
    public boolean detachCallback()
    {
        Log.d(TAG, " java attachCallback");

        // Returns true in every case, like attachCallback.
        mRoomEngine.detachCallback();
        return true;
    }

    /**
     * 添加视频流
     * @param height 视频高度
     * @param width 视频宽度
     * @param extra_info 视频额外信息
     * @param fps 视频帧率
     * @param bitrate 视频码率
     * @param type 媒体流类型
     * @return 流id，未初始化时返回-1
     */
    public long AddVideoStream(int width,int height, VideoContentTypeT type,int bitrate, int fps, String extra_info)
    {
        // type.ordinal() is evaluated in the log line before the guard, so a null type throws
        // NullPointerException even before init.
        Logger.LogI("AddVideoStream width:" + width +" height:" + height + " type:" + type.ordinal() + " fps:" + fps + " user setting:" + extra_info) ;
        if (null == mContext)
        {
            Logger.LogE("RoomAddVideoStream error, please init the engine first");
            return -1;
        }
        // The id the engine returns is the one RemoveVideoStream expects later; type travels as
        // its ordinal, so SCREEN goes as 2.
        return mRoomEngine.AddVideoStream(width,height, type.ordinal(),bitrate,fps,extra_info);
    }

    /**
     * 添加数据流
     * @param extra_info 额外信息
     * @return 流id
     */
    public long addDataStream(int fps, int bitrate, int type, String extra_info)
    {
        // Here type is a raw int rather than VideoContentTypeT, and fps comes before bitrate in
        // the argument order, the reverse of AddVideoStream; no mContext check is made.
        return mRoomEngine.AddDataStream(fps,bitrate,type,extra_info);
    }

    /**
     * 移除视频流
     * @param stream_id 流id
     */
    public void RemoveVideoStream(long stream_id)
    {
        Logger.LogI("RemoveVideoStream stream id:" + stream_id);
        if (null == mContext)
        {
            Logger.LogE("RoomRemoveVideoStream error, please init the engine first");
            return;
        }
        // Takes the long id returned by AddVideoStream.
        mRoomEngine.RemoveVideoStream(stream_id);
    }

    /**
     * 载入外部推流
     * @param url 推流url
     * @param extra_info 额外信息
     * @return数据流id
     */
    public String loadDataStream(String url,String extra_info)
    {
        Logger.LogI("RoomloadDataStream" + url + extra_info );
        if (null == mContext)
        {
            Logger.LogE("Room loadDataStream error, please init the engine first");
            // Returns null rather than "" before init, unlike getReportInfo and GetStreamStatus,
            // so callers need a null check here.
            return null;
        }
        return mRoomEngine.LoadDataStream(url,extra_info);
    }

}
