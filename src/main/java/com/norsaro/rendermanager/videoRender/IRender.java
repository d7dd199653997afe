/*
 * Contract for a video view: bind it to a stream by ID with optional mirroring, choose a render
 * mode, set shift and offset values, then unbind or destroy it.
 */
package com.norsaro.rendermanager.videoRender;

public interface IRender
{
    boolean bindRenderWithStream(String streamId, boolean localMirror); //绑定

    void destory();

    void setRenderMode(RenderMode mode);

    void setShiftUp(float yDelta, float ozNear, float up, float offsetX, float offsetY);

    boolean unbindRenderWithStream(); //取消绑定

    enum RenderType{
        GLSURFACEVIEW_RENDER,
        TEXTUREVIEW_RENDER
    }

    public enum RenderMode{
        RENDER_MODE_AUTO,
        RENDER_MODE_FIT,
        RENDER_MODE_CUT,
    };

}
