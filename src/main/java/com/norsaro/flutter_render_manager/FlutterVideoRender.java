/*
 * Holds one texture-backed render. The constructor hands the SurfaceTexture to a
 * SurfaceTextureRender created with zero sizes, and bind and unbind pass straight to it.
 * MethodCallHandlerImpl sets eventChannel and registers this object as its handler. Dispose
 * destroys the render, detaches the channel if one was set, drops the sink, and finally calls
 * entry.a().
 */
package com.norsaro.flutter_render_manager;

import android.graphics.SurfaceTexture;

import com.norsaro.flutter_render_manager.utils.AnyThreadSink;
import com.norsaro.rendermanager.videoRender.SurfaceTextureRender;

import io.flutter.view.e_2;

import q5.d_2;

public class FlutterVideoRender implements d_2.d_3 {
    private final SurfaceTexture texture;
    private static final String TAG = "FlutterRenderPlugin";
    private e_2.c_2 entry;
    d_2 eventChannel;
    d_2.b_2 eventSink;
    /**
     * Created at field initialisation, before the constructor body runs, which is why the
     * constructor can call onTextureAvaliable on it at once.
     */
    private SurfaceTextureRender surfaceTextureRender = new SurfaceTextureRender(null, 0, 0, 0, 0, true);


    public FlutterVideoRender(SurfaceTexture texture, e_2.c_2 entry) {
        surfaceTextureRender.onTextureAvaliable(texture, 0, 0, true);
        this.texture = texture;
        this.eventSink = null;
        this.entry = entry;
    }

    public void Dispose() {
        if (null != surfaceTextureRender) {
            surfaceTextureRender.destroy();
        }
        if (null != eventChannel) {
            eventChannel.d(null);
        }
        eventSink = null;
        this.entry.a();
    }

    public boolean bindRenderWithStream(String streamId, boolean disableLipSync) {
        return surfaceTextureRender.bindRenderWithStream(streamId, disableLipSync);
    }

    public boolean unbindRenderWithStream() {
        return surfaceTextureRender.unbindRenderWithStream();
    }

    @Override
    public void onListen(Object o, d_2.b_2 eventSink) {
        this.eventSink = new AnyThreadSink(eventSink);
    }

    @Override
    public void onCancel(Object o) {
        this.eventSink = null;
    }
}
