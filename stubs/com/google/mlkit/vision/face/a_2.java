/*
 * Replacement for ML Kit's Face, which can't run on a JVM, under the short name the plugin calls.
 */
package com.google.mlkit.vision.face;

import java.util.Map;

public class a_2 {
  public static final int LEFT_EYE = 4;
  public static final int RIGHT_EYE = 10;

  private final Map<Integer, f> landmarks;

  a_2(Map<Integer, f> landmarks) {
    this.landmarks = landmarks;
  }

  /** getLandmark: null when that landmark was not found. */
  public f c(int type) {
    return landmarks.get(type);
  }
}
