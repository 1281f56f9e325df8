/*
 * Checks that the app registers its two frame-processor plugins by name: each name must give back
 * an instance of the matching plugin class.
 */
package com.renbetia;

import static org.junit.Assert.assertTrue;

import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;
import com.valratro.visioncamera.eyes.EyesDetectorPlugin;
import com.valratro.visioncamera.ocr.OcrPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  @Test
  public void startRegistersBothFrameProcessorPluginsByName() {
    VisionCameraProxy proxy = new VisionCameraProxy();
    // Both lookups get the same proxy and an empty options map. instanceof also fails on a null
    // result or on a plugin of the other class.
    assertTrue(FrameProcessorPluginRegistry.getPlugin("detectEyes", proxy, Map.of()) instanceof EyesDetectorPlugin);
    assertTrue(FrameProcessorPluginRegistry.getPlugin("scanOCR", proxy, Map.of()) instanceof OcrPlugin);
  }
}
