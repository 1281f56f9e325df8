/*
 * A VisionCamera frame processor that runs ML Kit face detection synchronously on each frame and
 * returns, per face, the positions of the left and right eye landmarks. The constructor builds one
 * detector in fast mode with landmarks and tracking on and contours and classification off. The
 * callback feeds it the frame image, blocks on the result and shapes it into nested maps of image
 * size and faces for JS. Invalid frames, missing images and detection failures each return null.
 */
package com.valratro.visioncamera.eyes;

import android.graphics.PointF;
import android.media.Image;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;
import com.mrousavy.camera.core.FrameInvalidError;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EyesDetectorPlugin extends FrameProcessorPlugin {

  FaceDetector detector;

  FaceDetectorOptions options;

  /**
   * Keys are the landmark types passed to getLandmark, and values are the names returned to JS.
   * Only these two landmarks are reported.
   */
  private static final Map<Integer, String> LANDMARK_NAMES = new HashMap<>();

  static {
    LANDMARK_NAMES.put(FaceLandmark.LEFT_EYE, "LEFT_EYE");
    LANDMARK_NAMES.put(FaceLandmark.RIGHT_EYE, "RIGHT_EYE");
  }

  public EyesDetectorPlugin(VisionCameraProxy proxy, Map<String, Object> options) {

    this.options = new FaceDetectorOptions.Builder()
      .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
      .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
      .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
      .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
      .enableTracking()
      .build();

    detector = FaceDetection.getClient(this.options);
  }

  /**
   * Landmarks the detector did not find are left out, so a face may map to an empty object.
   */
  private Map<String, Object> buildLandmarkMap(Face face, Image image) {
    Map<String, Object> landmarks = new HashMap<>();

    for (Map.Entry<Integer, String> entry : LANDMARK_NAMES.entrySet()) {
      FaceLandmark landmark = face.getLandmark(entry.getKey());

      if (landmark != null) {
        PointF pos = landmark.getPosition();

        // Axes swapped to match the rotated frame
        Map<String, Object> offsets = new HashMap<>();
        offsets.put("x", (double) pos.y);
        // With an image 640 wide, an eye at (100, 200) is reported as x 200, y 540.
        offsets.put("y", (double) (image.getWidth() - pos.x));

        landmarks.put(entry.getValue(), offsets);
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
      // Rotation is passed as 0, so landmark positions come back in the raw image orientation and
      // buildLandmarkMap turns them.
      InputImage image = InputImage.fromMediaImage(mediaImage, 0);
      Task<List<Face>> result = detector.process(image);

      Map<String, Object> data = new HashMap<>();
      List<Map<String, Object>> faceList = new ArrayList<>();

      Map<String, Object> imageInfo = new HashMap<>();
      imageInfo.put("width", mediaImage.getWidth());
      imageInfo.put("height", mediaImage.getHeight());
      data.put("image", imageInfo);

      try {
        // Tasks.await blocks the frame-processor thread until detection finishes; any failure,
        // including interruption, lands in the catch below and drops the whole frame.
        List<Face> faces = Tasks.await(result);
        for (Face face : faces) {
          Map<String, Object> map = new HashMap<>();
          map.put("landmarks", buildLandmarkMap(face, mediaImage));
          faceList.add(map);
        }
        data.put("faces", faceList);
        return data;
      } catch (Exception e) {
        Log.d("VisionCameraEyesDetectorPlugin", "Failed to process frame", e);
        return null;
      }
    }
    return null;
  }
}
