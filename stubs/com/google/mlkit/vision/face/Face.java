/*
 * Replacement for ML Kit's Face, which can't run on a JVM.
 */
package com.google.mlkit.vision.face;

import java.util.Map;

public class Face {
  private final Map<Integer, FaceLandmark> landmarks;

  Face(Map<Integer, FaceLandmark> landmarks) {
    this.landmarks = landmarks;
  }

  /** Null when that landmark was not found. */
  public FaceLandmark getLandmark(int type) {
    return landmarks.get(type);
  }
}
