/*
 * Drives two React Native modules as JS would, through a recording context with a resumed
 * activity. The secure-screen module is switched on and then off, and the window's FLAG_SECURE bit
 * is printed after each switch. The step-counter module is configured and its service is started
 * by hand. The service is fed three sensor readings, and the module is asked for the steps since a
 * moment taken before configuration. The emitted event names are printed last.
 */
package com.renbetia.examples;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.facebook.react.bridge.PromiseImpl;
import com.oblenia.reactnativesecurescreen.ReactNativeSecureScreenModule;
import com.oblenia.reactnativesecurescreen.SecureScreenPackage;
import com.oblenia.reactnativestepcounter.StepCounterAppModule;
import com.oblenia.reactnativestepcounter.StepCounterPackage;
import com.oblenia.reactnativestepcounter.StepCounterService;
import com.renbetia.testing.RecordingReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.time.Instant;

/** React Native's part: the app's packages give their modules, and JS calls their methods. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeExample {
  @Test
  public void run() throws Exception {
    RecordingReactContext context = new RecordingReactContext(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Resuming the host with the activity lets the modules reach the current activity and its
    // window.
    context.onHostResume(activity);

    ReactNativeSecureScreenModule secureScreen =
        (ReactNativeSecureScreenModule) new SecureScreenPackage().createNativeModules(context).get(0);
    System.out.println("module: " + secureScreen.getName());
    for (boolean enabled : new boolean[] {true, false}) {
      secureScreen.setEnabled(enabled);
      // idleFor moves the main looper's clock a second ahead and runs the work that falls due, so
      // anything queued there has run before the flags are read.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
      boolean secure = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
      System.out.println("setEnabled(" + enabled + ") -> FLAG_SECURE " + secure);
    }

    StepCounterAppModule stepCounter = (StepCounterAppModule) new StepCounterPackage().createNativeModules(context).get(0);
    System.out.println("module: " + stepCounter.getName());
    Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    SensorManager sensors = context.getSystemService(SensorManager.class);
    shadowOf(sensors).addSensor(sensor);
    // The ISO-8601 instant string later passed to getStepCountFrom is taken before any reading is
    // sent.
    String from = Instant.now().toString();
    stepCounter.configureStepCounterService("http://127.0.0.1:9", "player-token", "2024-03-01");
    stepCounter.startStepCounterService();
    // Android's part: it starts the service that the module asked for.
    Robolectric.buildService(StepCounterService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
        .create().startCommand(0, 1);
    // Registers one listener for the event name that the readings may emit; removeListeners(1)
    // drops it at the end.
    stepCounter.addListener("StepCountChanged");
    // The sensor reports a running total, so the readings grow: 1200, then 34 and 66 more steps.
    for (int reading : new int[] {1200, 1234, 1300}) {
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {reading}).build());
      System.out.println("sensor reading " + reading);
    }
    // Runs the main-looper work that the sensor events queued before the count is asked for.
    shadowOf(getMainLooper()).idle();
    // The promise prints either the resolved value or a rejection, and the second argument is
    // passed as null.
    stepCounter.getStepCountFrom(from, null, new PromiseImpl(
        args -> System.out.println("getStepCountFrom -> " + args[0]), args -> System.out.println("rejected")));
    System.out.println("events: " + context.events);
    stepCounter.removeListeners(1);
    stepCounter.stopStepCounterService();
  }
}
