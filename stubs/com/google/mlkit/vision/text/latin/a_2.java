/*
 * Replacement for ML Kit's TextRecognizerOptions (Latin script), which can't run on a JVM, under
 * the short names the plugin calls.
 */
package com.google.mlkit.vision.text.latin;

public class a_2 {
  /** DEFAULT_OPTIONS: tesseract's English model. */
  public static final a_2 c = new a_2("eng");

  public final String language;

  private a_2(String language) {
    this.language = language;
  }
}
