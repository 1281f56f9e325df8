/*
 * Replacement for ML Kit's Text, which can't run on a JVM: the text blocks of an image, each with
 * its lines.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class Text {
  private final List<TextBlock> blocks;

  Text(List<TextBlock> blocks) {
    this.blocks = blocks;
  }

  public List<TextBlock> getTextBlocks() {
    return blocks;
  }

  public static class TextBlock {
    private final List<Line> lines;

    TextBlock(List<Line> lines) {
      this.lines = lines;
    }

    public List<Line> getLines() {
      return lines;
    }
  }

  public static class Line {
    private final String text;
    private final Rect boundingBox;
    private final float confidence;

    Line(String text, Rect boundingBox, float confidence) {
      this.text = text;
      this.boundingBox = boundingBox;
      this.confidence = confidence;
    }

    public Rect getBoundingBox() {
      return boundingBox;
    }

    public String getText() {
      return text;
    }

    /** From 0 to 1. */
    public float getConfidence() {
      return confidence;
    }
  }
}
