/*
 * Hosts the React Native root component named renbetia and, each time the activity is created,
 * schedules the step counter's background work.
 */
package com.renbetia;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.oblenia.reactnativestepcounter.StepCounterWorker;

public class MainActivity extends ReactActivity {
  @Override
  protected String getMainComponentName() {
    return "renbetia";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null means any saved instance state is not restored.
    super.onCreate(null);
    StepCounterWorker.WorkScheduler.schedule(this);
  }
}
