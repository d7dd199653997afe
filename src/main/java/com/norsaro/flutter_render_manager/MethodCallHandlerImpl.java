/*
 * Dispatches named calls for video renders. createVideoRender takes a new entry from textures,
 * wraps its SurfaceTexture in a FlutterVideoRender, and stores it in renders under entry.e(). It
 * gives the render its own d_2 and returns the id as textureId, which destroyVideoRender,
 * bindRender and unbindRender use for lookup. dispose releases every stored render.
 */
package com.norsaro.flutter_render_manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.LongSparseArray;

import com.norsaro.flutter_render_manager.utils.AnyThreadResult;
import com.norsaro.flutter_render_manager.utils.ConstraintsMap;

import io.flutter.view.e_2;

import q5.c_2;
import q5.d_2;
import q5.j_2;
import q5.k_2;

public class MethodCallHandlerImpl implements k_2.c_2 {
    public static final String TAG = "FlutterRenderPlugin";
    private final e_2 textures;
    private Context context;
    private Activity activity;
    /**
     * Keyed by the long from entry.e(); the int textureId sent back widens to the same key on
     * lookup, e.g. 7 becomes 7L.
     */
    private LongSparseArray<FlutterVideoRender> renders = new LongSparseArray<>();
    private c_2 messenger;
 
    MethodCallHandlerImpl(Context context, c_2 messenger, e_2 textures) {
        this.context = context;
        this.textures = textures;
        this.messenger = messenger;
    }

    /**
     * From method "bindRender" and error "oops", builds "bindRender(): oops", sends it with the
     * method name as error code and no details, and logs it.
     */
    private static void resultError(String method, String error, k_2.d_2 result) {
        String errorMsg = method + "(): " + error;
        result.error(method, errorMsg, null);
        Log.d(TAG, errorMsg);
    }
    

    @Override
    public void onMethodCall(j_2 call, k_2.d_2 rawResult) {
        Log.i(TAG, "Received the method in render plugin:" + call.a);
        // Every reply in this method goes through this wrapper rather than rawResult.
        AnyThreadResult result = new AnyThreadResult(rawResult);
        switch (call.a) {
            case "createVideoRender":
                e_2.c_2 entry = textures.a();

                SurfaceTexture texture = entry.d();
                FlutterVideoRender render = new FlutterVideoRender(texture, entry);
                renders.put(entry.e(), render);
                d_2 eventChannel = new d_2(messenger,
                    "FlutterRender/Texture" + entry.e());
                eventChannel.d(render);
                render.eventChannel = eventChannel;

                ConstraintsMap constraintsMap = new ConstraintsMap();
                constraintsMap.putInt("textureId", (int)entry.e());
                result.success(constraintsMap.toMap());
                break;
            case "destroyVideoRender":
                {
                    int textureId = (int)call.a("textureId");
                    FlutterVideoRender videoRender = renders.get(textureId);
                    // An unknown id replies with an error and returns, so success(null) below is
                    // not also sent.
                    if (null == videoRender) {
                        resultError("videoRendererDispose", "render [" + textureId + "] not found !", result);
                        return;
                    }
                    videoRender.Dispose();
                    // Removed after Dispose so no later lookup finds a disposed render.
                    renders.delete(textureId);
                }
                result.success(null);
                break;
            case "bindRender":
                {
                    int textureId = (int)call.a("textureId");
                    String streamId = (String)call.a("streamId");
                    int disableLipSync = (int)call.a("disableLipSync");
                    FlutterVideoRender videoRender = renders.get(textureId);
                    if (null == videoRender) {
                        resultError("videoRendererDispose", "render [" + textureId + "] not found !", result);
                        return;
                    }
                    // disableLipSync arrives as an int: 0 means false, any other value such as 1
                    // means true; the returned boolean is not checked.
                    videoRender.bindRenderWithStream(streamId, disableLipSync != 0);
                }
                result.success(null);
                break;
            case "unbindRender":
                {
                    int textureId = (int)call.a("textureId");
                    FlutterVideoRender videoRender = renders.get(textureId);
                    if (null == videoRender) {
                        resultError("videoRendererDispose", "render [" + textureId + "] not found !", result);
                        return;
                    }
                    videoRender.unbindRenderWithStream();
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    void dispose() {
        // Disposes every stored render before clearing the map.
        for (int i = 0; i < renders.size(); i++) {
            renders.valueAt(i).Dispose();
        }
        renders.clear();
    }
}
