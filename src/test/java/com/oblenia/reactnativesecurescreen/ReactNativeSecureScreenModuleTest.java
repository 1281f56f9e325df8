/*
 * Robolectric tests of the secure-screen module, which is built through SecureScreenPackage with a
 * recording React context. setEnabled adds or clears FLAG_SECURE on the current activity's window
 * through work posted to the main looper. Repeating a value the window already shows posts
 * nothing, and a value set with no current activity applies once it is repeated with one. The
 * appClosedByUser event is emitted on backgrounding only while enabled and until invalidate.
 */
package com.oblenia.reactnativesecurescreen;

import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import com.renbetia.testing.RecordingReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeSecureScreenModuleTest {
  /**
   * Its events list is what the last test compares against, and onHostResume sets the current
   * activity.
   */
  private final RecordingReactContext context = new RecordingReactContext(RuntimeEnvironment.getApplication());
  /**
   * The cast relies on the secure-screen module being the first one the package creates.
   */
  private final ReactNativeSecureScreenModule module =
      (ReactNativeSecureScreenModule) new SecureScreenPackage().createNativeModules(context).get(0);

  private static int flags(Activity activity) {
    return activity.getWindow().getAttributes().flags;
  }

  /**
   * Runs the main-looper work due within one second, so posted window changes are applied before
   * the assertions.
   */
  private static void idle() {
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void setEnabledTogglesOnlyFlagSecureOfTheCurrentActivity() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    context.onHostResume(activity);
    // An unrelated flag, used to show that only FLAG_SECURE is added and cleared.
    activity.getWindow().addFlags(FLAG_KEEP_SCREEN_ON);

    module.setEnabled(true);
    idle();
    assertEquals(FLAG_SECURE | FLAG_KEEP_SCREEN_ON, flags(activity) & (FLAG_SECURE | FLAG_KEEP_SCREEN_ON));

    module.setEnabled(false);
    idle();
    assertEquals(FLAG_KEEP_SCREEN_ON, flags(activity) & (FLAG_SECURE | FLAG_KEEP_SCREEN_ON));
  }

  @Test
  public void repeatingTheValueTheWindowShowsPostsNothing() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    context.onHostResume(activity);
    module.setEnabled(true);
    idle();

    module.setEnabled(true);
    // This is checked before idling: a looper that is still idle means the repeated call queued no
    // work.
    assertTrue(shadowOf(getMainLooper()).isIdle());
    assertEquals(FLAG_SECURE, flags(activity) & FLAG_SECURE);
  }

  @Test
  public void valueSetWithoutCurrentActivityIsAppliedWhenRepeatedWithOne() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    module.setEnabled(true);
    idle();
    // No current activity yet, so this window was not touched.
    assertEquals(0, flags(activity) & FLAG_SECURE);

    context.onHostResume(activity);
    // The same value now takes effect because the window does not show it yet; the module compares
    // against the window, not against the last value passed in.
    module.setEnabled(true);
    idle();
    assertEquals(FLAG_SECURE, flags(activity) & FLAG_SECURE);
  }

  @Test
  public void processGoingToBackgroundEmitsAppClosedByUserWhileEnabledUntilInvalidated() {
    // The app's manifest starts ProcessLifecycleOwner through androidx.startup.
    Robolectric.setupContentProvider(InitializationProvider.class);
    module.initialize();
    idle();
    ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();

    module.setEnabled(true);
    // Stopping the only activity sends the process to the background, which emits one event while
    // the module is enabled.
    app.pause().stop();
    idle();
    List<String> closed = Collections.singletonList("appClosedByUser");
    assertEquals(closed, context.events);

    app.start().resume();
    module.setEnabled(false);
    app.pause().stop();
    idle();
    // Once disabled, backgrounding adds no event, so the list still holds one entry.
    assertEquals(closed, context.events);

    app.start().resume();
    module.setEnabled(true);
    module.invalidate();
    idle();
    app.pause().stop();
    idle();
    // After invalidate, backgrounding emits nothing, even though the last value set was true.
    assertEquals(closed, context.events);
  }
}
