/*
 * Checks that VideoSurfaceView and VideoTextureView pass their surface callbacks and binding calls
 * on to the SurfaceTextureRender they hold, read by reflection from _textureRender. It also checks
 * SurfaceTextureRender's binding rules directly: unbinding when nothing is bound, binding before a
 * surface exists, and refusing to bind after destroy.
 */
package com.norsaro.rendermanager.videoRender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void videoSurfaceViewReachesItsRender() {
        VideoSurfaceView view = new VideoSurfaceView(context, new Point(640, 480), 1f, 2f, 3f);
        SurfaceTextureRender render = ReflectionHelpers.getField(view, "_textureRender");
        SurfaceHolder holder = view.getHolder();

        // This binds before surfaceCreated, so binding does not need a surface.
        assertTrue(view.bindRenderWithStream("teacher", true));
        view.setRenderMode(IRender.RenderMode.RENDER_MODE_CUT);
        view.setShiftUp(1f, 2f, 3f, 4f, 5f);
        view.surfaceCreated(holder);
        // The render's size becomes 320x240 from surfaceChanged, whatever Point the view was built
        // with.
        view.surfaceChanged(holder, 0, 320, 240);

        assertEquals("teacher", render.streamId);
        assertTrue(render.localMirror);
        assertEquals(IRender.RenderMode.RENDER_MODE_CUT, render.renderMode);
        assertArrayEquals(new float[]{1f, 2f, 3f, 4f, 5f}, render.shiftUp, 0f);
        assertSame(holder, render.surface);
        assertEquals(320, render.width);
        assertEquals(240, render.height);

        // The view's surfaceDestroyed reaches onTextureDestroied, and unbindRenderWithStream
        // returns true because a stream was still bound.
        view.surfaceDestroyed(holder);
        assertNull(render.surface);
        assertEquals("teacher", render.streamId);
        assertTrue(view.unbindRenderWithStream());
        assertNull(render.streamId);
    }

    @Test
    public void videoTextureViewReachesItsRender() {
        // The last constructor argument reaches the render as isOverlap, asserted below.
        VideoTextureView view = new VideoTextureView(context, new Point(640, 480), 1f, 2f, 3f, 4f, true);
        SurfaceTextureRender render = ReflectionHelpers.getField(view, "_textureRender");
        SurfaceTexture surface = new SurfaceTexture(0);

        view.onSurfaceTextureAvailable(surface, 100, 50);
        assertSame(surface, render.surface);
        view.onSurfaceTextureSizeChanged(surface, 200, 100);
        assertEquals(200, render.width);
        assertEquals(100, render.height);
        assertTrue(render.isOverlap);

        assertTrue(view.bindRenderWithStream("student", false));
        view.setRenderMode(IRender.RenderMode.RENDER_MODE_FIT);
        assertEquals("student", render.streamId);
        assertEquals(IRender.RenderMode.RENDER_MODE_FIT, render.renderMode);

        // False tells TextureView that the caller, not the view, releases the SurfaceTexture. That
        // is why the same surface can be handed to the inflated view below.
        assertFalse(view.onSurfaceTextureDestroyed(surface));
        assertNull(render.surface);
        assertTrue(view.unbindRenderWithStream());
        // After destory the render refuses every bind.
        view.destory();
        assertFalse(view.bindRenderWithStream("student", false));

        // The constructor used for XML inflation also builds a working render.
        VideoTextureView inflated = new VideoTextureView(context, Robolectric.buildAttributeSet().build());
        inflated.onSurfaceTextureAvailable(surface, 100, 50);
        assertTrue(inflated.bindRenderWithStream("student", false));
    }

    @Test
    public void surfaceTextureRenderBindingRules() {
        // A null context is accepted, since the render only stores it.
        SurfaceTextureRender render = new SurfaceTextureRender(null, 0, 0, 0, 0, false);

        // Nothing is bound yet, so unbind reports false.
        assertFalse(render.unbindRenderWithStream());
        assertTrue(render.bindRenderWithStream("teacher", false));

        render.onTextureAvaliable(new SurfaceTexture(0), 640, 360, true);
        render.destroy();
        assertNull(render.streamId);
        assertNull(render.surface);
        // The refused bind leaves streamId null.
        assertFalse(render.bindRenderWithStream("teacher", false));
        assertNull(render.streamId);
    }
}
