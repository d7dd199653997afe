package com.norsaro.shadows;

import android.content.Context;
import android.util.Log;

import com.norsaro.utils.SystemUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of SystemUtil, which can't be had: Init logs what it was given.
 * Every other native keeps Robolectric's default answer.
 */
@Implements(SystemUtil.class)
public class ShadowSystemUtil {
    public static final String TAG = "libNorsaroRoom";

    @Implementation
    protected static void Init(Context context, int app_id, String package_name, String os_name, String write_dir) {
        Log.i(TAG, "Init app_id:" + app_id + " package_name:" + package_name + " os_name:" + os_name
                + " write_dir:" + write_dir);
    }
}
