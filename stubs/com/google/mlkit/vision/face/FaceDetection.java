/*
 * Replacement for ML Kit's FaceDetection, which can't run on a JVM.
 */
package com.google.mlkit.vision.face;

public class FaceDetection {
  public static FaceDetector getClient(FaceDetectorOptions options) {
    return new FaceDetector(options);
  }
}
