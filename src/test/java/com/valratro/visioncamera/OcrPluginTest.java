/*
 * Tests the OCR plugin on synthetic frames run on a background thread. Two lines drawn upright and
 * delivered turned must come back in order, with boxes in upright coordinates and a confidence. An
 * upright frame reads the same way, a blank picture gives an empty list, and a closed frame gives
 * null.
 */
package com.valratro.visioncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mrousavy.camera.frameprocessors.Frame;
import com.renbetia.testing.CameraFrames;
import com.valratro.visioncamera.ocr.OcrPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class OcrPluginTest {
  private final OcrPlugin plugin = new OcrPlugin(null, null);

  /** The camera calls plugins on its own thread, never on the main one. */
  private Object process(Frame frame) throws Exception {
    // Each call uses its own executor thread and blocks on get() for the result.
    return Executors.newSingleThreadExecutor().submit(() -> plugin.callback(frame, null)).get();
  }

  @Test
  @SuppressWarnings("unchecked")
  public void returnsEachLineWithItsBoxAndConfidence() throws Exception {
    // Upright the lines stand at y 80 and 140 (baselines); the camera delivers the picture turned.
    Frame frame = CameraFrames.frame(CameraFrames.turnedClockwise(
        CameraFrames.text(640, 200, "Walk every day", "Count your steps")), 270);

    List<Map<String, Object>> items = (List<Map<String, Object>>) process(frame);

    // Lines come back top to bottom, as drawn.
    assertEquals(2, items.size());
    assertEquals("Walk every day", items.get(0).get("text"));
    assertEquals("Count your steps", items.get(1).get("text"));
    for (int i = 0; i < 2; i++) {
      Map<String, Integer> bounding = (Map<String, Integer>) items.get(i).get("bounding");
      // Worked for i = 1: the baseline is 140, so top must fall between 101 and 139.
      int baseline = 80 + 60 * i;
      // Left must sit near the 30 px drawing margin, height must be 20 to 50 for 36-point text,
      // and width must be 200 to 400.
      assertTrue(bounding.toString(), Math.abs(bounding.get("left") - 30) <= 6);
      assertTrue(bounding.toString(), bounding.get("top") < baseline && bounding.get("top") > baseline - 40);
      assertTrue(bounding.toString(), bounding.get("height") > 20 && bounding.get("height") < 50);
      assertTrue(bounding.toString(), bounding.get("width") > 200 && bounding.get("width") < 400);
      double confidence = (double) items.get(i).get("confidence");
      // Confidence must exceed 0.5 and be at most 1.
      assertTrue(String.valueOf(confidence), confidence > 0.5 && confidence <= 1);
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void uprightFrameIsReadAsItIs() throws Exception {
    List<Map<String, Object>> items = (List<Map<String, Object>>) process(
        CameraFrames.frame(CameraFrames.text(640, 200, "Walk every day"), 0));

    assertEquals(1, items.size());
    assertEquals("Walk every day", items.get(0).get("text"));
  }

  @Test
  public void blankPictureGivesAnEmptyList() throws Exception {
    // With no lines, text() gives a plain white picture.
    assertEquals(List.of(), process(CameraFrames.frame(CameraFrames.text(320, 240))));
  }

  @Test
  public void invalidFrameGivesNull() throws Exception {
    Frame frame = CameraFrames.frame(CameraFrames.text(320, 240, "Gone"));
    frame.close();
    assertNull(process(frame));
  }
}
