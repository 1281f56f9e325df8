/*
 * Walks through the bundled SDK's three bottom sheets in one activity. It prints each sheet's
 * title as it appears and what each tap reports: the message dialog's button, the first report
 * type and the first toggle.
 */
package com.renbetia.examples

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.BaseBottomSheet
import com.syvinor.shake.internal.ListBottomSheet
import com.syvinor.shake.internal.SelectableListItem
import com.syvinor.shake.internal.ShakeMessageDialog
import com.syvinor.shake.internal.ToggleBottomSheet
import com.syvinor.shake.internal.ToggleItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bundled SDK's bottom sheets shown in an activity, with one tap on each. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetsExample {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

  private fun show(sheet: BaseBottomSheet): View {
    sheet.show(activity.supportFragmentManager, null)
    // Running the queued main-looper work commits the fragment transaction, so the sheet's view
    // exists for requireView.
    shadowOf(Looper.getMainLooper()).idle()
    println("shown: " + sheet.requireView().findViewById<TextView>(R.id.shake_sdk_dialog_title).text)
    return sheet.requireView()
  }

  /**
   * Child 0 of the items list is the first laid-out row, which exists only after show has idled
   * the looper.
   */
  private fun firstRow(view: View) = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items).getChildAt(0)

  @Test
  fun run() {
    show(ShakeMessageDialog("Thanks", "Your report was sent", "Close",
      onClick = { println("tapped Close") }, dismissListener = { println("message dismissed") }))
      .findViewById<View>(R.id.shake_sdk_dialog_button).performClick()
    // Lets the dismissal that follows the button's click run before the next sheet is shown.
    shadowOf(Looper.getMainLooper()).idle()

    // Both items share the group name and differ by tag, which the listener prints.
    val list = ListBottomSheet(null, "Report type", listOf(SelectableListItem("types", {}, tag = "Bug"), SelectableListItem("types", {}, tag = "Idea")))
    list.listener = { println("chose " + it.tag) }
    firstRow(show(list)).performClick()

    val toggles = ToggleBottomSheet(android.R.string.ok, listOf(ToggleItem("Screenshots", true)))
    toggles.setOnItemToggled { item, checked -> println("${item.title} -> $checked") }
    firstRow(show(toggles)).performClick()
  }
}
