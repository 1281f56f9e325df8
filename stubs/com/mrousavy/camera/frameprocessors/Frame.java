/*
 * Stand-in for VisionCamera's Frame (camera library and device are the host here): one camera
 * image, valid until the camera closes it.
 */
package com.mrousavy.camera.frameprocessors;

import android.media.Image;

import androidx.camera.core.ImageProxy;

import com.mrousavy.camera.core.FrameInvalidError;

public class Frame {
  private final ImageProxy imageProxy;
  private boolean valid = true;

  public Frame(ImageProxy imageProxy) {
    this.imageProxy = imageProxy;
  }

  public synchronized ImageProxy getImageProxy() throws FrameInvalidError {
    if (!valid) {
      throw new FrameInvalidError();
    }
    return imageProxy;
  }

  public Image getImage() throws FrameInvalidError {
    return getImageProxy().getImage();
  }

  /** The camera is done with this frame: from now on it is invalid. */
  public synchronized void close() {
    valid = false;
    imageProxy.close();
  }
}
