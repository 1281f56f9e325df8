package com.valratro.visioncamera.eyes;

import android.graphics.PointF;
import android.media.Image;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.face.a_2;
import com.google.mlkit.vision.face.d;
import com.google.mlkit.vision.face.e;
import com.google.mlkit.vision.face.f;
import com.mrousavy.camera.core.FrameInvalidError;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame processor that returns the left and right eye positions of each detected face.
 */
public class EyesDetectorPlugin extends FrameProcessorPlugin {

  d detector;

  e options;

  /**
   * Keys are the landmark types passed to face.c, and values are the names returned to JS. Only
   * these two landmarks are reported.
   */
  private static final Map<Integer, String> LANDMARK_NAMES = new HashMap<>();

  static {
    LANDMARK_NAMES.put(4, "LEFT_EYE");
    LANDMARK_NAMES.put(10, "RIGHT_EYE");
  }

  public EyesDetectorPlugin(VisionCameraProxy proxy, Map<String, Object> options) {

    this.options = new e.a_2()
      .f(1)
      .d(1)
      .c(1)
      .e(2)
      .b()
      .a();

    detector = com.google.mlkit.vision.face.c.a(this.options);
  }

  private Map<String, Object> buildLandmarkMap(a_2 face, Image image) {
    Map<String, Object> landmarks = new HashMap<>();

    for (Map.Entry<Integer, String> entry : LANDMARK_NAMES.entrySet()) {
      f lm = face.c(entry.getKey());

      // Missing landmarks are left out, so a face's landmarks map can be empty.
      if (lm != null) {
        PointF pos = lm.a();

        // Axes swapped to match the rotated frame
        Map<String, Object> offsets = new HashMap<>();
        // For example, with a 640-wide image, a landmark at (100, 50) becomes x = 50, y = 540.
        offsets.put("x", (double) pos.y);
        offsets.put("y", (double) (image.getWidth() - pos.x));

        landmarks.put(entry.getValue(), (Map<String, Object>) offsets);
      }
    }
    return landmarks;
  }

  @Override
  public Object callback(Frame frame, Map<String, Object> arguments) {
    Image mediaImage;

    try {
      mediaImage = frame.getImage();
    } catch (FrameInvalidError e) {
      Log.e("VisionCameraEyesDetectorPlugin", "Frame is invalid", e);
      return null;
    }
    if (mediaImage != null) {
      // Rotation 0 keeps landmark coordinates in raw buffer orientation, which buildLandmarkMap
      // then converts.
      com.google.mlkit.vision.common.a_2 image = com.google.mlkit.vision.common.a_2.b(mediaImage, 0);
      Task<List<a_2>> result = detector.c(image);

      Map<String, Object> data = new HashMap<>();
      List<Map<String, Object>> faceList = new ArrayList<>();

      Map<String, Object> imageInfo = new HashMap<>();
      // These are the unrotated buffer sizes.
      imageInfo.put("width", mediaImage.getWidth());
      imageInfo.put("height", mediaImage.getHeight());
      data.put("image", imageInfo);

      try {
        List<a_2> faces = Tasks.await(result);
        for (a_2 face : faces) {
          Map<String, Object> map = new HashMap<>();
          map.put("landmarks", buildLandmarkMap(face, mediaImage));
          faceList.add((Map<String, Object>) map);
        }
        // "faces" is always present on success, even as an empty list. Any failure returns null
        // instead of partial data.
        data.put("faces", faceList);
        return (Object) data;
      } catch (Exception e) {
        Log.d("VisionCameraEyesDetectorPlugin", "Failed to process frame", e);
        return null;
      }
    }
    return null;
  }
}
