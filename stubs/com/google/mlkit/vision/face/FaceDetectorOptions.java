/*
 * Replacement for ML Kit's FaceDetectorOptions, which can't run on a JVM. Of its settings only the
 * landmark mode changes what the replacement finds.
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
  public static final int PERFORMANCE_MODE_FAST = 1;
  public static final int CONTOUR_MODE_NONE = 1;
  public static final int CLASSIFICATION_MODE_NONE = 1;
  public static final int LANDMARK_MODE_ALL = 2;

  final int landmarkMode;

  private FaceDetectorOptions(int landmarkMode) {
    this.landmarkMode = landmarkMode;
  }

  public static class Builder {
    private int landmarkMode = 1;

    /** The replacement has one speed. */
    public Builder setPerformanceMode(int performanceMode) {
      return this;
    }

    /** The replacement finds no contours. */
    public Builder setContourMode(int contourMode) {
      return this;
    }

    /** The replacement does not classify. */
    public Builder setClassificationMode(int classificationMode) {
      return this;
    }

    /** 2 (ALL) finds the eye landmarks, 1 (NONE) none. */
    public Builder setLandmarkMode(int landmarkMode) {
      this.landmarkMode = landmarkMode;
      return this;
    }

    /** The replacement tracks nothing across frames. */
    public Builder enableTracking() {
      return this;
    }

    public FaceDetectorOptions build() {
      return new FaceDetectorOptions(landmarkMode);
    }
  }
}
