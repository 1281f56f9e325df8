/*
 * Shows a bottom sheet with an optional icon, title, message, button and logo. Each optional
 * constructor value controls one view: a null value hides that view, and so does a false showLogo.
 * The button tap runs the optional onClick callback and then dismisses the sheet, and the dismiss
 * listener is passed on to BaseBottomSheet.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickBinder
import com.syvinor.shake.internal.view.ShakeLogoView

internal class ShakeMessageDialog(
    private val title: String?,
    private val message: String?,
    private val buttonText: String? = null,
    private val onClick: (() -> Unit)? = null,
    dismissListener: (() -> Unit)? = null,
    private val icon: Int? = null,
    private val showLogo: Boolean = false
) : BaseBottomSheet(dismissListener) {

    @SuppressLint("InflateParams")
    override fun createView(inflater: LayoutInflater): View {
        // The layout is inflated with no parent root, which is what the InflateParams suppression
        // covers.
        val view: View = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_message, null)

        val iconImageView: ImageView = view.findViewById(R.id.shake_sdk_dialog_image)
        if (icon == null) {
            iconImageView.visibility = View.GONE
        } else {
            // icon is a drawable resource id, and it is only set when non-null.
            iconImageView.setImageResource(icon)
        }

        val titleTextView: TextView = view.findViewById(R.id.shake_sdk_dialog_title)
        if (title == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
        }

        val messageTextView: TextView = view.findViewById(R.id.shake_sdk_dialog_message)
        if (message == null) {
            messageTextView.visibility = View.GONE
        } else {
            messageTextView.text = message
        }

        val button: MaterialButton = view.findViewById(R.id.shake_sdk_dialog_button)
        if (buttonText == null) {
            button.visibility = View.GONE
        } else {
            button.text = buttonText
        }
        // The listener is attached even when the button is hidden, so a hidden button just never
        // gets tapped.
        ViewClickBinder.setClickListener(button) {
            // onClick runs before dismiss, so the callback still sees the sheet as showing.
            onClick?.invoke()
            dismiss()
        }

        val logo: ShakeLogoView = view.findViewById(R.id.shake_sdk_dialog_logo)
        if (showLogo.not()) {
            // The logo is visible by default and is only hidden when showLogo is false.
            logo.visibility = View.GONE
        }

        return view
    }

}
