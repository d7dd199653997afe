package io.flutter.view;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the Flutter engine's texture registry (kept under its minified name): a() makes an
 * entry over a new SurfaceTexture with the next id. Nothing is drawn.
 */
public class e_2 {
    private long nextId = 0;

    public c_2 a() {
        return new c_2(nextId++);
    }

    /** One registered texture: d() its SurfaceTexture, e() its id, a() releases it. */
    public static class c_2 {
        private final long id;
        private final SurfaceTexture texture;
        private boolean released = false;

        c_2(long id) {
            this.id = id;
            this.texture = new SurfaceTexture(0);
        }

        public SurfaceTexture d() {
            return texture;
        }

        public long e() {
            return id;
        }

        public void a() {
            texture.release();
            released = true;
        }

        public boolean isReleased() {
            return released;
        }
    }
}
