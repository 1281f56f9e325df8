/*
 * Builds VisionCamera frames from desktop pictures for tests, along with helpers that read, draw
 * and turn those pictures. frame converts each pixel to luma and fills both chroma planes with a
 * neutral value. It wraps the planes in an Android Image, a CameraX ImageInfo carrying the given
 * rotation, and an ImageProxy that hands out both. Closing the proxy closes the Image.
 */
package com.renbetia.testing;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import com.mrousavy.camera.frameprocessors.Frame;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Plays the camera: frames holding YUV_420_888 images made from pictures, as the camera delivers
 * them.
 */
public final class CameraFrames {
  /** A photo of a real face that Debian's python-matplotlib-data ships. */
  public static final String FACE_PHOTO = "/usr/share/matplotlib/mpl-data/sample_data/grace_hopper.jpg";

  private CameraFrames() {
  }

  /**
   * An upright picture, with rotation 0.
   */
  public static Frame frame(BufferedImage picture) {
    return frame(picture, 0);
  }

  /** rotationDegrees is the clockwise turn that makes the picture upright, as the camera reports it. */
  public static Frame frame(BufferedImage picture, int rotationDegrees) {
    int width = picture.getWidth();
    int height = picture.getHeight();
    // One luma byte per pixel in row-major order, so the row stride equals the width.
    byte[] luma = new byte[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int rgb = picture.getRGB(x, y);
        // Weights red, green and blue as BT.601 luma does, so white gives 255 and pure red gives
        // round(76.245) = 76. Values above 127 turn negative as Java bytes but keep the same bits,
        // so white reads back as 255 unsigned.
        luma[y * width + x] = (byte) Math.round(
            0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff));
      }
    }
    // YUV 4:2:0 keeps one chroma sample per 2 x 2 block, and 128 is the no-colour value, so the
    // frame is grey. Odd sizes round down: 321 x 241 gives 160 x 120.
    byte[] chroma = new byte[(width / 2) * (height / 2)];
    Arrays.fill(chroma, (byte) 128);
    // Both chroma planes wrap the same array, each with pixel stride 1 and half-width rows.
    Image.Plane[] planes = {plane(luma, width), plane(chroma, width / 2), plane(chroma, width / 2)};
    Image image = new Image() {
      @Override public int getFormat() { return ImageFormat.YUV_420_888; }
      @Override public int getWidth() { return width; }
      @Override public int getHeight() { return height; }
      @Override public long getTimestamp() { return 0; }
      @Override public int getTransform() { return 0; }
      @Override public int getScalingMode() { return 0; }
      @Override public Plane[] getPlanes() { return planes; }
      // This is the only state the image keeps: close marks it invalid, and the proxy's close goes
      // through here.
      @Override public void close() { mIsImageValid = false; }
    };
    ImageInfo info = new ImageInfo() {
      @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
      @Override public long getTimestamp() { return 0; }
      // The same rotation is given both as the frame's reported degrees and as the EXIF
      // orientation.
      @Override public int getRotationDegrees() { return rotationDegrees; }
      @Override public void populateExifData(ExifData.Builder exifBuilder) { exifBuilder.setOrientationDegrees(rotationDegrees); }
    };
    return new Frame(new ImageProxy() {
      // Starts as the whole picture, and setCropRect replaces it.
      private Rect cropRect = new Rect(0, 0, width, height);
      @Override public void close() { image.close(); }
      @Override public Rect getCropRect() { return cropRect; }
      @Override public void setCropRect(Rect rect) { cropRect = rect; }
      @Override public int getFormat() { return image.getFormat(); }
      @Override public int getHeight() { return height; }
      @Override public int getWidth() { return width; }
      @Override public PlaneProxy[] getPlanes() {
        // Builds new plane proxies on each call, each delegating to the matching Image plane.
        return Arrays.stream(planes).map(CameraFrames::planeProxy).toArray(PlaneProxy[]::new);
      }
      @Override public ImageInfo getImageInfo() { return info; }
      @Override public Image getImage() { return image; }
    });
  }

  private static ImageProxy.PlaneProxy planeProxy(Image.Plane plane) {
    return new ImageProxy.PlaneProxy() {
      @Override public int getRowStride() { return plane.getRowStride(); }
      @Override public int getPixelStride() { return plane.getPixelStride(); }
      @Override public ByteBuffer getBuffer() { return plane.getBuffer(); }
    };
  }

  private static Image.Plane plane(byte[] pixels, int rowStride) {
    return new Image.Plane() {
      @Override public int getRowStride() { return rowStride; }
      @Override public int getPixelStride() { return 1; }
      // ByteBuffer.wrap makes a fresh buffer at position 0 on each call. One reader moving its
      // position leaves the next reader's buffer untouched, while all of them share the array.
      @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(pixels); }
    };
  }

  public static BufferedImage read(String path) throws IOException {
    // ImageIO.read returns null when no installed reader recognises the file.
    return ImageIO.read(new File(path));
  }

  /** Black lines of text on white, 60 px apart from y = 40. */
  public static BufferedImage text(int width, int height, String... lines) {
    BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = picture.createGraphics();
    graphics.setColor(Color.WHITE);
    graphics.fillRect(0, 0, width, height);
    graphics.setColor(Color.BLACK);
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    // Uses a 36-point font. With baselines from y = 80 in steps of 60, a 200-high picture fits two
    // lines, at 80 and 140.
    graphics.setFont(new Font("DejaVu Sans", Font.PLAIN, 36));
    for (int i = 0; i < lines.length; i++) {
      graphics.drawString(lines[i], 30, 80 + 60 * i);
    }
    graphics.dispose();
    return picture;
  }

  /** The picture turned a quarter clockwise, as a camera held sideways delivers it. */
  public static BufferedImage turnedClockwise(BufferedImage picture) {
    int width = picture.getWidth();
    int height = picture.getHeight();
    // Width and height swap, so a 640 x 200 picture becomes 200 x 640.
    BufferedImage turned = new BufferedImage(height, width, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Pixel (x, y) moves to (height - 1 - y, x). In a 640 x 200 picture the top-left (0, 0)
        // lands at (199, 0), the new top-right corner.
        turned.setRGB(height - 1 - y, x, picture.getRGB(x, y));
      }
    }
    return turned;
  }
}
