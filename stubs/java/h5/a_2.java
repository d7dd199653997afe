package h5;

import android.content.Context;

import io.flutter.view.e_2;

import q5.c_2;

/**
 * Stand-in for the Flutter embedding's plug-in interface (kept under its minified name): the
 * engine attaches and detaches a plug-in with a binding.
 */
public interface a_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);

    /** The engine's binding: a() the context, b() the messenger, f() the texture registry. */
    class b_2 {
        private final Context context;
        private final c_2 messenger;
        private final e_2 textures;

        public b_2(Context context, c_2 messenger, e_2 textures) {
            this.context = context;
            this.messenger = messenger;
            this.textures = textures;
        }

        public Context a() {
            return context;
        }

        public c_2 b() {
            return messenger;
        }

        public e_2 f() {
            return textures;
        }
    }
}
