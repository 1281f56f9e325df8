/*
 * Stand-in for VisionCamera's FrameProcessorPluginRegistry (camera library and device are the host
 * here): the app registers its plugins by name, and the camera creates them by that name.
 */
package com.mrousavy.camera.frameprocessors;

import java.util.HashMap;
import java.util.Map;

public class FrameProcessorPluginRegistry {
  private static final Map<String, PluginInitializer> plugins = new HashMap<>();

  public interface PluginInitializer {
    FrameProcessorPlugin initializePlugin(VisionCameraProxy proxy, Map<String, Object> options);
  }

  public static synchronized void addFrameProcessorPlugin(String name, PluginInitializer initializer) {
    plugins.put(name, initializer);
  }

  /** Creates the plugin registered under name, or returns null when there is none. */
  public static synchronized FrameProcessorPlugin getPlugin(String name, VisionCameraProxy proxy, Map<String, Object> options) {
    PluginInitializer initializer = plugins.get(name);
    return initializer == null ? null : initializer.initializePlugin(proxy, options);
  }
}
