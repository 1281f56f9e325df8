/*
 * Replacement for ML Kit's TextRecognizerOptions (Latin script), which can't run on a JVM.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
  /** Tesseract's English model. */
  public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("eng");

  public final String language;

  private TextRecognizerOptions(String language) {
    this.language = language;
  }
}
