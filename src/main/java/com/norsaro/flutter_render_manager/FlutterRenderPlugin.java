/*
 * Wires the render plugin into the host: startListening creates one MethodCallHandlerImpl, hands
 * it to a k_2 named "FlutterRender.Method", and sets this plugin as the handler of a d_2 named
 * "FlutterRender.Event". stopListening disposes that handler and clears both. Two paths reach
 * startListening: the static registerWith and onAttachedToEngine. A LifeCycleObserver is
 * registered with the Application in registerWith and with the activity Lifecycle in
 * onAttachedToActivity, and onDetachedFromActivity removes it from both. Events go out through
 * sendEvent only while a listener holds eventSink.
 */
package com.norsaro.flutter_render_manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.norsaro.flutter_render_manager.utils.AnyThreadSink;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.view.e_2;

import q5.c_2;
import q5.d_2;
import q5.k_2;
import q5.o_2;

public class FlutterRenderPlugin implements h5.a_2, i5.a_2, d_2.d_3 {
  public static final String TAG = "FlutterRenderPlugin";

  private k_2 methodChannel;
  private d_2 eventChannel;

  private Lifecycle lifecycle;

  private LifeCycleObserver observer;
  /**
   * Static and set only by registerWith, so on the onAttachedToEngine path it stays null and
   * onDetachedFromActivity skips the unregister call.
   */
  private static Application application;

  private MethodCallHandlerImpl methodCallHandler;

  /**
   * Non-null only between onListen and onCancel; sendEvent relies on that to drop events when
   * nobody listens.
   */
  public d_2.b_2 eventSink;

  public static void registerWith(o_2 registrar) {
    final FlutterRenderPlugin plugin = new FlutterRenderPlugin();

    plugin.startListening(registrar.c(), registrar.f(), registrar.e());
    application = (Application) registrar.c().getApplicationContext();
    plugin.observer = plugin.new LifeCycleObserver();

    application.registerActivityLifecycleCallbacks(plugin.observer);
    // Stop listening once the host view is destroyed
    registrar.g(view -> {
      plugin.stopListening();
      return false;
    });
  }

  /**
   * Serves both as Application activity callbacks and as a Lifecycle observer; every callback body
   * is empty.
   */
  private class LifeCycleObserver implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityResumed(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override public void onActivityDestroyed(Activity activity) {}

    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public void onStart(LifecycleOwner owner) {}

    @Override public void onResume(LifecycleOwner owner) {}

    @Override public void onPause(LifecycleOwner owner) {}

    @Override public void onStop(LifecycleOwner owner) {}

    @Override public void onDestroy(LifecycleOwner owner) {}
  }

  @Override
  public void onAttachedToEngine(h5.a_2.b_2 binding) {
    startListening(binding.a(), binding.b(), binding.f());
  }

  @Override
  public void onDetachedFromEngine(h5.a_2.b_2 binding) {
    stopListening();
  }

  @Override
  public void onAttachedToActivity(i5.c_2 binding) {
    // A fresh observer on each attach replaces any earlier one, so onDetachedFromActivity removes
    // only the most recent.
    this.observer = new LifeCycleObserver();
    lifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
    lifecycle.addObserver(observer);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {}

  @Override
  public void onReattachedToActivityForConfigChanges(i5.c_2 binding) {}

  @Override
  public void onDetachedFromActivity() {
    if (this.observer != null) {
      lifecycle.removeObserver(observer);
      if (application != null) {
        application.unregisterActivityLifecycleCallbacks(observer);
      }
    }
    lifecycle = null;
  }

  private void startListening(
          final Context context, c_2 messenger, final e_2 textures) {

    methodCallHandler = new MethodCallHandlerImpl(context, messenger, textures);
    methodChannel = new k_2(messenger, "FlutterRender.Method");
    methodChannel.e(methodCallHandler);

    eventChannel = new d_2(messenger, "FlutterRender.Event");
    eventChannel.d(this);
  }

  private void stopListening() {
    // Disposing first lets the handler tear down every render it still holds before the reference
    // is dropped.
    methodCallHandler.dispose();
    methodCallHandler = null;
    methodChannel.e(null);
    eventChannel.d(null);
  }

  @Override
  public void onListen(Object o, d_2.b_2 eventSink) {
    // Wrapped in AnyThreadSink, so sendEvent goes through the wrapper rather than the raw sink.
    this.eventSink = new AnyThreadSink(eventSink);
  }

  @Override
  public void onCancel(Object o) {
    this.eventSink = null;
  }

  public void sendEvent(Object event) {
    if (eventSink != null) {
      eventSink.success(event);
    }
  }
}
