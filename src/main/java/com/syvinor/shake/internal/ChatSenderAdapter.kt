/*
 * Turns list entries into chat sender bubbles. Only view type 12 is supported: it inflates the
 * sender layout into a ChatMessageViewHolder and fills it from a ChatBubbleSenderModel, taken
 * either from the item at the position or from the first change payload.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ChatSenderAdapter : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 12 throws, so every item given to this adapter must report type
        // 12.
        return when (viewType) {
            // chat sender component
            12 -> ChatMessageViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_chat_sender,
                    parent,
                    false
                )
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            12 -> (holder as ChatMessageViewHolder).apply {
                component = getItem(position) as ChatBubbleSenderModel
                refresh()
            }
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder.itemViewType) {
                12 -> (holder as ChatMessageViewHolder).apply {
                    // A non-empty payload list must start with a ChatBubbleSenderModel, because
                    // the hard cast throws otherwise; any later payloads are ignored.
                    component = payloads[0] as ChatBubbleSenderModel
                    refresh()
                }
            }
        }
    }
}
