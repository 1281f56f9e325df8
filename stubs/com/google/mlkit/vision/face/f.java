/*
 * Replacement for ML Kit's FaceLandmark, which can't run on a JVM, under the short name the plugin
 * calls.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class f {
  private final PointF position;

  f(PointF position) {
    this.position = position;
  }

  /** getPosition. */
  public PointF a() {
    return position;
  }
}
