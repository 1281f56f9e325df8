/*
 * Tests the SDK's bottom sheets, shown in a real AppCompat activity: the message dialog, the list
 * sheet and the toggle sheet. Each test shows a sheet through the activity's fragment manager and
 * lets the main looper run so the view exists. It then checks the views the sheet fills in and the
 * callbacks that a tap triggers.
 */
package com.syvinor.shake.internal

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetsTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

  /**
   * Idling the main looper commits the show transaction; requireView would throw before that.
   */
  private fun show(sheet: BaseBottomSheet): View {
    sheet.show(activity.supportFragmentManager, null)
    shadowOf(Looper.getMainLooper()).idle()
    return sheet.requireView()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Only rows the RecyclerView has laid out are children, and these short lists are fully laid out
   * after show.
   */
  private fun rows(view: View): List<View> {
    val list = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
    return (0 until list.childCount).map { list.getChildAt(it) }
  }

  @Test
  fun messageDialogShowsWhatIsGivenAndItsButtonRunsOnClickThenDismisses() {
    val calls = mutableListOf<String>()
    val dialog = ShakeMessageDialog(
      "Thanks", "Your report was sent", "Close",
      onClick = { calls += "click" }, dismissListener = { calls += "dismiss" },
      icon = android.R.drawable.ic_dialog_info
    )
    val view = show(dialog)
    assertEquals("Thanks", view.findViewById<TextView>(R.id.shake_sdk_dialog_title).text.toString())
    assertEquals("Your report was sent", view.findViewById<TextView>(R.id.shake_sdk_dialog_message).text.toString())
    // The icon argument makes the image view visible, and without showLogo the logo is gone.
    assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.shake_sdk_dialog_image).visibility)
    assertEquals(View.GONE, view.findViewById<View>(R.id.shake_sdk_dialog_logo).visibility)
    val button = view.findViewById<MaterialButton>(R.id.shake_sdk_dialog_button)
    assertEquals("Close", button.text.toString())

    button.performClick()
    idle()
    // onClick runs before the dismiss listener, and after idling the dialog is no longer added to
    // the fragment manager.
    assertEquals(listOf("click", "dismiss"), calls)
    assertFalse(dialog.isAdded)
  }

  @Test
  fun messageDialogHidesWhatIsNullAndShowsTheLogoWhenAsked() {
    // With a null title and no button text or icon, those views are gone while the message stays;
    // showLogo = true brings the logo back.
    val view = show(ShakeMessageDialog(null, "Only a message", showLogo = true))
    assertEquals(View.GONE, view.findViewById<View>(R.id.shake_sdk_dialog_title).visibility)
    assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shake_sdk_dialog_message).visibility)
    assertEquals(View.GONE, view.findViewById<View>(R.id.shake_sdk_dialog_image).visibility)
    assertEquals(View.GONE, view.findViewById<View>(R.id.shake_sdk_dialog_button).visibility)
    assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shake_sdk_dialog_logo).visibility)
  }

  @Test
  fun listSheetShowsItsTitleAndItemsAndATapHandsOnThatItem() {
    // Both items share one group and are told apart by tag, which is the text each row shows.
    val bug = SelectableListItem("types", {}, tag = "Bug")
    val idea = SelectableListItem("types", {}, tag = "Idea")
    val sheet = ListBottomSheet(null, "Report type", listOf(bug, idea))
    var chosen: ListItem? = null
    sheet.listener = { chosen = it }
    val view = show(sheet)
    assertEquals("Report type", view.findViewById<TextView>(R.id.shake_sdk_dialog_title).text.toString())
    assertEquals(listOf("Bug", "Idea"), rows(view).map { (it as TextView).text.toString() })

    // Tapping the second row must hand the listener that very item instance, not a copy, and
    // dismiss the sheet.
    rows(view)[1].performClick()
    idle()
    assertSame(idea, chosen)
    assertFalse(sheet.isAdded)
  }

  @Test
  fun listSheetTitleResourceComesBeforeTheTitleAndNeitherLeavesItEmpty() {
    // A title resource wins over a title string given alongside it.
    val fromResource = show(ListBottomSheet(android.R.string.ok, "Report type", emptyList()))
    assertEquals(activity.getString(android.R.string.ok), fromResource.findViewById<TextView>(R.id.shake_sdk_dialog_title).text.toString())
    // With neither given, the title reads as empty text.
    val untitled = show(ListBottomSheet(null, null, emptyList()))
    assertEquals("", untitled.findViewById<TextView>(R.id.shake_sdk_dialog_title).text.toString())
  }

  @Test
  fun toggleSheetShowsItsItemsAndReportsEachToggle() {
    val screenshots = ToggleItem("Screenshots", true)
    val logs = ToggleItem("Logs", false)
    val sheet = ToggleBottomSheet(android.R.string.ok, listOf(screenshots, logs))
    val toggled = mutableListOf<Pair<ToggleItem, Boolean>>()
    sheet.setOnItemToggled { item, checked -> toggled += item to checked }
    val view = show(sheet)
    assertEquals(activity.getString(android.R.string.ok), view.findViewById<TextView>(R.id.shake_sdk_dialog_title).text.toString())
    val switches = rows(view).map { it as SwitchCompat }
    assertEquals(listOf("Screenshots", "Logs"), switches.map { it.text.toString() })
    // Each switch starts from its item's checked value.
    assertEquals(listOf(true, false), switches.map { it.isChecked })

    // The switches are clicked in reverse order. The callbacks arrive in click order, each with
    // the new checked state, and the item itself is updated.
    switches[1].performClick()
    switches[0].performClick()
    assertEquals(listOf(logs to true, screenshots to false), toggled)
    assertTrue(logs.checked)
  }
}
