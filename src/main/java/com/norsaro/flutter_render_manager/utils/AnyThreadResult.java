package com.norsaro.flutter_render_manager.utils;

import q5.k_2;

/**
 * Hands each reply on to the wrapped method result on the main thread, at once when already on it.
 */
public class AnyThreadResult implements k_2.d_2 {
  private final k_2.d_2 result;

  public AnyThreadResult(k_2.d_2 result) {
    this.result = result;
  }

  @Override
  public void success(Object value) {
    AnyThreadSink.onMainThread(() -> result.success(value));
  }

  @Override
  public void error(String errorCode, String errorMessage, Object errorDetails) {
    AnyThreadSink.onMainThread(() -> result.error(errorCode, errorMessage, errorDetails));
  }

  @Override
  public void notImplemented() {
    AnyThreadSink.onMainThread(result::notImplemented);
  }
}
