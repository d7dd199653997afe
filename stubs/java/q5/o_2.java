package q5;

import android.content.Context;

import io.flutter.view.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old embedding's plug-in registrar (kept under its minified name): c() the
 * context, f() the messenger, e() the texture registry, g(listener) a view-destroy listener, which
 * destroyView() calls as the host view goes away.
 */
public class o_2 {
    private final Context context;
    private final c_2 messenger;
    private final e_2 textures;
    private final List<g_2> viewDestroyListeners = new ArrayList<>();

    public o_2(Context context, c_2 messenger, e_2 textures) {
        this.context = context;
        this.messenger = messenger;
        this.textures = textures;
    }

    public Context c() {
        return context;
    }

    public c_2 f() {
        return messenger;
    }

    public e_2 e() {
        return textures;
    }

    public void g(g_2 listener) {
        viewDestroyListeners.add(listener);
    }

    public void destroyView() {
        for (g_2 listener : viewDestroyListeners) {
            listener.onViewDestroy(null);
        }
    }

    /** Told when the host view is destroyed. */
    public interface g_2 {
        boolean onViewDestroy(Object view);
    }
}
