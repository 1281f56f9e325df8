/*
 * Replacement for ML Kit's FaceDetectorOptions, which can't run on a JVM, under the short names the
 * plugin calls. Of its settings only the landmark mode changes what the replacement finds.
 */
package com.google.mlkit.vision.face;

public class e {
  public static final int LANDMARK_MODE_ALL = 2;

  final int landmarkMode;

  private e(int landmarkMode) {
    this.landmarkMode = landmarkMode;
  }

  /** FaceDetectorOptions.Builder. */
  public static class a_2 {
    private int landmarkMode = 1;

    /** setPerformanceMode: the replacement has one speed. */
    public a_2 f(int performanceMode) {
      return this;
    }

    /** setContourMode: the replacement finds no contours. */
    public a_2 d(int contourMode) {
      return this;
    }

    /** setClassificationMode: the replacement does not classify. */
    public a_2 c(int classificationMode) {
      return this;
    }

    /** setLandmarkMode: 2 (ALL) finds the eye landmarks, 1 (NONE) none. */
    public a_2 e(int landmarkMode) {
      this.landmarkMode = landmarkMode;
      return this;
    }

    /** enableTracking: the replacement tracks nothing across frames. */
    public a_2 b() {
      return this;
    }

    /** build. */
    public e a() {
      return new e(landmarkMode);
    }
  }
}
