package com.norsaro.flutter_render_manager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the map that a method call replies with.
 */
public class ConstraintsMap {
  private final Map<String, Object> map = new HashMap<>();

  public void putInt(String key, int value) {
    map.put(key, value);
  }

  public Map<String, Object> toMap() {
    return map;
  }
}
