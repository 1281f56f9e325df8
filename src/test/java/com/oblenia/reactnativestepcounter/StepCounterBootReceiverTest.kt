/*
 * Checks that a BOOT_COMPLETED broadcast starts StepCounterService only while the activated flag
 * in StepCounterPreferences is set.
 */
package com.oblenia.reactnativestepcounter

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepCounterBootReceiverTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun boot() {
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    // Idling the main looper delivers the broadcast to the receiver before the assertions run.
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun bootStartsTheServiceOnlyWhileCountingIsActivated() {
    boot()
    assertNull(shadowOf(app).nextStartedService)

    // The flag alone is enough; no host, token or start date is configured before this boot.
    StepCounterPreferences.get(app).setActivated(true)
    boot()
    assertEquals(ComponentName(app, StepCounterService::class.java), shadowOf(app).nextStartedService.component)
  }
}
