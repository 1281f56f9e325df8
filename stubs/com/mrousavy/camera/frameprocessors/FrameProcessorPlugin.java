/*
 * Stand-in for VisionCamera's FrameProcessorPlugin (camera library and device are the host here):
 * the callback the camera calls for each frame.
 */
package com.mrousavy.camera.frameprocessors;

import java.util.Map;

public abstract class FrameProcessorPlugin {
  public abstract Object callback(Frame frame, Map<String, Object> arguments);
}
