/*
 * Shows a video stream in a TextureView by passing each surface lifecycle event and each IRender
 * call to one SurfaceTextureRender built in the constructor. The view registers itself as its own
 * surface listener, so Android drives the renderer. onSurfaceTextureAvailable hands it the surface
 * and its size, size changes are forwarded as they happen, and destruction hands the surface back.
 * Stream binding, render mode, shift values and teardown come from callers through IRender and are
 * passed on unchanged.
 */
package com.norsaro.rendermanager.videoRender;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import org.xplatform_util.Logger;

/**
 * Adapts TextureView surface callbacks and the IRender calls to one SurfaceTextureRender. The
 * constructors that take no padding values give it no padding and no overlap.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, IRender
{
    private static final String TAG = "VideoTextureView: ";
    /**
     * Only the first constructor assigns this; the other three constructors leave it null.
     */
    private Point screenDimensions = null;
    /**
     * Every constructor builds it, so it is non-null once the view exists; the surface callbacks
     * and IRender overrides delegate to it.
     */
    private  SurfaceTextureRender _textureRender;

    public void setSize(int width, int height)
    {
        // do nothing
    }

    public VideoTextureView(Context context, Point screenDimensions,float top_padding,float bottom_padding, float left_padding, float right_padding, Boolean is_overlap)
    {
        super(context);
        // Registering before any surface exists makes sure Android's onSurfaceTextureAvailable
        // reaches this view, and through it the renderer, once the surface is created.
        setSurfaceTextureListener(this);
        // A non-opaque TextureView blends with what lies behind it, so transparent pixels drawn by
        // the renderer let the underlying layout show through.
        setOpaque(false);
        Logger.LogE("VideoTextureView: InitVideoTextureView with has_alpha:" + is_overlap);
        this.screenDimensions = screenDimensions;
        // Only this constructor lets the caller choose the overlap flag; the four-padding
        // constructor below still passes false.
        _textureRender = new SurfaceTextureRender(context, top_padding, bottom_padding, left_padding, right_padding, is_overlap);
        Logger.LogE("VideoTextureView: InitVideoTextureViewFinished");
    }

    public VideoTextureView(Context context)
    {
        super(context);
        setSurfaceTextureListener(this);
        setOpaque(false);
        _textureRender = new SurfaceTextureRender(context, 0, 0, 0, 0, false);
        Logger.LogE("VideoTextureView id:" + this.hashCode());
    }

    /**
     * Used when the view is inflated from XML.
     */
    public  VideoTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSurfaceTextureListener(this);
        setOpaque(false);
        _textureRender = new SurfaceTextureRender(context, 0, 0, 0, 0, false);
        Logger.LogE("VideoTextureView id:" + this.hashCode());
    }


    public  VideoTextureView(Context context, AttributeSet attrs, float top_padding,float bottom_padding, float left_padding, float right_padding)
    {
        super(context, attrs);
        setSurfaceTextureListener(this);
        setOpaque(false);
        Logger.LogE("VideoTextureView: InitVideoTextureView");
        _textureRender = new SurfaceTextureRender(context, top_padding, bottom_padding, left_padding, right_padding,false);
        Logger.LogE("VideoTextureView: InitVideoTextureViewFinished");
    }

    @Override
    public boolean bindRenderWithStream(String stream_id,boolean localMirror)
    {
        return _textureRender.bindRenderWithStream(stream_id,localMirror);
    }

    @Override
    public void destory()
    {
        _textureRender.destroy();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Logger.LogI("VideoTextureView: : attach the surface to window");
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        Logger.LogI("VideoTextureView: : detach the surface to window");

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        Logger.LogE("VideoTextureView: onSurfaceTextureAvailable:" + surface);
        // The surface and its pixel size go to the renderer as soon as Android creates it; this
        // view always passes false as the last argument.
        _textureRender.onTextureAvaliable(surface, width, height,false);
        Logger.LogE("VideoTextureView: onSurfaceTextureAvailable videotexture id:" + this.hashCode());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        Logger.LogE("VideoTextureView: onSurfaceTextureDestroyed id:" + this.hashCode());
        _textureRender.onTextureDestroied(surface);
        // By the TextureView contract, returning false means the view does not release the
        // SurfaceTexture itself, so releasing it falls to whatever holds it after
        // onTextureDestroied.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        Logger.LogE("VideoTextureView: onSurfaceTextureSizeChanged ");
        // This callback is the path by which size changes reach the renderer; setSize and
        // videoSizeChanged forward nothing.
        _textureRender.onTextureSizeChanged(surface,width,height);

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setRenderMode(RenderMode mode)
    {
        _textureRender.setRenderMode(mode);
    }

    @Override
    public boolean unbindRenderWithStream()
    {
        return _textureRender.unbindRenderWithStream();
    }

    @Override
    public void setShiftUp(float yDelta, float ozNear, float up,float offsetX, float offsetY)
    {
        _textureRender.setShiftUp(yDelta, ozNear,up,offsetX,offsetY);
    }

    public void videoSizeChanged(int width, int height)
    {

    }
}
