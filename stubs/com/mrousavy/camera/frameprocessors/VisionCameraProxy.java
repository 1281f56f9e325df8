/*
 * Stand-in for VisionCamera's VisionCameraProxy (camera library and device are the host here):
 * the host's handle that it passes to each plugin it creates; the plugins call nothing on it.
 */
package com.mrousavy.camera.frameprocessors;

public class VisionCameraProxy {
}
