/*
 * Replacement for ML Kit's TextRecognition, which can't run on a JVM, under the short name the
 * plugin calls.
 */
package com.google.mlkit.vision.text;

public class b {
  /** getClient. */
  public static c a(com.google.mlkit.vision.text.latin.a_2 options) {
    return new c(options);
  }
}
