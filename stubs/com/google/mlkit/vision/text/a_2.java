/*
 * Replacement for ML Kit's Text, which can't run on a JVM, under the short names the plugin calls:
 * the text blocks of an image, each with its lines.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class a_2 {
  private final List<e> blocks;

  a_2(List<e> blocks) {
    this.blocks = blocks;
  }

  /** getTextBlocks. */
  public List<e> a() {
    return blocks;
  }

  /** Text.TextBlock. */
  public static class e {
    private final List<b> lines;

    e(List<b> lines) {
      this.lines = lines;
    }

    /** getLines. */
    public List<b> d() {
      return lines;
    }
  }

  /** Text.Line. */
  public static class b {
    private final String text;
    private final Rect boundingBox;
    private final float confidence;

    b(String text, Rect boundingBox, float confidence) {
      this.text = text;
      this.boundingBox = boundingBox;
      this.confidence = confidence;
    }

    /** getBoundingBox. */
    public Rect a() {
      return boundingBox;
    }

    /** getText. */
    public String e() {
      return text;
    }

    /** getConfidence, from 0 to 1. */
    public float d() {
      return confidence;
    }
  }
}
