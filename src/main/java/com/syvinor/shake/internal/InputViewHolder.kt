/*
 * Binds an InputComponent to a themed row with a title, a text field and a required marker, and
 * keeps the row's border in step with whether the entered text is valid. Three border drawables
 * are built once at construction, and later steps only swap which one is the root's background.
 * refresh copies the component's settings into the views and then rechecks validity, and focus
 * changes recheck it again.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.SimpleTextWatcher
import com.syvinor.shake.internal.view.DimensionUtils

internal class InputViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private var root: LinearLayout = itemView.findViewById(R.id.shake_sdk_input_root)
    private var title: TextView = itemView.findViewById(R.id.shake_sdk_input_title)
    private var editText: EditText = itemView.findViewById(R.id.shake_sdk_input_edit_text)
    private var requiredDot: ImageView = itemView.findViewById(R.id.shake_sdk_input_required_dot)

    /**
     * These are built during construction, so themeLoader's colors are read once; a null
     * themeLoader makes the color fall back to 0.
     */
    private var defaultBackground: Drawable =
        createBorderDrawable(themeLoader?.secondaryBackgroundColor ?: 0)
    private var outlineBackground: Drawable = createBorderDrawable(themeLoader?.outlineColor ?: 0)
    private var errorBackground: Drawable =
        createBorderDrawable(
            ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color)
        )

    init {
        root.elevation = themeLoader?.elevation ?: 0f

        editText.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // This also fires when refresh calls setText, so onTextChanged receives the
                    // component's own text each time the row is bound.
                    component.onTextChanged?.invoke(s.toString())
                }
            }
        )

        // Invalid text gets the error border whether or not the field has focus; valid text gets
        // the outline while focused and the default border after focus leaves.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!isValid()) {
                component.onValidChanged?.invoke(false)
                applyErrorBackground()
            } else {
                component.onValidChanged?.invoke(true)
                applyFilledBackground()
                if (hasFocus) {
                    applyOutlineBackground()
                } else {
                    applyDefaultBackground()
                }
            }
        }
    }

    override fun refresh() {
        val titleText: CharSequence =
            component.title
                ?: component.titleRes?.let { itemView.context.getText(it) } ?: ""
        title.text = titleText

        component.minLines?.let { minLines -> editText.minLines = minLines }
        component.maxLines?.let { maxLines -> editText.maxLines = maxLines }
        // This replaces any existing filters with a single length cap, and it runs before setText
        // so text longer than maxLength is cut when it is loaded.
        component.maxLength?.let { maxLength ->
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        editText.inputType = component.inputType
        editText.isEnabled = component.enabled
        editText.setText(component.text)

        requiredDot.visibility =
            if (component.required) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Unlike the focus listener, this never shows the outline border, even if the field
        // currently holds focus.
        updateBackground()
    }

    private fun createBorderDrawable(color: Int): Drawable {
        // The stroke is 2dp converted by DimensionUtils.dpToPx, and toInt drops any fraction of a
        // pixel.
        val strokeWidth = DimensionUtils.dpToPx(itemView.context, 2f).toInt()
        return GradientDrawable().apply {
            // All three drawables get the same fill, so only the stroke color passed in tells them
            // apart.
            setColor(themeLoader?.secondaryBackgroundColor ?: 0)
            setStroke(strokeWidth, color)
            cornerRadius = themeLoader?.borderRadius ?: 0f
        }
    }

    private fun updateBackground() {
        if (!isValid()) {
            // onValidChanged fires on every check, even when validity has not changed since the
            // last one.
            component.onValidChanged?.invoke(false)
            applyErrorBackground()
        } else {
            component.onValidChanged?.invoke(true)
            applyFilledBackground()
        }
    }

    private fun applyFilledBackground() {
        root.background = defaultBackground
    }

    private fun applyDefaultBackground() {
        root.background = defaultBackground
    }

    private fun applyOutlineBackground() {
        root.background = outlineBackground
    }

    private fun applyErrorBackground() {
        root.background = errorBackground
    }

    // Blank input counts as valid; otherwise the component's validator decides
    private fun isValid(): Boolean {
        val enteredText = editText.text.toString()
        return component.validator?.invoke(enteredText) ?: true || enteredText.isBlank()
    }

    /**
     * The listeners and refresh all read this, so it must be assigned before binding or any user
     * input; reading it earlier throws.
     */
    lateinit var component: InputComponent
}
