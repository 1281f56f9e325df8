/*
 * Replacement for ML Kit's InputImage, which can't run on a JVM. It keeps the grey picture of a
 * camera image (the Y plane of YUV_420_888), turned upright.
 */
package com.google.mlkit.vision.common;

import android.media.Image;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

public class InputImage {
  private final int width;
  private final int height;
  private final byte[] grey;

  private InputImage(int width, int height, byte[] grey) {
    this.width = width;
    this.height = height;
    this.grey = grey;
  }

  /**
   * rotationDegrees (0, 90, 180 or 270) is the clockwise turn that
   * makes the image upright; results are given in the upright picture's coordinates.
   */
  public static InputImage fromMediaImage(Image image, int rotationDegrees) {
    int w = image.getWidth();
    int h = image.getHeight();
    Image.Plane plane = image.getPlanes()[0];
    ByteBuffer buffer = plane.getBuffer();
    boolean sideways = rotationDegrees % 180 != 0;
    int outWidth = sideways ? h : w;
    int outHeight = sideways ? w : h;
    byte[] out = new byte[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int outX;
        int outY;
        switch (rotationDegrees) {
          case 90: outX = h - 1 - y; outY = x; break;
          case 180: outX = w - 1 - x; outY = h - 1 - y; break;
          case 270: outX = y; outY = w - 1 - x; break;
          default: outX = x; outY = y; break;
        }
        out[outY * outWidth + outX] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
      }
    }
    return new InputImage(outWidth, outHeight, out);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** The upright grey pixels, row by row. */
  public byte[] getGrey() {
    return grey;
  }

  public BufferedImage toBufferedImage() {
    BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
    picture.getRaster().setDataElements(0, 0, width, height, grey);
    return picture;
  }
}
