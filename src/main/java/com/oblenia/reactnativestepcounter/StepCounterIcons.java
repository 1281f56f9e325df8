package com.oblenia.reactnativestepcounter;

// Drawable resource id used by the step counter module.
public final class StepCounterIcons {

  /**
   * Resolved from this library's R class, so the drawable must exist there.
   */
  public static final int ICON_RES_ID = R.drawable.ic_directions_run_black_24px;
}
