package com.oblenia.reactnativestepcounter;

// String resource ids used by the step counter module.
public final class StepCounterStrings {

  /**
   * Each id needs a matching string in this library's resources, or compilation fails.
   */
  public static final int TITLE_RES_ID = R.string.reactnativestepcounter_title;
  public static final int MESSAGE_RES_ID = R.string.reactnativestepcounter_message;
  public static final int BUTTON_RES_ID = R.string.reactnativestepcounter_button;
}
