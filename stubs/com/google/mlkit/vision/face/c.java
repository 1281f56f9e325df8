/*
 * Replacement for ML Kit's FaceDetection, which can't run on a JVM, under the short name the plugin
 * calls.
 */
package com.google.mlkit.vision.face;

public class c {
  /** getClient. */
  public static d a(e options) {
    return new d(options);
  }
}
