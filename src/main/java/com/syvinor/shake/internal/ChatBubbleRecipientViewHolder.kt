/*
 * Shows one recipient chat message in a MaterialCardView bubble. The card background is read from
 * the theme loader once, at construction, while refresh() copies text and formatted time from
 * component, which must be assigned first, and picks the corner shape from isGrouped. With no
 * theme loader, the color falls back to 0 and the corner radius to 0f.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils

internal class ChatBubbleRecipientViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val bubbleCard = itemView.findViewById<MaterialCardView>(
        R.id.shake_sdk_chat_bubble_recipient_bg,
    )
    private val textView = itemView.findViewById<TextView>(
        R.id.shake_sdk_chat_bubble_recipient_text,
    )
    private val timeView = itemView.findViewById<TextView>(
        R.id.shake_sdk_chat_bubble_recipient_time,
    )

    lateinit var component: ChatBubbleRecipientComponent

    init {
        bubbleCard.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
    }

    override fun refresh() {
        textView.text = component.text
        // The time is formatted on every refresh, even when showTime hides the view.
        timeView.text = DateUtils.format(component.time)
        if (component.showTime) {
            timeView.visibility = View.VISIBLE
        } else {
            timeView.visibility = View.GONE
        }

        val borderRadius = themeLoader?.borderRadius ?: 0f
        // The two shapes differ only in the top left corner: borderRadius when grouped, 0f
        // otherwise. The right corners always get borderRadius, and the bottom left is always 0f.
        if (component.isGrouped) {
            // toBuilder() keeps the card's other shape settings, and all four corners are set on
            // each refresh so none from a previously shown component carries over.
            bubbleCard.shapeAppearanceModel = bubbleCard.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .build()
        } else {
            bubbleCard.shapeAppearanceModel = bubbleCard.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .build()
        }
    }
}
