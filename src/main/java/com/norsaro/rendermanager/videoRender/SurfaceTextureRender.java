package com.norsaro.rendermanager.videoRender;

import android.content.Context;

/**
 * The render behind FlutterVideoRender, VideoSurfaceView and VideoTextureView: keeps the surface
 * that the frames of the bound stream go to (a SurfaceTexture or a SurfaceHolder) and its size.
 * The frames are drawn by the native engine.
 */
public class SurfaceTextureRender {
    private final Context context;
    final float topPadding;
    final float bottomPadding;
    final float leftPadding;
    final float rightPadding;
    final boolean isOverlap;

    Object surface;
    int width;
    int height;
    String streamId;
    boolean localMirror;
    IRender.RenderMode renderMode = IRender.RenderMode.RENDER_MODE_AUTO;
    float[] shiftUp;
    private boolean destroyed = false;

    public SurfaceTextureRender(Context context, float topPadding, float bottomPadding, float leftPadding,
                                float rightPadding, boolean isOverlap) {
        this.context = context;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.isOverlap = isOverlap;
    }

    public void onTextureAvaliable(Object surface, int width, int height, boolean isFlutterTexture) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void onTextureSizeChanged(Object surface, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Drops the surface; the stream stays bound until unbindRenderWithStream.
     */
    public void onTextureDestroied(Object surface) {
        this.surface = null;
    }

    /**
     * A stream can be bound before the surface comes; a destroyed render binds none.
     */
    public boolean bindRenderWithStream(String streamId, boolean localMirror) {
        if (destroyed) {
            return false;
        }
        this.streamId = streamId;
        this.localMirror = localMirror;
        return true;
    }

    public boolean unbindRenderWithStream() {
        boolean wasBound = streamId != null;
        streamId = null;
        return wasBound;
    }

    public void setRenderMode(IRender.RenderMode mode) {
        this.renderMode = mode;
    }

    public void setShiftUp(float yDelta, float ozNear, float up, float offsetX, float offsetY) {
        this.shiftUp = new float[]{yDelta, ozNear, up, offsetX, offsetY};
    }

    public void destroy() {
        unbindRenderWithStream();
        surface = null;
        destroyed = true;
    }
}
