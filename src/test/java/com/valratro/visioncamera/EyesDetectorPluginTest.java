/*
 * Tests the eye-detector plugin on synthetic frames run on a background thread. A face photo must
 * give one face with two eye landmarks, a text picture must give no faces, and a closed frame must
 * give null.
 */
package com.valratro.visioncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mrousavy.camera.frameprocessors.Frame;
import com.renbetia.testing.CameraFrames;
import com.valratro.visioncamera.eyes.EyesDetectorPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EyesDetectorPluginTest {
  private final EyesDetectorPlugin plugin = new EyesDetectorPlugin(null, null);

  /** The camera calls plugins on its own thread, never on the main one. */
  @SuppressWarnings("unchecked")
  private Map<String, Object> process(Frame frame) throws Exception {
    // Uses a fresh single-thread executor per call. get() blocks for the result and rethrows any
    // callback exception wrapped in ExecutionException.
    return (Map<String, Object>) Executors.newSingleThreadExecutor().submit(() -> plugin.callback(frame, null)).get();
  }

  private static void assertNear(double expected, Object actual) {
    // Landmark positions may be off by up to 15 pixels either way.
    assertTrue(expected + " ~ " + actual, Math.abs(expected - (double) actual) <= 15);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void returnsBothEyesOfTheFaceWithTheAxesSwapped() throws Exception {
    // In the 512 x 600 photo the eyes' centres are near (225, 189) and (305, 189).
    Map<String, Object> data = process(CameraFrames.frame(CameraFrames.read(CameraFrames.FACE_PHOTO)));

    // The reported image size is the frame's width and height as given, not swapped.
    assertEquals(Map.of("width", 512, "height", 600), data.get("image"));
    List<Map<String, Object>> faces = (List<Map<String, Object>>) data.get("faces");
    assertEquals(1, faces.size());
    Map<String, Map<String, Object>> landmarks = (Map<String, Map<String, Object>>) faces.get(0).get("landmarks");
    assertEquals(2, landmarks.size());
    // x is the image's y, and y is the width less the image's x.
    assertNear(189, landmarks.get("LEFT_EYE").get("x"));
    // Worked through: the eye at (305, 189) becomes x = 189 and y = 512 - 305 = 207, and it is
    // reported as LEFT_EYE.
    assertNear(512 - 305, landmarks.get("LEFT_EYE").get("y"));
    assertNear(189, landmarks.get("RIGHT_EYE").get("x"));
    assertNear(512 - 225, landmarks.get("RIGHT_EYE").get("y"));
  }

  @Test
  public void pictureWithoutFaceGivesNoFaces() throws Exception {
    Map<String, Object> data = process(CameraFrames.frame(CameraFrames.text(320, 240, "No face here")));
    // The result must be an empty list, not null or a missing key.
    assertEquals(List.of(), data.get("faces"));
  }

  @Test
  public void invalidFrameGivesNull() throws Exception {
    Frame frame = CameraFrames.frame(CameraFrames.read(CameraFrames.FACE_PHOTO));
    // The frame is closed before the plugin sees it, which must yield null instead of a result.
    frame.close();
    assertNull(process(frame));
  }
}
