/*
 * Replacement for ML Kit's FaceDetector, which can't run on a JVM, under the short name the plugin
 * calls. It hands the work to OpenCV's Haar cascades (Debian's opencv-data): faces first, then one
 * eye in each half of the upper face.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {
  private static final String CASCADES = "/usr/share/opencv4/haarcascades/";

  static {
    nu.pattern.OpenCV.loadLocally();
  }

  private final e options;
  private final CascadeClassifier faceCascade = new CascadeClassifier(CASCADES + "haarcascade_frontalface_default.xml");
  private final CascadeClassifier eyeCascade = new CascadeClassifier(CASCADES + "haarcascade_eye.xml");

  d(e options) {
    this.options = options;
  }

  /** process: the faces found in the image. */
  public Task<List<a_2>> c(com.google.mlkit.vision.common.a_2 image) {
    if (faceCascade.empty() || eyeCascade.empty()) {
      return Tasks.forException(new IllegalStateException("Haar cascades not found in " + CASCADES));
    }
    Mat grey = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC1);
    grey.put(0, 0, image.getGrey());
    MatOfRect found = new MatOfRect();
    faceCascade.detectMultiScale(grey, found);
    List<a_2> faces = new ArrayList<>();
    for (Rect face : found.toArray()) {
      Map<Integer, f> landmarks = new HashMap<>();
      if (options.landmarkMode == e.LANDMARK_MODE_ALL) {
        int top = face.y + face.height / 6;
        int height = face.height * 2 / 5;
        int half = face.width / 2;
        // The subject's right eye shows on the image's left, and its left eye on the right.
        putEye(grey, new Rect(face.x, top, half, height), a_2.RIGHT_EYE, landmarks);
        putEye(grey, new Rect(face.x + half, top, face.width - half, height), a_2.LEFT_EYE, landmarks);
      }
      faces.add(new a_2(landmarks));
    }
    return Tasks.forResult(faces);
  }

  private void putEye(Mat grey, Rect area, int type, Map<Integer, f> landmarks) {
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
      landmarks.put(type, new f(new PointF(area.x + best.x + best.width / 2f, area.y + best.y + best.height / 2f)));
    }
  }
}
