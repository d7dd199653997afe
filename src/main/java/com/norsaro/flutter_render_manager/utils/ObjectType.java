/*
 * Lists the kinds of value an object can be classified as.
 */
package com.norsaro.flutter_render_manager.utils;

public enum ObjectType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array,
  Byte
}
