/*
 * Replacement for ML Kit's FaceDetector, which can't run on a JVM. It hands the work to OpenCV's
 * Haar cascades (Debian's opencv-data): faces first, then one eye in each half of the upper face.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetector {
  private static final String CASCADES = "/usr/share/opencv4/haarcascades/";

  static {
    nu.pattern.OpenCV.loadLocally();
  }

  private final FaceDetectorOptions options;
  private final CascadeClassifier faceCascade = new CascadeClassifier(CASCADES + "haarcascade_frontalface_default.xml");
  private final CascadeClassifier eyeCascade = new CascadeClassifier(CASCADES + "haarcascade_eye.xml");

  FaceDetector(FaceDetectorOptions options) {
    this.options = options;
  }

  /** The faces found in the image. */
  public Task<List<Face>> process(InputImage image) {
    if (faceCascade.empty() || eyeCascade.empty()) {
      return Tasks.forException(new IllegalStateException("Haar cascades not found in " + CASCADES));
    }
    Mat grey = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC1);
    grey.put(0, 0, image.getGrey());
    MatOfRect found = new MatOfRect();
    faceCascade.detectMultiScale(grey, found);
    List<Face> faces = new ArrayList<>();
    for (Rect face : found.toArray()) {
      Map<Integer, FaceLandmark> landmarks = new HashMap<>();
      if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
        int top = face.y + face.height / 6;
        int height = face.height * 2 / 5;
        int half = face.width / 2;
        // The subject's right eye shows on the image's left, and its left eye on the right.
        putEye(grey, new Rect(face.x, top, half, height), FaceLandmark.RIGHT_EYE, landmarks);
        putEye(grey, new Rect(face.x + half, top, face.width - half, height), FaceLandmark.LEFT_EYE, landmarks);
      }
      faces.add(new Face(landmarks));
    }
    return Tasks.forResult(faces);
  }

  private void putEye(Mat grey, Rect area, int type, Map<Integer, FaceLandmark> landmarks) {
    MatOfRect found = new MatOfRect();
    // A finer scale step than the default 1.1 finds eyes that it steps over.
    eyeCascade.detectMultiScale(grey.submat(area), found, 1.05, 3);
    Rect best = null;
    for (Rect eye : found.toArray()) {
      if (best == null || eye.area() > best.area()) {
        best = eye;
      }
    }
    if (best != null) {
      landmarks.put(type, new FaceLandmark(new PointF(area.x + best.x + best.width / 2f, area.y + best.y + best.height / 2f)));
    }
  }
}
