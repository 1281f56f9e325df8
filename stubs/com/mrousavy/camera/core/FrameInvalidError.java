/*
 * Stand-in for VisionCamera's FrameInvalidError (camera library and device are the host here):
 * thrown when a frame is used after the camera has released it.
 */
package com.mrousavy.camera.core;

public class FrameInvalidError extends Exception {
  public FrameInvalidError() {
    super("The frame has already been released and is no longer valid");
  }
}
