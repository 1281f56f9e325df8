/*
 * Runs the app's two registered frame-processor plugins over synthetic camera frames and prints
 * what each returns. Eye detection gets the face photo, and OCR gets two lines of text turned
 * sideways.
 */
package com.renbetia.examples;

import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;
import com.renbetia.testing.CameraFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The camera's part: frames made from pictures go to the app's registered plugins by name. */
@RunWith(RobolectricTestRunner.class)
public class CameraExample {
  @Test
  public void run() throws Exception {
    VisionCameraProxy proxy = new VisionCameraProxy();
    FrameProcessorPlugin eyes = FrameProcessorPluginRegistry.getPlugin("detectEyes", proxy, Map.of());
    FrameProcessorPlugin ocr = FrameProcessorPluginRegistry.getPlugin("scanOCR", proxy, Map.of());
    // A single background thread stands in for the camera's own thread, and get() blocks until
    // each callback finishes.
    ExecutorService camera = Executors.newSingleThreadExecutor();

    Object faces = camera.submit(() -> eyes.callback(CameraFrames.frame(CameraFrames.read(CameraFrames.FACE_PHOTO)), null)).get();
    System.out.println("detectEyes -> " + faces);
    // The picture is turned a quarter clockwise and tagged with 270 degrees, the further clockwise
    // turn that makes it upright again.
    Object text = camera.submit(() -> ocr.callback(CameraFrames.frame(CameraFrames.turnedClockwise(
        CameraFrames.text(640, 200, "Walk every day", "Count your steps")), 270), null)).get();
    System.out.println("scanOCR -> " + text);
    camera.shutdown();
  }
}
