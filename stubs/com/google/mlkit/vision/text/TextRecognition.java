/*
 * Replacement for ML Kit's TextRecognition, which can't run on a JVM.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
  public static TextRecognizer getClient(TextRecognizerOptions options) {
    return new TextRecognizer(options);
  }
}
