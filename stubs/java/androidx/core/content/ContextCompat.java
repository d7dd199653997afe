package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx's ContextCompat: hands the permission check on to the Context.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
