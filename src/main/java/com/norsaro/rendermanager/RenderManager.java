package com.norsaro.rendermanager;

import android.content.Context;

/**
 * Made once at app start; keeps the application context for the renders.
 */
public class RenderManager {
    private final Context context;

    public RenderManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
