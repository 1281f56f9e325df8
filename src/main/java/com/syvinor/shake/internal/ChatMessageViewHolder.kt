/*
 * Renders an outgoing chat bubble from a ChatBubbleSenderModel, which the adapter must assign to
 * component before calling refresh. The accent background is set once in init. refresh reapplies
 * the click, text, footer visibility and corner shape on every bind, because recycled holders keep
 * their previous state. Clicks act only on failed messages, passing the message id to onPressed.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.ViewClickBinder

internal class ChatMessageViewHolder(
    itemView: View,
) : ThemedViewHolder(itemView) {

    private val senderBg: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg)

    private val senderText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text)

    private val senderTime: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time)

    private val senderStatus: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_status)

    private val senderError: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error)

    private val senderErrorIcon: ImageView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error_icon)

    /**
     * Must be assigned before refresh runs. Reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ChatBubbleSenderModel

    init {
        senderBg.setCardBackgroundColor(themeLoader?.accentColor ?: Color.TRANSPARENT)
    }

    override fun refresh() {
        // The lambda reads component at click time, so it follows whichever model was assigned
        // last.
        ViewClickBinder.bindClick(itemView) {
            if (component.failed) {
                component.onPressed?.invoke(component.id)
            }
        }

        senderText.text = component.body

        // The status text changes only when a resource id exists. Otherwise senderStatus keeps its
        // old text, but the branches below hide it.
        component.statusResId?.let {
            senderStatus.text = itemView.context.getString(it)
        }

        senderTime.text = DateUtils.formatTimestamp(component.timestamp)

        // The footer states are checked in order: a status id beats failure, failure beats sent,
        // and a message that is none of these shows no footer. Example: failed = true with a
        // status id shows only the status text.
        if (component.statusResId != null) {
            senderTime.visibility = View.GONE
            senderStatus.visibility = View.VISIBLE
            senderError.visibility = View.GONE
            senderErrorIcon.visibility = View.GONE
        } else if (component.failed) {
            senderTime.visibility = View.GONE
            senderStatus.visibility = View.GONE
            senderError.visibility = View.VISIBLE
            senderErrorIcon.visibility = View.VISIBLE
        } else if (component.isSent) {
            senderTime.visibility = View.VISIBLE
            senderStatus.visibility = View.GONE
            senderError.visibility = View.GONE
            senderErrorIcon.visibility = View.GONE
        } else {
            senderTime.visibility = View.GONE
            senderStatus.visibility = View.GONE
            senderError.visibility = View.GONE
            senderErrorIcon.visibility = View.GONE
        }

        // Without a theme this is 0f, which squares every corner in both branches.
        val borderRadius = themeLoader?.borderRadius ?: 0f

        // The branches differ only in the top right corner: borderRadius for the first bubble in a
        // group, 0f for later ones.
        if (component.isFirstInGroup) {
            val shapeAppearance = senderBg.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .build()

            senderBg.shapeAppearanceModel = shapeAppearance
        } else {
            val shapeAppearance = senderBg.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .build()

            senderBg.shapeAppearanceModel = shapeAppearance
        }
    }
}
