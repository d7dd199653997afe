package com.norsaro.flutter_render_manager.utils;

import android.os.Handler;
import android.os.Looper;

import q5.d_2;

/**
 * Hands each event on to the wrapped sink on the main thread, at once when already on it.
 */
public class AnyThreadSink implements d_2.b_2 {
  private final d_2.b_2 eventSink;

  public AnyThreadSink(d_2.b_2 eventSink) {
    this.eventSink = eventSink;
  }

  @Override
  public void success(Object event) {
    onMainThread(() -> eventSink.success(event));
  }

  static void onMainThread(Runnable r) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      r.run();
    } else {
      new Handler(Looper.getMainLooper()).post(r);
    }
  }
}
