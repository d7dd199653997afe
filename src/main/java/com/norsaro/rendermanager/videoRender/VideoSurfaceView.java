/*
 * An Android SurfaceView that forwards both the IRender calls and its own surface lifecycle
 * callbacks to a SurfaceTextureRender created in either constructor. Stream binding, render mode
 * and shift settings pass straight through. Surface creation, resizing and destruction are relayed
 * so that the renderer follows the drawing surface.
 */
package com.norsaro.rendermanager.videoRender;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.xplatform_util.Logger;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IRender
{
    private static final String TAG = "VideoSurfaceView: ";
    private SurfaceTextureRender _textureRender;
    private Point screenDimensions;
    private int debug_increment = 0;

    /**
     * Both constructors register this view as its holder's callback; without that, the renderer
     * would never hear that the surface exists or has changed size.
     */
    public VideoSurfaceView(Context context, Point screenDimensions, float shiftUpX, float shiftUpY,
                            float shiftUpZ) {
        super(context);
        this.screenDimensions = screenDimensions;
        this.getHolder().addCallback(this);
        _textureRender = new SurfaceTextureRender(context, shiftUpX, shiftUpY, shiftUpZ, 1.0f, false);
        Logger.LogI("VideoStreamView" + " created.");
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.LogI(TAG + ": attach the surface to window");
    }
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.LogI(TAG + ": detach the surface to window");
    }

    /**
     * Unlike the other constructor, this one does not set screenDimensions, so it stays null.
     */
    public VideoSurfaceView(Context context, AttributeSet attrs, float shiftUpX, float shiftUpY,
                            float shiftUpZ) {
        super(context, attrs);
        Logger.LogI("VideoStreamView" + "init stream view");
        _textureRender = new SurfaceTextureRender(context, shiftUpX, shiftUpY, shiftUpZ, 1.0f, false);
        this.getHolder().addCallback(this);
        Logger.LogI("VideoStreamView" + " init OK");
    }

    @Override
    public boolean bindRenderWithStream(String streamID, boolean localmirror) {
        return _textureRender.bindRenderWithStream(streamID, localmirror);
    }

    @Override
    public void destory() {
        _textureRender.destroy();
    }

    @Override
    public void setRenderMode(RenderMode mode) {
        _textureRender.setRenderMode(mode);
    }

    @Override
    public void setShiftUp(float shiftUpX, float shiftUpY, float shiftUpZ, float offsetX, float offsetY) {
        _textureRender.setShiftUp(shiftUpX, shiftUpY, shiftUpZ, offsetX, offsetY);
    }

    /**
     * Only logs the calling thread's id; it resizes neither the view nor the renderer.
     */
    public void setSize(int width, int height) {
        Logger.LogI(TAG + ": The thread id (NATIVE thread) for setSize is:" + Thread.currentThread().getId());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.LogI(TAG + ": On Surface changed with with:"+ width + " height:"+ height);
        _textureRender.onTextureSizeChanged(holder, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.LogI(TAG + ": surfaceCreated, this pointer is "+ " " + this);
        // The size is not known yet, so zeros are passed; the real size arrives afterwards through
        // surfaceChanged.
        _textureRender.onTextureAvaliable(holder, 0, 0, false);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.LogI(TAG + ": surfaceDestroyed, this pointer is "+ " " + this);
        // Android calls this before the surface goes away, and the surface must not be drawn to
        // once it returns.
        _textureRender.onTextureDestroied(holder);
    }

    @Override
    public boolean unbindRenderWithStream() {
        return _textureRender.unbindRenderWithStream();
    }
}
