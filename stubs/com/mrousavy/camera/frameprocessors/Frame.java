/*
 * Stand-in for VisionCamera's Frame (camera library and device are the host here): one camera
 * image, valid until the camera closes it.
 */
package com.mrousavy.camera.frameprocessors;

import android.media.Image;

import com.mrousavy.camera.core.FrameInvalidError;

public class Frame {
  private final Image image;
  private boolean valid = true;

  public Frame(Image image) {
    this.image = image;
  }

  public synchronized Image getImage() throws FrameInvalidError {
    if (!valid) {
      throw new FrameInvalidError();
    }
    return image;
  }

  /** The camera is done with this frame: from now on it is invalid. */
  public synchronized void close() {
    valid = false;
    image.close();
  }
}
