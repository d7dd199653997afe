/*
 * Declares a callback that accepts any number of untyped arguments.
 */
package com.norsaro.flutter_render_manager.utils;

public interface Callback {
  void invoke(Object... args);
}
